package reveal;

import android.util.Property;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class RevealInfoProperty extends Property {

    /**
     * Targets must implement CircularRevealView, since get and set cast to it and throw
     * ClassCastException otherwise.
     */
    public static final RevealInfoProperty REVEAL_INFO = new RevealInfoProperty(RevealInfo.class, "circularReveal");

    @Override
    public final Object get(Object obj) {
        return ((CircularRevealView) obj).getRevealInfo();
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((CircularRevealView) obj).setRevealInfo((RevealInfo) obj2);
    }

    public RevealInfoProperty(Class cls, String str) {
        super(cls, str);
    }
}

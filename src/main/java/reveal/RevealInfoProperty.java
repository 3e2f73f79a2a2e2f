/*
 * Exposes a view's RevealInfo to property animation under the name "circularReveal"; get and set
 * cast the target to CircularRevealView, so any other target throws ClassCastException.
 */
package reveal;

import android.util.Property;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class RevealInfoProperty extends Property {

    public static final RevealInfoProperty REVEAL_INFO = new RevealInfoProperty(RevealInfo.class, "circularReveal");

    @Override
    public final Object get(Object target) {
        return ((CircularRevealView) target).getRevealInfo();
    }

    @Override
    public final void set(Object target, Object value) {
        ((CircularRevealView) target).setRevealInfo((RevealInfo) value);
    }

    public RevealInfoProperty(Class type, String name) {
        super(type, name);
    }
}

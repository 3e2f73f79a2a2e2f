package reveal;

import android.util.Property;

public final class ScrimColorProperty extends Property {

    public static final ScrimColorProperty SCRIM_COLOR = new ScrimColorProperty(Integer.class, "circularRevealScrimColor");

    @Override
    public final Object get(Object obj) {
        return ((CircularRevealView) obj).getCircularRevealScrimColor();
    }

    /**
     * set unboxes the value, so a null Integer throws NullPointerException. The target must
     * implement CircularRevealView.
     */
    @Override
    public final void set(Object obj, Object obj2) {
        ((CircularRevealView) obj).setCircularRevealScrimColor(((Integer) obj2).intValue());
    }

    public ScrimColorProperty(Class cls, String str) {
        super(cls, str);
    }
}

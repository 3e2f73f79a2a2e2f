/*
 * Exposes the scrim color to animators as a boxed Integer named "circularRevealScrimColor"; set
 * unboxes the value, so a null value throws NullPointerException and a target that is not a
 * CircularRevealView throws ClassCastException.
 */
package reveal;

import android.util.Property;

public final class ScrimColorProperty extends Property {

    public static final ScrimColorProperty SCRIM_COLOR = new ScrimColorProperty(Integer.class, "circularRevealScrimColor");

    @Override
    public final Object get(Object target) {
        return ((CircularRevealView) target).getCircularRevealScrimColor();
    }

    @Override
    public final void set(Object target, Object value) {
        ((CircularRevealView) target).setCircularRevealScrimColor(((Integer) value).intValue());
    }

    public ScrimColorProperty(Class type, String name) {
        super(type, name);
    }
}

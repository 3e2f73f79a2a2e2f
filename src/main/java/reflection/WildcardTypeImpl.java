/*
 * Wildcard type built from the given bound arrays, which are copied on the way in and again on
 * each getter call so callers can't change them. Equality compares both bound arrays element by
 * element, in order, against any WildcardType. toString prints bound names through
 * TypeUtils.DEFAULT_REGISTRY.
 */
package reflection;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

/** A wildcard type with the given bounds; equal to the JVM's own wildcard of the same bounds. */
public final class WildcardTypeImpl implements WildcardType {
    private final Type[] lowerBounds;
    private final Type[] upperBounds;

    public WildcardTypeImpl(Type[] lowerBounds, Type[] upperBounds) {
        this.lowerBounds = lowerBounds.clone();
        this.upperBounds = upperBounds.clone();
    }

    @Override
    public Type[] getLowerBounds() {
        return lowerBounds.clone();
    }

    @Override
    public Type[] getUpperBounds() {
        return upperBounds.clone();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WildcardType)) {
            return false;
        }
        WildcardType that = (WildcardType) other;
        return Arrays.equals(lowerBounds, that.getLowerBounds()) && Arrays.equals(upperBounds, that.getUpperBounds());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal bound arrays give equal Arrays.hashCode values.
        return Arrays.hashCode(lowerBounds) ^ Arrays.hashCode(upperBounds);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("?");
        for (Type lower : lowerBounds) {
            builder.append(" super ").append(TypeUtils.DEFAULT_REGISTRY.typeName(lower));
        }
        for (Type upper : upperBounds) {
            // An Object upper bound is left out, so no lower bounds and upper bounds
            // {Object.class} print as just "?".
            if (!upper.equals(Object.class)) {
                builder.append(" extends ").append(TypeUtils.DEFAULT_REGISTRY.typeName(upper));
            }
        }
        return builder.toString();
    }
}

/*
 * Represents a generic type such as List<String> as a value built from an owner, a raw class and
 * argument types. The constructor checks that the argument count fits the raw class. Equality is
 * structural against any ParameterizedType, and toString renders names through the TypeUtils
 * registry.
 */
package reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

/** A parameterized type built from its owner, raw class and arguments; equal to the JVM's own of the same parts. */
public final class ParameterizedTypeImpl implements ParameterizedType {
    private final Type ownerType;
    private final Class rawType;
    private final Type[] arguments;

    public ParameterizedTypeImpl(Type ownerType, Class rawType, Type[] arguments) {
        // For example, Map with one argument throws, since Map declares two type parameters; a
        // non-generic class needs an empty array.
        if (arguments.length != rawType.getTypeParameters().length) {
            throw new IllegalArgumentException("Wrong number of type arguments for " + rawType);
        }
        this.ownerType = ownerType;
        this.rawType = rawType;
        // The arguments are cloned here and in getActualTypeArguments, so no caller can change the
        // stored array after construction.
        this.arguments = arguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return arguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) other;
        return rawType.equals(that.getRawType()) && Objects.equals(ownerType, that.getOwnerType())
                && Arrays.equals(arguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Hashes the same three parts that equals compares, so equal types give equal hashes; a
        // null owner hashes as 0.
        return Arrays.hashCode(arguments) ^ Objects.hashCode(ownerType) ^ rawType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ownerType != null) {
            builder.append(TypeUtils.DEFAULT_REGISTRY.typeName(ownerType)).append('.').append(rawType.getSimpleName());
        } else {
            builder.append(TypeUtils.DEFAULT_REGISTRY.typeName(rawType));
        }
        builder.append('<');
        for (int i = 0; i < arguments.length; i++) {
            builder.append(i == 0 ? "" : ", ").append(TypeUtils.DEFAULT_REGISTRY.typeName(arguments[i]));
        }
        return builder.append('>').toString();
    }
}

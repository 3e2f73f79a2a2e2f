/*
 * Builds reflection Type objects the JVM does not hand out on its own: array types of any
 * component, and type variables with a chosen declaration, name and bounds. A plain Class
 * component gives a real array class, and any other component gives an ArrayType. Variables are
 * dynamic proxies whose VariableHandler answers each TypeVariable call by method name. ArrayType
 * prints its name through DEFAULT_REGISTRY.
 */
package reflection;

import base.ClassRegistry;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

public final class TypeUtils {
    /**
     * Shared registry that ArrayType here and WildcardTypeImpl use to print the names of their
     * component or bound types.
     */
    public static final ClassRegistry DEFAULT_REGISTRY = new ClassRegistry();

    /** The array type of {@code componentType}: a Class for a class component, else a generic array type. */
    public static Type newArrayType(Type componentType) {
        if (componentType instanceof Class) {
            // A zero-length array is made only to get its class, so String.class gives
            // String[].class; a void component makes Array.newInstance throw
            // IllegalArgumentException.
            return Array.newInstance((Class) componentType, 0).getClass();
        }
        // Any other component, such as a type variable T, gives an ArrayType that prints as the
        // registry's name for T followed by [].
        return new ArrayType(componentType);
    }

    /**
     * A type variable of the declaration with the given name and bounds. It equals only variables
     * made here with the same declaration, name and bounds.
     */
    public static TypeVariable newTypeVariable(GenericDeclaration declaration, String name, Type[] bounds) {
        // No bounds become {Object.class}, the bound an unbounded variable reports; given bounds
        // are copied so later writes to the caller's array do not change the variable.
        Type[] ownBounds = bounds.length == 0 ? new Type[] {Object.class} : bounds.clone();
        return (TypeVariable) Proxy.newProxyInstance(TypeUtils.class.getClassLoader(),
                new Class[] {TypeVariable.class}, new VariableHandler(declaration, name, ownBounds));
    }

    private static final class VariableHandler implements InvocationHandler {
        final GenericDeclaration declaration;
        final String name;
        final Type[] bounds;

        VariableHandler(GenericDeclaration declaration, String name, Type[] bounds) {
            this.declaration = declaration;
            this.name = name;
            this.bounds = bounds;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "getGenericDeclaration":
                    return declaration;
                case "getName":
                case "getTypeName":
                case "toString":
                    return name;
                case "getBounds":
                    // A fresh copy on each call keeps callers from changing the stored bounds.
                    return bounds.clone();
                case "getAnnotatedBounds":
                    return new AnnotatedType[0];
                case "getAnnotations":
                case "getDeclaredAnnotations":
                    return new Annotation[0];
                case "getAnnotation":
                    return null;
                case "hashCode":
                    // Bounds stay out of the hash, and equal variables still hash alike, since
                    // equality needs the same declaration and name.
                    return declaration.hashCode() ^ name.hashCode();
                case "equals":
                    Object other = args[0];
                    // Only proxies built by newTypeVariable can be equal here, so this equals
                    // returns false for a JVM TypeVariable.
                    if (other == null || !Proxy.isProxyClass(other.getClass())
                            || !(Proxy.getInvocationHandler(other) instanceof VariableHandler)) {
                        return false;
                    }
                    VariableHandler that = (VariableHandler) Proxy.getInvocationHandler(other);
                    return declaration.equals(that.declaration) && name.equals(that.name)
                            && Arrays.equals(bounds, that.bounds);
                // Any other method throws, including AnnotatedElement defaults such as
                // getAnnotationsByType.
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        }
    }

    private static final class ArrayType implements GenericArrayType {
        private final Type componentType;

        ArrayType(Type componentType) {
            this.componentType = componentType;
        }

        @Override
        public Type getGenericComponentType() {
            return componentType;
        }

        @Override
        public boolean equals(Object other) {
            // Accepts any GenericArrayType with an equal component, not only ArrayType instances.
            return other instanceof GenericArrayType
                    && componentType.equals(((GenericArrayType) other).getGenericComponentType());
        }

        @Override
        public int hashCode() {
            return componentType.hashCode();
        }

        @Override
        public String toString() {
            return DEFAULT_REGISTRY.typeName(componentType) + "[]";
        }
    }

    /**
     * Only static members, so no instances are made.
     */
    private TypeUtils() {
    }
}

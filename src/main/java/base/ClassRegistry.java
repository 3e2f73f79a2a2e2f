package base;

import java.lang.reflect.Type;

/** How types are named in the type descriptions built by the reflection helpers. */
public final class ClassRegistry {

    /** A class by its binary name (as the JVM prints it), any other type by its own description. */
    public String typeName(Type type) {
        // Nested classes are shown with $, e.g. java.util.Map$Entry, not with their canonical
        // name.
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }
}

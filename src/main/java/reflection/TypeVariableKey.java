package reflection;

import java.lang.reflect.TypeVariable;

/** Identifies a type variable by where it is declared and its name, so equal variables find one entry. */
public final class TypeVariableKey {
    /**
     * Bounds are ignored. A JVM variable and one built here with the same declaration and name are
     * one key.
     */
    public final TypeVariable variable;

    public TypeVariableKey(TypeVariable variable) {
        this.variable = variable;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypeVariableKey)) {
            return false;
        }
        TypeVariable that = ((TypeVariableKey) other).variable;
        return variable.getGenericDeclaration().equals(that.getGenericDeclaration())
                && variable.getName().equals(that.getName());
    }

    @Override
    public int hashCode() {
        // Like equals, the hash uses only the declaration and the name.
        return 31 * variable.getGenericDeclaration().hashCode() + variable.getName().hashCode();
    }

    @Override
    public String toString() {
        return variable.toString();
    }
}

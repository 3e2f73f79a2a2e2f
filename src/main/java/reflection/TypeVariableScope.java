package reflection;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import serial.AddBlacklistBinding;

/**
 * The variable table used while the variable {@code variable} is resolved: variables of the same
 * declaration stay as they are (so a bound that names its own variable does not recurse), all
 * others are resolved by the table it guards.
 */
public final class TypeVariableScope extends AddBlacklistBinding {
    public final TypeVariable variable;
    public final AddBlacklistBinding guarded;

    public TypeVariableScope(TypeVariable variable, AddBlacklistBinding guarded) {
        this.variable = variable;
        this.guarded = guarded;
    }

    @Override
    public Type resolveTypeVariable(TypeVariable intermediate, TypeVariableScope scope) {
        // A variable of the guarded variable's own declaration is returned unresolved. For
        // example, T in <T extends Comparable<T>> is kept as is, so resolving the bound doesn't
        // loop.
        if (intermediate.getGenericDeclaration().equals(variable.getGenericDeclaration())) {
            return intermediate;
        }
        // The same scope is passed on, so nested lookups keep the guard.
        return guarded.resolveTypeVariable(intermediate, scope);
    }
}

package reflection;

import java.lang.reflect.Type;

/**
 * These values are computed once, when the class loads, by probing this runtime.
 */
public final class ReflectionSettings {

    /**
     * True when a type variable made by TypeUtils never equals the JVM's own variable of the same
     * name, so a variable whose bounds resolve unchanged is kept rather than rebuilt.
     */
    public static final boolean REUSE_UNCHANGED_BOUNDS = !Probe.class.getTypeParameters()[0]
            .equals(TypeUtils.newTypeVariable(Probe.class, "T", new Type[] {Object.class}));

    /**
     * Probe only supplies the JVM's own variable T for the check above.
     */
    private static final class Probe<T> {
    }

    private ReflectionSettings() {
    }
}

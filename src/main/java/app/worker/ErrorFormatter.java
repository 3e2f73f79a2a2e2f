package app.worker;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ErrorFormatter {

    /** The class as error messages name it: its canonical name, or its binary name when it has none. */
    public static String format(KClass kClass) {
        Class cls = JvmClassMappingKt.getJavaClass(kClass);
        String name = cls.getCanonicalName();
        // Anonymous and local classes have no canonical name, so their binary name, such as
        // Outer$1, is used.
        return name != null ? name : cls.getName();
    }

    private ErrorFormatter() {
    }
}

package json;

import java.util.Map;
import java.util.function.Function;

/** What a JsonWriter writes for the objects it meets. */
public final class WriterOptions {
    /** By exact class: the members (name to value) an object is written with, as a JSON object. */
    public final Map<Class<?>, Function<Object, Map<String, ?>>> objectHandlers;
    /** By exact class: the value written in place of a value (a date as its text, say). */
    public final Map<Class<?>, Function<Object, Object>> valueHandlers;
    /** The value written in place of any other object; null writes its toString() text. */
    public final Function<Object, Object> defaultHandler;
    /** Whether members whose value is null are written (true) or left out (false). */
    public final boolean nullMode;

    /**
     * Both maps must be non-null, as JsonWriter reads them without a null check. defaultHandler
     * may be null. The maps are kept as given, not copied.
     */
    public WriterOptions(Map<Class<?>, Function<Object, Map<String, ?>>> objectHandlers,
            Map<Class<?>, Function<Object, Object>> valueHandlers, Function<Object, Object> defaultHandler,
            boolean nullMode) {
        this.objectHandlers = objectHandlers;
        this.valueHandlers = valueHandlers;
        this.defaultHandler = defaultHandler;
        this.nullMode = nullMode;
    }
}

/*
 * Streams one value as JSON text into the Writer. It picks each value's form by checking its kind
 * in a fixed order, and recurses into maps, iterables and arrays. Handlers are matched by exact
 * class; they substitute another value or supply a member map. write runs once per document, and
 * finish writes null when write did not run.
 */
package json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.function.Function;

/**
 * Writes one value as a JSON document: null, strings (also characters and enum constants),
 * finite numbers, booleans, maps as objects, iterables and arrays as arrays; other objects go
 * through the handlers of WriterOptions.
 */
public final class JsonWriter {
    public final Writer writer;
    private final Map<Class<?>, Function<Object, Map<String, ?>>> objectHandlers;
    private final Map<Class<?>, Function<Object, Object>> valueHandlers;
    private final Function<Object, Object> defaultHandler;
    private final boolean nullMode;
    /**
     * Set by the first write or finish before any output, so even a failed write closes the
     * document to another value.
     */
    private boolean written;

    public JsonWriter(Writer writer, Map<Class<?>, Function<Object, Map<String, ?>>> objectHandlers,
            Map<Class<?>, Function<Object, Object>> valueHandlers, Function<Object, Object> defaultHandler,
            boolean nullMode) {
        this.writer = writer;
        this.objectHandlers = objectHandlers;
        this.valueHandlers = valueHandlers;
        this.defaultHandler = defaultHandler;
        this.nullMode = nullMode;
    }

    /** Writes the document's value; a document holds one value only. */
    public void write(Object value) throws IOException {
        if (written) {
            throw new IllegalStateException("The JSON document already holds a value");
        }
        written = true;
        writeValue(value, false);
    }

    /** Ends the document; a document that got no value holds null. */
    public void finish() throws IOException {
        if (!written) {
            written = true;
            writer.write("null");
        }
    }

    // converted: the value already came out of a handler, so no handler is asked again
    private void writeValue(Object value, boolean converted) throws IOException {
        if (value == null) {
            writer.write("null");
            return;
        }
        // The lookup is by exact class, so a subclass of a registered class is not handled. After
        // a conversion the handler is skipped, so a handler that returns its own class cannot
        // loop.
        Function<Object, Object> valueHandler = converted ? null : valueHandlers.get(value.getClass());
        if (valueHandler != null) {
            writeValue(valueHandler.apply(value), true);
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            writeString(value.toString());
        } else if (value instanceof Boolean) {
            writer.write(value.toString());
        } else if (value instanceof Number) {
            // Non-finite numbers have no JSON form: NaN or infinity becomes null, while 2.5 keeps
            // its toString text.
            double number = ((Number) value).doubleValue();
            writer.write(Double.isNaN(number) || Double.isInfinite(number) ? "null" : value.toString());
        } else if (value instanceof Map) {
            writeObject((Map<?, ?>) value);
        } else if (value instanceof Iterable) {
            writer.write('[');
            boolean first = true;
            for (Object element : (Iterable<?>) value) {
                if (!first) {
                    writer.write(',');
                }
                first = false;
                writeValue(element, false);
            }
            writer.write(']');
        } else if (value.getClass().isArray()) {
            writer.write('[');
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) {
                    writer.write(',');
                }
                writeValue(Array.get(value, i), false);
            }
            writer.write(']');
        } else if (!converted && objectHandlers.containsKey(value.getClass())) {
            writeObject(objectHandlers.get(value.getClass()).apply(value));
        } else if (!converted && defaultHandler != null) {
            // The default handler's result is marked converted. An object it leaves unmapped then
            // falls to the toString branch below instead of coming back here.
            writeValue(defaultHandler.apply(value), true);
        } else {
            writeString(String.valueOf(value));
        }
    }

    private void writeObject(Map<?, ?> members) throws IOException {
        writer.write('{');
        boolean first = true;
        for (Map.Entry<?, ?> member : members.entrySet()) {
            // Null members are dropped unless nullMode is on. first flips only after a member is
            // written, so skipped leading members leave no stray comma.
            if (member.getValue() == null && !nullMode) {
                continue;
            }
            if (!first) {
                writer.write(',');
            }
            first = false;
            // Keys become text by String.valueOf, so a map holding both 1 and "1" writes the key
            // "1" twice.
            writeString(String.valueOf(member.getKey()));
            writer.write(':');
            writeValue(member.getValue(), false);
        }
        writer.write('}');
    }

    private void writeString(String text) throws IOException {
        writer.write('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    writer.write("\\\"");
                    break;
                case '\\':
                    writer.write("\\\\");
                    break;
                case '\n':
                    writer.write("\\n");
                    break;
                case '\r':
                    writer.write("\\r");
                    break;
                case '\t':
                    writer.write("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        writer.write(String.format("\\u%04x", (int) c));
                    } else {
                        writer.write(c);
                    }
            }
        }
        writer.write('"');
    }
}

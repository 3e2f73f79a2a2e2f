package base;

/** Turns a value into its JSON text. */
public interface JsonSerializer {
    String serialize(Object value);
}

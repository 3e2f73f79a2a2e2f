package app.listeners;

/** One entry of a dropdown: the label shown and the value stored. */
public final class ThemeEntry {
    /**
     * label is only shown; value is the one stored.
     */
    public final String label;
    public final String value;

    public ThemeEntry(String label, String value) {
        this.label = label;
        this.value = value;
    }
}

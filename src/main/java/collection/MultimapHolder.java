package collection;

/** Holds the multimap whose values are looked up by key. */
public final class MultimapHolder {
    /**
     * The reference is stored as given, not copied. Null is not rejected.
     */
    public final Object multimap;

    public MultimapHolder(Object multimap) {
        this.multimap = multimap;
    }
}

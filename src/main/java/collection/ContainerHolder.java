package collection;

/** Holds the object whose contents a view reads. */
public final class ContainerHolder {
    /**
     * The reference is stored as given, not copied. Null is not rejected.
     */
    public final Object contents;

    public ContainerHolder(Object contents) {
        this.contents = contents;
    }
}

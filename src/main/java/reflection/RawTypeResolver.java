package reflection;

/** Which type owns a raw class in a parameterized type. */
public enum RawTypeResolver {
    /** As the JVM does it: the class a member class is declared in; top-level, local and anonymous classes have none. */
    DEFAULT;

    /**
     * The result may be null, which a parameterized type takes as having no owner.
     */
    public Class getOwnerType(Class rawClass) {
        return rawClass.getDeclaringClass();
    }
}

package callfilter.app;

/** The database update settings screen's zero constant, which InsetsPaddingListener reads. */
public final class DbUpdateSetActivity {
    public static final int INITIAL_FLAG = 0;
}

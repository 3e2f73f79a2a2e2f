package callfilter.app;

/** Holds only the constant that InsetsPaddingListener reads; no screen of the app uses it otherwise. */
public final class SubscriptionManagerActivity {
    public static final int INITIAL_FLAG = 0;
}

package androidx.lifecycle;

/** RecentFragment's view holder: reset button p, empty panel q, list r, refresh layout s, help text t. */
public final class q0_2 {
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;

    public q0_2(int kind) {
    }
}

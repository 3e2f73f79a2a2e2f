package recentlist;

/** RecentFragment's views: the reset button, the empty panel, the list, the refresh layout and the help text. */
public final class RecentBinding {
    /**
     * Typed as Object, so each reader has to cast to the view it expects.
     */
    public Object button;
    public Object emptyList;
    public Object recentList;
    public Object swipeLayout;
    public Object emptyHelp;

    public RecentBinding(int kind) {
    }
}

package events;

/** Receives an app event; the shared insets listener takes them and ignores them. */
public interface EventListener {
    /**
     * Called with each event; an implementation may ignore every one.
     */
    void onEvent(Event event);
}

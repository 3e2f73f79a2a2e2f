package events;

/** An app event, as EventListener receives it. */
public final class Event {
}

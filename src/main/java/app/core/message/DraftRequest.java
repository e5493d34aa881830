package app.core.message;

/**
 * Event 53: a draft (2019), of the event's type.
 */
public class DraftRequest extends GameEvent {
}

package app.core.message;

/**
 * Event 18 (the treasure handler): redeems the reward code typed in (7003).
 */
public class CodeRequest extends GameEvent {
    public String code;
}

package app.core.message;

/**
 * Event 74: apply to the union whose id is value. Event 69: the union name id.
 */
public class UnionApplyData extends ItemRequest {
    public String id;
}

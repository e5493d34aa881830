package app.net.event;

/**
 * One alliance help event (push 26005): the city it is for (type), the building or research queue
 * entry it helped, eventType 0 building or 1 research, the time left after it and the text shown.
 */
public class HelpEvent {
    public long type;
    public long targetId;
    public byte eventType;
    public long remainTime;
    public byte helpedFlag;
    public String message;
}

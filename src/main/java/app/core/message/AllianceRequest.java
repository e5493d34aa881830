package app.core.message;

/**
 * Event 76: the diplomacy seat id of kind slotId. Event 92: ally with (slotId 1) or declare war
 * on (slotId 2) the union armyName.
 */
public class AllianceRequest extends GameEvent {
    public int id;
    public byte slotId;
    public String armyName;
}

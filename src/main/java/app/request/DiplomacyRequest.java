package app.request;

import app.core.message.GameEvent;

/**
 * Remove a player from the union diplomacy list torvaNorIndex.
 */
public class DiplomacyRequest extends GameEvent {
    public byte torvaNorIndex;
    public int playerId;
}

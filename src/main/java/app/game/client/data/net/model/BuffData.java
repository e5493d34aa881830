package app.game.client.data.net.model;

import app.net.Protocol;

/**
 * The 24015 alliance ranking as chat links use it: it asks for the page that holds one
 * alliance (armyId); cityId is the ranking tab the link came from.
 */
public abstract class BuffData extends Protocol {

    public long armyId;
    public int cityId;

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }
}

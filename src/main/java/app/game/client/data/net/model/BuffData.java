package app.game.client.data.net.model;

import app.net.Protocol;

/**
 * The 24015 alliance ranking as chat links use it: it asks for the page that holds one
 * alliance (armyId); cityId is the ranking tab the link came from.
 */
public abstract class BuffData extends Protocol {

    public int armyId;
    public int cityId;

    public void setArmyId(int armyId) {
        this.armyId = armyId;
    }
}

package app.game.client.data.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * A ranking page (24001-24016). With an army id and city id set, the server answers the page that
 * holds that position instead of the page asked for. The chat links ask 24015 so: armyId is the
 * alliance, cityId the ranking tab the link came from.
 */
public abstract class BuffData extends Protocol {

    public long armyId;
    public int cityId;

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /** Drops the position query, so the next send asks for the page. */
    public void request() {
        this.armyId = 0;
        this.cityId = 0;
    }

    /** The request body: the page, then the position. */
    protected PacketBuffer buildRequest(int page) {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(page);
        buffer.writeLong(armyId);
        buffer.writeInt(cityId);
        return buffer;
    }
}

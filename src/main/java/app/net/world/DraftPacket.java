package app.net.world;

import app.net.message.CityReturnProtocol;

/**
 * 2019 as the event handler uses it: the same draft request as CityReturnProtocol.
 */
public class DraftPacket extends CityReturnProtocol {

    public void setDraft(int amount) {
        setAmount((byte) amount);
    }
}

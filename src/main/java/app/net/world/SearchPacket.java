package app.net.world;

import app.game.main.data.net.request.CityMoveRequest;

/**
 * 2004 as the market's city search uses it: the same request as CityMoveRequest.
 */
public class SearchPacket extends CityMoveRequest {

    public void setSearch(byte kind, int x, int y) {
        send(kind, x, y);
    }
}

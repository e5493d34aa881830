package app.net.bourse;

import app.net.treasure.TreasureRouteRequest;

/**
 * 16006 as the market entry command fills it; send sets the filter as setRoute does.
 */
public class CloseRequest extends TreasureRouteRequest {

    public void send(byte orderType, int sellerOnly, int unionOnly, int page, String keyword) {
        setRoute(orderType, sellerOnly, unionOnly, page, keyword);
    }
}

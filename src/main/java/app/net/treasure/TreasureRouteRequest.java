package app.net.treasure;

import app.net.bourse.BourseData;

/**
 * 16006 as the event handler fills it: the market search filter.
 */
public class TreasureRouteRequest extends BourseData {

    public void setRoute(byte orderType, int sellerOnly, int unionOnly, int page, String keyword) {
        this.orderType = orderType;
        this.sellerOnly = sellerOnly;
        this.unionOnly = unionOnly;
        this.page = page;
        this.keyword = keyword;
    }
}

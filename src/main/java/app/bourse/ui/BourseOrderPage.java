/*
 * A tabbed bourse window that builds five pages in a fixed order and keeps the filter of the last
 * search. The title joins one string with a second one formatted with the city's current level.
 * submitSearch copies the filter into the fields and into one CampRequest, which is created on
 * first use and then reused. It then hands that request to the callback that ActionFactory makes
 * for code 41, through dispatchRequest. refresh switches to tab 2. onHide removes the
 * BOURSE_ORDER_TICK observer.
 */
package app.bourse.ui;

import app.city.stats.CityStats;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.message.CampRequest;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * Bourse tab window with five pages. It holds the last search filter and one CampRequest reused
 * by every search.
 */
public class BourseOrderPage extends TabWindow2 {
    /**
     * Null until the first submitSearch, then reused, so each search overwrites the fields set by
     * the one before.
     */
    public CampRequest request;
    /**
     * Starts at the byte default 0; resetFilter sets it to -1, which BourseSiftPage uses for all
     * resource types.
     */
    public byte orderType;
    public boolean sellerOnly;
    public boolean unionOnly;
    public String keyword;
    public TradeListPage resourcePage;

    public BourseOrderPage() {
        super(null);
        this.keyword = "";
        String tabTitle = this.activity.getString(R.string.S10207);
        int cityLevel = CityStats.currentLevel();
        // For level 5, the S10207 text is followed by S09988 formatted with 5.
        tabTitle = tabTitle + String.format(this.activity.getString(R.string.S09988), new Object[]{
                Integer.valueOf(cityLevel)});
        setTitle(tabTitle);
        setIndex(11);
        // Kept in a field as well as added, so the trade list page can be reached directly.
        resourcePage = new TradeListPage();
        // The order of the addPage calls fixes the tab positions: buy, city resources, trade list,
        // list type 1, list type 0.
        addPage(new BourseBuyPage(this));
        addPage(new CityResourceListPage(this));
        addPage(resourcePage);
        addPage(new ResourceListPage(1));
        addPage(new ResourceListPage(0));
        selectTab(0);
    }

    /**
     * Resets only the stored fields; the fields of request keep their last values.
     */
    public void resetFilter() {
        this.orderType = -1;
        this.sellerOnly = false;
        this.unionOnly = false;
        this.keyword = "";
    }

    public void submitSearch(boolean unionOnly, boolean sellerOnly, int page, byte type, String keyword) {
        if (this.request == null) {
            this.request = new CampRequest();
        }
        this.orderType = type;
        this.unionOnly = unionOnly;
        this.sellerOnly = sellerOnly;
        this.keyword = keyword;
        // The request carries the flags as bytes, 1 for true and 0 for false.
        this.request.unionOnly = (byte) (unionOnly ? 1 : 0);
        this.request.sellerOnly = (byte) (sellerOnly ? 1 : 0);
        this.request.page = page;
        this.request.orderType = type;
        this.request.keyword = keyword;
        this.request.order = this;
        dispatchRequest(ActionFactory.getInstance().create(41));
    }

    public void dispatchRequest(RequestCallback rc) {
        rc.execute(this.request);
    }

    /**
     * Stores the filter only; unlike submitSearch it neither fills request nor sends anything.
     */
    public void setFilter(byte type, boolean unionOnly, boolean sellerOnly, String keyword) {
        this.orderType = type;
        this.unionOnly = unionOnly;
        this.sellerOnly = sellerOnly;
        this.keyword = keyword;
    }

    public void refresh() {
        selectTab(2);
    }

    @Override
    public void onHide() {
        super.onHide();
        SecondTicker.getInstance().unregisterObserver(EventCodes.BOURSE_ORDER_TICK);
    }
}

package app.core.message;

import app.bourse.ui.BourseOrderPage;

/**
 * Event 41: search the market orders with a filter; order is the window that shows the result.
 */
public class CampRequest extends GameEvent {
    public byte orderType;
    public byte sellerOnly;
    public byte unionOnly;
    public int page;
    public String keyword;
    public BourseOrderPage order;
}

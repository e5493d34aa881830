package app.net.bourse;

import app.net.trade.TradeInfo;

/**
 * The name the buy page reads 16001 under; the same reply as TradeInfo.
 */
public class BourseInfo extends TradeInfo {
}

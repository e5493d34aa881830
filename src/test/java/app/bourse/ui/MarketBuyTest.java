package app.bourse.ui;

import android.widget.GridView;

import app.battle.action3.BattleCloseAction;
import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.ui.search.RankingsTest.find;
import static app.ui.search.RankingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Market buy: the market (its building's enter button) lists the sell orders (16006); the filter
 * asks again for a type, alliance-only and a seller (16006); buying deletes the order (16007) and
 * reopens the market.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBuyTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void filterAndBuy() throws Exception {
        game = new GameHarness()
                // 16006: page 1 of 1, one order (id, oil, 5000, "1.5" each, 7500, seller, ...)
                .reply("game/16006", "state 1", "int 1", "int 1", "byte 0", "int 1",
                        "long 901", "byte 2", "long 5000", "string 1.5", "long 7500", "int 1",
                        "string Bo", "string Iron Pact", "long 3600000")
                .start();
        // the enter button of the market (building type 11) runs this command
        new BattleCloseAction().execute();
        game.run(20);
        BourseOrderPage market = (BourseOrderPage) game.activity.windowManager.currentWindow;
        assertTrue(game.shows("Bo") && game.shows("7,500"));

        // filter: oil, alliance only, seller Bo -> 16006 (type 2, seller 0, alliance 1, page 1, "Bo")
        game.click(game.view(R.id.buy_list_unio));
        BourseSiftPage sift = (BourseSiftPage) game.activity.windowManager.currentWindow;
        GridView types = find(sift.getContentView(), GridView.class);
        game.click(types.getChildAt(3).findViewById(R.id.res_select));
        sift.unionToggle.performClick();
        sift.sellerName.setText(" Bo ");
        game.click(game.view(R.id.bourse_bottom_button));
        assertEquals("02" + "00" + "01" + "00000001" + "0002" + "426f", last(game.sent(16006)));
        market = (BourseOrderPage) game.activity.windowManager.currentWindow;
        assertTrue(market.unionOnly && !market.sellerOnly && market.orderType == 2);

        // buy the order, confirmed: 16007 with its id, then the market again
        game.click(game.view(R.id.buy_button));
        game.click(((BourseRequestPage) AlertManager.getContent()).okButton.button);
        assertEquals("0000000000000385", last(game.sent(16007)));
        assertTrue(game.sent(16001).size() >= 2);
        assertTrue(game.activity.windowManager.currentWindow instanceof BourseOrderPage);
    }
}

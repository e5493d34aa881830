package app.bourse.ui;

import app.battle.action3.BattleCloseAction;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static app.ui.search.RankingsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Market sell: a resource row of the sell tab opens the sell page; amount x price (per 100), hours
 * and alliance-only go out in 16005, then 2026 and 16001 reload the market. Under 100 of a
 * resource can't be offered.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSellTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void sellFood() throws Exception {
        // 6: the price bounds per 100 (min 8, max 12) after 22 flags, a time, 4 flags and 2 ints
        List<String> settings = new ArrayList<String>(Collections.nCopies(22, "byte 0"));
        settings.add(0, "state 1");
        settings.addAll(List.of("long 0", "byte 0", "byte 0", "byte 0", "byte 0", "int 0", "int 0",
                "int 8", "int 12"));
        // 17011: the building names 1..11
        List<String> names = new ArrayList<String>(List.of("state 1", "int 11"));
        for (int i = 1; i <= 11; i++) {
            names.addAll(List.of("int " + i, "string b" + i, "string"));
        }
        game = new GameHarness()
                .reply("game/6", settings.toArray(new String[0]))
                .reply("game/17011", names.toArray(new String[0]))
                // 17001: a market (type 11), level 2, at plot 2
                .reply("game/17001", "state 1", "byte 1", "long 1", "int 11", "int 2", "int 2")
                // 2026: food 5000, steel 3400, oil 560, ore 78
                .reply("game/2026", "state 1", "int 5000", "int 3400", "int 560", "int 78")
                .start();
        new BattleCloseAction().execute();
        game.run(20);
        BourseOrderPage market = (BourseOrderPage) game.activity.windowManager.currentWindow;
        game.click(market.tabWidgetLayout.getChildAt(1));

        // ore: 78 is under 100, nothing to offer
        game.click(game.view(R.id.res_item_layout4));
        BourseSellPage page = (BourseSellPage) game.activity.windowManager.currentWindow;
        assertFalse(page.confirmButton.isEnabled());
        game.click(game.activity.windowManager.backButton);

        // food: 1000 at 10 per 100 (100), 24 hours, alliance only
        game.click(game.view(R.id.res_item_layout1));
        page = (BourseSellPage) game.activity.windowManager.currentWindow;
        assertTrue(game.shows("5,000"));
        page.SeekBars[0].setProgress(1050);
        page.SeekBars[1].setProgress(10);
        // 1050 at 10 per 100 is 105, as the send computes it
        assertTrue(game.shows("105"));
        page.SeekBars[0].setProgress(1000);
        page.SeekBars[2].setProgress(24);
        page.unionCheckBox.setChecked(true);
        assertTrue(game.shows("4,000"));
        game.click(page.confirmButton);
        assertEquals("00" + "000003e8" + "00000064" + "00000018" + "01", last(game.sent(16005)));
        assertTrue(game.sent(16001).size() >= 2);
        assertEquals(2, market.getSelectedIndex());
    }
}

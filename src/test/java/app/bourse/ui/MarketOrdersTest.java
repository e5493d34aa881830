package app.bourse.ui;

import android.view.View;
import android.view.ViewGroup;

import app.battle.action3.BattleCloseAction;
import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * My market orders (16001): cancel an order on sale (16002, then 2026 and 16001), speed up a sold
 * one (16008, and again with flag 1 once the player confirms the server's question).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOrdersTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** The first shown view with that id under a view. */
    static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cancelAndSpeedUp() throws Exception {
        game = new GameHarness()
                // 16001: limit, two orders (id, state, resource, count, price, time)
                .reply("game/16001", "state 1", "int 10", "byte 2",
                        "long 801", "byte 0", "byte 0", "int 1000", "int 100", "long 0",
                        "long 802", "byte 1", "byte 1", "int 500", "int 50", "long 0")
                // 16008 first asks: state 2 with the question
                .reply("game/16008", "state 2", "string Spend 5 gold?")
                .start();
        new BattleCloseAction().execute();
        game.run(20);
        BourseOrderPage market = (BourseOrderPage) game.activity.windowManager.currentWindow;
        game.click(market.tabWidgetLayout.getChildAt(2));
        View orders = market.resourcePage.getContentView();
        assertTrue(GameHarness.visibleTexts(orders).containsAll(java.util.List.of("x1000", "x500")));

        // cancel the order on sale
        int before = game.sent(16001).size();
        game.click(shown(orders, R.id.bourse_trade_cancel));
        assertEquals(java.util.List.of("0000000000000321"), game.sent(16002));
        assertEquals(before + 1, game.sent(16001).size());

        // speed up the sold one, confirmed
        game.click(shown(orders, R.id.bourse_trade_speedup));
        MessageDialog question = (MessageDialog) AlertManager.getContent();
        assertNotNull(question);
        assertTrue(game.shows("Spend 5 gold?"));
        game.reply("game/16008", "state 1");
        game.click(question.okButton.button);
        assertEquals(java.util.List.of("000000000000032200", "000000000000032201"), game.sent(16008));
        assertEquals(before + 2, game.sent(16001).size());
    }
}

package app.pve.expedition;

import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: the challenge window's shop lists its two tabs' goods (7010, keys 1000 and 1001). */
@RunWith(RobolectricTestRunner.class)
public class PveShopTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsShop() throws Exception {
        // 7010: one ticket (id, image, 12 held), one item (id, name, text, icon, image, price
        // item, price 3, was 5, flags, badge, no limit, left, shop id, end)
        game = PveSteps.challenge(new GameHarness(), 0, -1)
                .reply("game/7010", "state 1", "int 1", "int 9", "int 9", "int 12", "int 1",
                        "int 31", "string Battle flag", "string Attack +5%", "int 31", "int 9", "int 9",
                        "int 3", "int 5", "int 0", "byte 0", "byte 2", "int 0", "int 0", "long 0")
                .start();
        game.click(PveSteps.open(game).specialShopButton);
        assertTrue(game.runUntil(() -> game.shows("Battle flag"), 50));
        TabWindow2 shop = (TabWindow2) PveSteps.current();
        game.click(shop.tabWidgetLayout.getChildAt(1));
        assertEquals(Arrays.asList("000003e8", "000003e9"), game.sent(7010));
    }
}

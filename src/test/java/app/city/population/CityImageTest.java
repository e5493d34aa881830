/*
 * Exercises the city image window against canned 2006 and 2008 replies, re-registering a reply
 * before each step that needs different data. Every request body is compared as hex and carries 77
 * (0x4d), the id from the 1005 reply, as a long. The order of steps matters: buying and using
 * happen on the first list, the timed detail needs the second 2008 reply, and the page switch
 * needs the second 2006 reply registered before the ok click.
 */
package app.city.population;

import app.battle.map.CitySteps;
import app.game.action.GameUtils;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * City images: the list (2006), buying one (2007), an owned one's detail (2008), using it (2009);
 * an unowned one's detail with a timed price counts its time left down; the page bar shows page 2.
 */
@RunWith(RobolectricTestRunner.class)
public class CityImageTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void buysAndUsesImages() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                // 2006: page 1 of 2: image 5 for 50 diamonds (extra 2), image 6 owned for a day
                .reply("game/2006", "state 1", "int 1", "int 2", "int 2",
                        "int 5", "string Stone Keep", "string", "byte 0", "byte 0", "long 0", "byte 1",
                        "int 50", "int 900", "long 600000", "byte 1", "byte 2",
                        "int 6", "string Old Town", "string", "byte 1", "byte 0", "long 86400000", "byte 0",
                        "int 0", "int 0", "long 0", "byte 0", "byte 0")
                // 2008: image 6, owned, a day left, no condition
                .reply("game/2008", "state 1", "int 6", "string Old Town", "string", "byte 1",
                        "long 86400000", "int 0", "byte 0", "int 0", "long 0", "byte 0", "byte 1",
                        "int 10", "int 0", "int 0", "byte 0", "long 0", "string", "byte 0", "byte 0")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_city_icon_motify));
        // Page 1 (00000001) followed by 77 (0x4d).
        assertEquals(Arrays.asList("00000001000000000000004d"), game.sent(2006));
        assertTrue(game.shows("Stone Keep") && game.shows("50") && game.shows("Old Town"));
        game.click(game.view(R.id.cityform_buy));
        CitySteps.ok(game);
        // Buying image 5 sends long 77, int 5, then the bytes 01 and 02.
        assertEquals(Arrays.asList("000000000000004d000000050102"), game.sent(2007));
        CitySteps.tap(game, "Old Town");
        // Tapping Old Town asks 2008 for image 6 (00000006), then id 77.
        assertEquals(Arrays.asList("00000006000000000000004d"), game.sent(2008));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof CityFormWindow);
        assertTrue(game.shows(game.activity.getString(R.string.S10237)));
        game.click(game.view(R.id.cityform_use));
        CitySteps.ok(game);
        // Using image 6 sends a byte 01, then long 77 and int 6.
        assertEquals(Arrays.asList("01000000000000004d00000006"), game.sent(2009));
        // 2008: image 5, not owned, 40 diamonds for 10 more minutes (then 50), one effect
        game.reply("game/2008", "state 1", "int 5", "string Stone Keep", "string", "byte 0",
                "long 0", "int 50", "byte 1", "int 40", "long 600000", "byte 0", "byte 1",
                "int 10", "int 0", "int 0", "byte 0", "long 0", "string", "byte 0", "byte 2");
        // The 2008 reply registered above makes this tap return image 5, unowned, with 600000 ms
        // of extra time at a price of 40.
        CitySteps.tap(game, "Stone Keep");
        CityFormWindow form = (CityFormWindow) game.activity.windowManager.getCurrentWindow();
        // The reply gave 600000 ms, so a value below that shows the countdown has already run.
        assertTrue(form.cityInfo.extraDuration < 600000);
        // The screen must show the same text that formatDuration gives for the current time left.
        assertTrue(game.shows(GameUtils.formatDuration(form.cityInfo.extraDuration)));
        assertTrue(game.shows(game.activity.getString(R.string.S09618)) && game.shows("40"));
        // Back on the list, page 2 is chosen in the page bar and the list shows it
        game.activity.onBackPressed();
        CityFormFragment list = (CityFormFragment) game.activity.windowManager.getCurrentWindow();
        game.reply("game/2006", "state 1", "int 2", "int 2", "int 1",
                "int 7", "string Harbour Gate", "string", "byte 0", "byte 0", "long 0", "byte 0",
                "int 30", "int 300", "long 0", "byte 0", "byte 0");
        // Clicking the current page number opens its input; typing 2 and pressing ok asks for page
        // 2.
        game.click(list.cityWindow.currentText);
        list.cityWindow.inputField.setText("2");
        game.click(list.cityWindow.okButton);
        List<String> queries = game.sent(2006);
        // The last 2006 request reads page 2 (00000002), then 77.
        assertEquals("00000002000000000000004d", queries.get(queries.size() - 1));
        // The page reloads in place, so the same window object is still current.
        assertSame(list, game.activity.windowManager.getCurrentWindow());
        assertTrue(game.shows("Harbour Gate") && !game.shows("Old Town"));
        // Its price type is 0: the gold price shows without the diamond icon
        assertTrue(game.shows("300") && game.view(R.id.diamond_icon) == null);
        // The current page text and the amount text, joined, must read 2/2: page 2 of the 2 pages
        // in the reply.
        assertEquals("2/2", list.cityWindow.currentText.getText() + "" + list.cityWindow.amountText.getText());
    }
}

package app.battle.map;

import android.graphics.Rect;

import app.tutorial.step.ScrollGuideStep;
import app.ui.building.levelup.BuildingHelpWindow;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ring menu's speed-up on a 15-minute upgrade: alliance help (5047), then two 5-minute items
 * (17010, capped to the time left). The speed-up guide's arrow stays on the first item button.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void asksHelpAndUsesItems() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {502, 9, 3, 1, 1, 900000, 1200000})
                // 8007: one speed-up item (id 1, item 70, 3 owned, 300 s a use)
                .reply("game/8007", "state 1", "int 1", "int 1", "int 70", "string Speed-up 5m",
                        "string", "int 0", "int 3", "int 10", "byte 0", "int 0", "int 300", "int 0")
                .start();
        CitySteps.menu(game, 1, "menuspeedup");
        BuildingHelpWindow window = (BuildingHelpWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows(String.format(game.activity.getString(R.string.S09988), 3)));
        // The guide's step 3 polled twice over this window points at the same item button.
        ScrollGuideStep guide = new ScrollGuideStep(24, window.building);
        guide.step = 3;
        assertEquals(3, guide.checkStep());
        Rect first = new Rect(guide.bounds);
        guide.checkStep();
        assertEquals(first, guide.bounds);
        game.click(window.helpButton);
        assertEquals(Arrays.asList("00000000000001f6"), game.sent(5047));
        game.click(window.getItemButton(0));
        CitySteps.tap(game, "x2");
        assertEquals(Arrays.asList("0000004600000000000001f600000002"), game.sent(17010));
    }
}

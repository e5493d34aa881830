/*
 * Heals wounded troops with gold through the hospital window. The 3008 reply gives a gold factor
 * and two wounded rows. The test moves both seek bars to their full counts and presses the gold
 * button. It then checks the cost in the confirmation text, confirms, and checks the 3014 body. A
 * disabled button afterwards shows the reload cleared the choice.
 */
package app.army.recall;

import app.battle.map.CitySteps;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** City military: heal the hospital's wounded with gold (3014: type 1, cost, each army and count). */
@RunWith(RobolectricTestRunner.class)
public class CureTroopsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void curesTroops() throws Exception {
        // 3008: gold factor 1.5; 100 Rifles (level 1) and 50 Tanks (level 2) wounded
        game = HospitalSteps.hospital(new GameHarness())
                .reply("game/3008", "state 1", "double 1.5", "int 2", "int 1", "int 100", "int 1", "long 0",
                        "long 0", "int 2", "int 50", "int 2", "long 0", "long 0").start();
        HospitalSteps.enter(game);
        assertTrue(game.shows("Rifles") && game.shows("Tanks"));
        // Bars are gathered in layout order, so index 0 is Rifles and index 1 is Tanks.
        List<GameSeekBar> bars = new ArrayList<GameSeekBar>();
        HospitalSteps.seekBars(game.decor(), bars);
        // Each bar is set to its row's full wounded count from 3008.
        bars.get(0).setProgress(100);
        bars.get(1).setProgress(50);
        // (1 x 100 + 2 x 50)^0.8 x 1.5 = 103.97: 104 gold
        game.click(game.view(R.id.bottom_button_2));
        assertTrue(game.shows("Heal the wounded with gold.\nHealing costs 104 gold."));
        CitySteps.ok(game);
        // The body holds type byte 1, the cost 104, the row count 2, then army 1 with 100 and army
        // 2 with 50.
        assertEquals(Arrays.asList(Officers.body((byte) 1, 104, 2, 1, 100, 2, 50)), game.sent(3014));
        // The hospital reloads (3008) and the choice is cleared.
        assertTrue(game.runUntil(() -> !game.view(R.id.bottom_button_2).isEnabled(), 20));
    }
}

/*
 * Appoints and then removes a city mayor from the barracks' defence page. The 11027 reply offers
 * one officer, Livia (id 603, level 15); tapping the mayor image and then her entry sends 11046.
 * After going back, her name and level must show. The outgoing button then sends 11047 and clears
 * both.
 */
package app.army.recall;

import app.telrador.BarracksSteps;
import app.telrador.TrainingQueuePanel;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** City military: the defence tab appoints an officer as mayor (11046) and removes him (11047). */
@RunWith(RobolectricTestRunner.class)
public class CityMayorTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void appointsAndRemovesMayor() throws Exception {
        game = BarracksSteps.barracks(new GameHarness(), 40)
                .reply("game/11027", Officers.reply("int 1", Officers.entry(603, "Livia", 15, 3, 45))).start();
        TrainingQueuePanel barracks = BarracksSteps.enter(game);
        // Page 0 of the barracks window is the defence panel.
        CityDefensePanel defence = (CityDefensePanel) barracks.getPage(0);
        game.click(defence.mayorImage);
        Officers.tap(game, "Livia");
        assertEquals(Arrays.asList(Officers.body(603L)), game.sent(11046));
        // Back closes the officer list, and run(5) lets the page redraw before the check.
        game.activity.onBackPressed();
        game.run(5);
        // On failure, the message lists every visible text.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Livia") && game.shows("Lv.15"));
        game.click(game.view(R.id.tactics_outgoing_btn));
        assertEquals(Arrays.asList(Officers.body(603L)), game.sent(11047));
        // After removal, the button disables because there is no mayor left.
        assertTrue(!game.shows("Livia") && !defence.outgoingButton.isEnabled());
    }
}

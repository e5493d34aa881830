package app.army.recall;

import android.view.View;

import app.battle.dialog.MessageDialog;
import app.game.action.ActionHelper;
import app.telrador.BarracksSteps;
import app.ui.alert.AlertManager;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * City military: the anti-plunder defence needs half its capacity (6: 50%); redistributed, it is
 * saved (2012: city, mode 1, each troop's type, count and stance). A capacity below the number of
 * rows still redistributes.
 */
@RunWith(RobolectricTestRunner.class)
public class CityDefenceTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void deploysDefence() throws Exception {
        // 2013: no cooldown, capacity 100; Rifles 120 held, 30 set, pause; Tanks 40 held, 10, advance
        String[] defence = {"state 1", "long 0", "int 100", "int 2", "int 1", "string Rifles", "int 120",
                "int 30", "int 1", "int 2", "string Tanks", "int 40", "int 10", "int 0"};
        game = BarracksSteps.barracks(new GameHarness(), 40).reply("game/2013", defence)
                .reply("game/6", "state 1", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0",
                        "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0",
                        "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0",
                        "long 0", "byte 0", "byte 0", "byte 0", "byte 0", "int 50").start();
        BarracksSteps.enter(game);
        game.click(game.view(R.id.tactics_set_btn));
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof ToggleMenuDialog, 50));
        DefenseSetView plunder = (DefenseSetView) ((ToggleMenuDialog) BarracksSteps.top()).getPage(0);
        assertTrue(GameHarness.visibleTexts(game.decor()).containsAll(Arrays.asList(
                "Anti-Plunder Defence", "40/100", "Rifles", "Held: 120")));
        // The toast shows at once (and fades within 3 s).
        plunder.saveButton.performClick();
        assertTrue(game.shows("Too few troops on defence."));
        // Clear shares the capacity by troops held: 75 and 25, both paused.
        game.click(((View) plunder.saveButton.getParent()).findViewById(R.id.defense_set_clear));
        game.click(plunder.saveButton);
        // the reload after the save brings a capacity of 1, below the two rows
        defence[2] = "int 1";
        game.reply("game/2013", defence);
        ((MessageDialog) AlertManager.getContent()).okButton.button.performClick();
        assertTrue(game.runUntil(() -> game.shows("Defence saved."), 50));
        assertEquals(Arrays.asList(Officers.body(77L, (byte) 1, 2, 1, 75, 1, 2, 25, 1)), game.sent(2012));
        // Clear then still ends (run aside, as it would spin on the UI thread), within the capacity.
        Thread clear = new Thread(plunder.armyAdapter::distributeTroops);
        clear.setDaemon(true);
        clear.start();
        clear.join(5000);
        assertFalse("Clear never ends", clear.isAlive());
        assertEquals(1, plunder.armyAdapter.getCounts().valueAt(0) + plunder.armyAdapter.getCounts().valueAt(1));

        // With a new share unsaved, a task link opens the defence settings again: the open
        // settings ask to discard the changes and stay.
        ToggleMenuDialog open = (ToggleMenuDialog) BarracksSteps.top();
        game.click(((View) plunder.saveButton.getParent()).findViewById(R.id.defense_set_clear));
        assertTrue(plunder.hasPendingChanges());
        ActionHelper.openTrainingCamp();
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s676)), 50));
        assertTrue(BarracksSteps.top() == open);
    }
}

package app.army.recall;

import app.battle.map.CitySteps;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * City military: recall deserted troops from the hospital's deserter tab (3011 for the offer,
 * 3013 with the gold price and count), then the tab again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecallDesertersTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void recallsDeserters() throws Exception {
        // 3010: kept 48 h, page 1 of 1, 30 Rifles gone (1 h left, offer 77); 3012: room for 5, none;
        // 3011: offer 77, 30 Rifles, unit cost 10, gold x3, gems x1, needs 500/20, caps, 1..30
        game = HospitalSteps.hospital(new GameHarness())
                .reply("game/3010", "state 1", "int 48", "int 1", "int 1", "int 1", "int 1",
                        "int 1", "int 30", "int 1", "long 3600000", "long 77")
                .reply("game/3012", "state 1", "int 5", "int 0")
                .reply("game/3011", "state 1", "long 77", "int 1", "long 30", "int 10", "int 3", "int 1",
                        "int 1", "int 500", "int 20", "int 1000", "int 100", "byte 0", "int 1", "int 30")
                .start();
        DeserterTabs tabs = HospitalSteps.enter(game);
        game.click(tabs.tabWidgetLayout.getChildAt(1));
        game.click(game.view(R.id.deserter_button));
        assertEquals(Arrays.asList(Officers.body(77L)), game.sent(3011));
        assertTrue(game.runUntil(() -> GameActivity.instance.windowManager.getCurrentWindow()
                instanceof ArmyRecallDialog, 20));
        ArmyRecallDialog recall = (ArmyRecallDialog) GameActivity.instance.windowManager.getCurrentWindow();
        recall.seekBar.setProgress(20);
        // ceil(10 x 20 x 3 / 15) + 100 = 140 gold
        game.click(recall.goldRecallButton);
        assertTrue(game.shows("Recall 20 Rifles for 140 gold? (max 1000)\nEach recall: 1 to 30 troops."));
        CitySteps.ok(game);
        assertEquals(Arrays.asList(Officers.body(77L, (byte) 0, 140, 20)), game.sent(3013));
        assertTrue(game.runUntil(() -> GameActivity.instance.windowManager.getCurrentWindow()
                instanceof DeserterTabs, 50));
    }
}

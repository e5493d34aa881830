package app.telrador;

import app.battle.map.CitySteps;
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

/** City military: train troops in the barracks (3001: building, army, count), then the queue. */
@RunWith(RobolectricTestRunner.class)
public class TrainTroopsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void trainsTroops() throws Exception {
        game = BarracksSteps.barracks(new GameHarness(), 40).start();
        TrainingQueuePanel barracks = BarracksSteps.enter(game);
        game.click(barracks.tabWidgetLayout.getChildAt(1));
        CitySteps.tap(game, "Rifles");
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof TrainingDialog, 20));
        // food allows 100 (1000 / 10)
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("100"));
        ((com.belleria.war2victory.game.ui.widget.GameSeekBar) game.view(R.id.seekBar)).setProgress(25);
        // The queue now holds them.
        BarracksSteps.barracks(game, 40, new long[] {9, 25, 750000, 1});
        game.click(game.view(R.id.training_button));
        assertEquals(Arrays.asList(Officers.body(701L, 1, 25)), game.sent(3001));
        assertTrue(game.runUntil(() -> BarracksSteps.top() == barracks && game.shows("25"), 50));

        // A refused order (state 2) hides loading again.
        game.reply("game/3001", "state 2");
        game.activity.windowManager.closeAllWindows();
        game.click(BarracksSteps.enter(game).tabWidgetLayout.getChildAt(1));
        CitySteps.tap(game, "Rifles");
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof TrainingDialog, 20));
        ((com.belleria.war2victory.game.ui.widget.GameSeekBar) game.view(R.id.seekBar)).setProgress(5);
        game.click(game.view(R.id.training_button));
        assertEquals(2, game.sent(3001).size());
        assertTrue(game.runUntil(() -> !game.activity.loadingVisible, 20));
    }
}

/*
 * Covers three barracks cases against canned replies. An order of 25 sends 3001 with building 701,
 * army 1 and 25, and the queue tab then shows the new entry. A refused order (state 2) must leave
 * loading hidden. A queue of 13 entries, paged to its end, shows the 13th entry's count and time.
 * Windows are closed between cases, so each one starts again from entering the barracks.
 */
package app.telrador;

import app.battle.map.CitySteps;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * City military: train troops in the barracks (3001: building, army, count), then the queue; a
 * queue of 13 pages through.
 */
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
        // The queue replies are swapped before this click, so the barracks shown afterwards
        // carries the 25-troop entry the assertion waits for.
        game.click(game.view(R.id.training_button));
        assertEquals(Arrays.asList(Officers.body(701L, 1, 25)), game.sent(3001));
        assertTrue(game.runUntil(() -> BarracksSteps.top() == barracks && game.shows("25"), 50));

        // A refused order (state 2) hides loading again.
        game.reply("game/3001", "state 2");
        // Closing every window lets enter run again from the scene against the now-refusing 3001
        // reply.
        game.activity.windowManager.closeAllWindows();
        game.click(BarracksSteps.enter(game).tabWidgetLayout.getChildAt(1));
        CitySteps.tap(game, "Rifles");
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof TrainingDialog, 20));
        ((com.belleria.war2victory.game.ui.widget.GameSeekBar) game.view(R.id.seekBar)).setProgress(5);
        game.click(game.view(R.id.training_button));
        assertEquals(2, game.sent(3001).size());
        assertTrue(game.runUntil(() -> !game.activity.loadingVisible, 20));

        // A queue of 13 paged to its last page: the head's row now shows the 13th entry and its time
        game.activity.windowManager.closeAllWindows();
        // Entry i has id 9 + i, count 25 + i and 750000 + 60000·i ms left. The 13th entry (i = 12)
        // therefore has count 37 and 750000 + 720000 = 1470000 ms, which is 24 min 30 s, the
        // 00:24:30 checked at the end.
        long[][] queue = new long[13][];
        for (int i = 0; i < 13; i++) {
            queue[i] = new long[] {9 + i, 25 + i, 750000 + 60000L * i, 1};
        }
        BarracksSteps.barracks(game, 40, queue);
        TrainingQueuePanel full = BarracksSteps.enter(game);
        game.click(full.tabWidgetLayout.getChildAt(2));
        ViewPager pages = ((PullToRefreshViewPager) full.getPage(2).contentView
                .findViewById(R.id.viewpager)).getRefreshableView();
        // Pages 1 to 3 are selected one at a time without animation, with a run of 15 after each,
        // so the pager ends on page 3.
        for (int page = 1; page <= 3; page++) {
            pages.setCurrentItem(page, false);
            game.run(15);
        }
        assertTrue(game.shows("37") && game.shows("00:24:30"));
    }
}

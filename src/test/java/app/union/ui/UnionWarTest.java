package app.union.ui;

import android.view.View;

import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 100: the war icon opens the union war (5001, 5055); join (5050); preview and claim a task (5056). */
@RunWith(RobolectricTestRunner.class)
public class UnionWarTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    // a war task section: id, name, one reward (name, text, icon, count), progress, target, open
    private static final String[] TASK = {"int 71", "string Win a battle", "byte 1", "string Medal",
            "string", "int 0", "int 2", "int 1", "int 1", "byte 0"};

    @Test
    public void joinsWarAndClaimsTask() throws Exception {
        game = UnionSteps.member(new GameHarness(), 0).reply("game/5050", "state 1", "byte 1").start();
        game.reply("game/5055", concat(new String[] {"state 1", "short 1"}, TASK));
        game.click(MainSceneUi.getInstance().unionWarButton);
        assertEquals(UnionSteps.body((byte) 3), game.sent(5055).get(0));
        assertTrue(UnionSteps.current() instanceof UnionWarPage);
        game.click(game.view(R.id.union_war_join));
        UnionSteps.ok(game);
        assertEquals(1, game.sent(5050).size());
        UnionSteps.shows(game, game.activity.getString(R.string.team_enroll_cancel));
        // the preview asks every part of the war (-1): two empty lists, the tasks, two names, a tag
        game.reply("game/5055", concat(concat(new String[] {"state 1", "short 0", "short 0", "short 1"},
                TASK), new String[] {"string", "string", "string"}));
        game.click(game.view(R.id.union_war_preview));
        assertEquals(UnionSteps.body((byte) -1), game.sent(5055).get(1));
        assertTrue(UnionSteps.current() instanceof UnionTabPage);
        UnionSteps.tab(game, 2);
        UnionSteps.shows(game, "Win a battle");
        game.click(UnionSteps.inRow(game, "Win a battle", R.id.item_button));
        assertEquals(UnionSteps.body(71), game.sent(5056).get(0));
        UnionSteps.shows(game, "Medal");
        // a preview with two tasks: the row built for the first is handed back for the second
        game.click(((RewardAlert) AlertManager.getContent()).closeIcon);
        game.click(game.activity.windowManager.backButton);
        String[] second = {"int 72", "string Hold a fort", "byte 1", "string Banner",
                "string", "int 0", "int 3", "int 1", "int 1", "byte 0"};
        game.reply("game/5055", concat(concat(new String[] {"state 1", "short 0", "short 0", "short 2"},
                concat(TASK, second)), new String[] {"string", "string", "string"}));
        game.click(game.view(R.id.union_war_preview));
        UnionWarTaskPage page = (UnionWarTaskPage) UnionSteps.tab(game, 2);
        View row = page.taskAdapter.getView(1, page.taskAdapter.getView(0, null, null), null);
        game.click(row.findViewById(R.id.item_button));
        assertEquals(UnionSteps.body(72), game.sent(5056).get(1));
    }

    private static String[] concat(String[] a, String[] b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}

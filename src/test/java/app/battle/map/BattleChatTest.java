package app.battle.map;

import android.view.View;

import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Battle: a quick chat phrase is sent (21005) and shows in the own bubble; the enemy's (26011). */
@RunWith(RobolectricTestRunner.class)
public class BattleChatTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void sendsQuickChat() throws Exception {
        // 20: four empty phrase lists, then one battle group (name, phrases: id, kind, title,
        // content, state, order, key, alias, name); 21005 answers the shown text, then the
        // enemy's push 26011.
        game = BattleSteps.battle(BattleSteps.fight(new GameHarness()), 0, 0, 0)
                .reply("game/20", "state 1", "int 0", "int 0", "int 0", "int 0", "int 1",
                        "string Battle cries", "int 1", "long 5", "byte 0", "string", "string", "byte 0",
                        "int 0", "string", "string Charge!", "string charge")
                .reply("game/21005", "state 1", "string charge$$Charge!", "push 26011")
                .reply("game/26011", "state 1", "string Hold the line!").start();
        BattleSteps.enter(game);
        game.click(game.view(R.id.battle_imagebutton_left_chat));
        assertTrue(game.shows("Battle cries"));
        View phrase = ((android.view.ViewGroup) AlertManager.getContent().contentView
                .findViewById(R.id.battle_chat_grid)).getChildAt(0);
        game.click(((android.view.ViewGroup) phrase).getChildAt(0));
        assertEquals(Arrays.asList(BattleSteps.body(4401L) + "0006636861726765"), game.sent(21005));
        assertTrue(GameHarness.visibleTexts(game.decor()).containsAll(Arrays.asList("Charge!", "Hold the line!")));
    }
}

package app.ui.playerinfo;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.sidemenu.SocialSteps;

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
 * Titles: the profile's title button lists the title groups and titles (1042, 1024); a title not
 * earned only says so, an owned one is activated after a confirm (1025) and worn (1041), each
 * followed by the titles again.
 */
@RunWith(RobolectricTestRunner.class)
public class TitlesTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void activateAndWear() throws Exception {
        game = new GameHarness()
                // 1042: one group (id, name)
                .reply("game/1042", "state 1", "int 1", "int 1", "string Glory")
                // 1024: two titles (id, name, colour, price, kind, start, end, state, message, text,
                // group, worn), then the bonuses and the detail text
                .reply("game/1024", "state 1", "int 2",
                        "int 11", "string Iron Duke", "string #ffffff", "int 1", "byte 1", "long 0", "long 0",
                        "byte 0", "string Use Iron Duke?", "string Leads from the front", "int 1", "byte 0",
                        "int 12", "string Sea Wolf", "string #ffffff", "int 3", "byte 1", "long 0", "long 0",
                        "byte 2", "string Not earned yet", "string Rules the sea", "int 1", "byte 0",
                        "int 5", "int 3", "int 2", "string Bonus of the worn title", "int 0")
                .start();
        PlayerInfoPanel info = SocialSteps.openProfile(game);
        game.click(info.titleInfoButton);
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof OwnerListPage);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Iron Duke") && game.shows("Sea Wolf"));

        SocialSteps.rowOf(game.decor(), "Sea Wolf").findViewById(R.id.title_active).performClick();
        assertTrue(game.runUntil(() -> game.shows("Not earned yet"), 20));
        assertTrue(game.sent(1025).isEmpty());

        int lists = game.sent(1024).size();
        game.click(SocialSteps.rowOf(game.decor(), "Iron Duke").findViewById(R.id.title_active));
        assertTrue(game.shows("Use Iron Duke?"));
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        assertEquals(Arrays.asList("0000000b"), game.sent(1025));
        game.click(SocialSteps.rowOf(game.decor(), "Iron Duke").findViewById(R.id.title_share));
        assertEquals(Arrays.asList("0000000b"), game.sent(1041));
        assertEquals(lists + 2, game.sent(1024).size());
    }
}

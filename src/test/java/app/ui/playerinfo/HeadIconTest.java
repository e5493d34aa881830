package app.ui.playerinfo;

import app.battle.dialog.MessageDialog;
import app.net.protocol.reply.ProfileReply;
import app.net.GameData;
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
 * Head icon: the profile's icon button lists the icons on offer (1014); picking one shows its
 * price, and confirming buys it (1016), which becomes the player's head.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadIconTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void pickIcon() throws Exception {
        game = new GameHarness()
                // 1014: two icons (id, name, currency, cost, value to send)
                .reply("game/1014", "state 1", "int 2", "int 3", "string Falcon", "byte 0", "int 50", "int 103",
                        "int 4", "string Wolf", "byte 1", "int 80", "int 104")
                // 1016: the new head icon id
                .reply("game/1016", "state 1", "int 4")
                .start();
        PlayerInfoPanel info = SocialSteps.openProfile(game);
        game.click(info.iconEditButton);
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof HeadIconPage);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Falcon") && game.shows("Wolf"));

        // A refused buy (state 0) leaves the current head (3) as it was
        ((ProfileReply) GameData.getInstance().getProtocol(1017)).score = 3;
        game.reply("game/1016", "state 0");
        game.click(SocialSteps.clickable(game.decor(), "Wolf"));
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        assertEquals(3, ((ProfileReply) GameData.getInstance().getProtocol(1017)).score);
        game.reply("game/1016", "state 1", "int 4");

        game.click(SocialSteps.clickable(game.decor(), "Wolf"));
        String price = game.activity.getString(R.string.nv01s989, 80);
        assertTrue(game.shows(price));
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        assertEquals(Arrays.asList("00000068", "00000068"), game.sent(1016));
        assertEquals(4, ((ProfileReply) GameData.getInstance().getProtocol(1017)).score);
    }
}

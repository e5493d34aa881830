package app.ui.playerinfo;

import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Flag: the profile's flag button opens the flag page (after 1005, 1017); an empty flag can't be
 * applied, a typed one is sent (1013) and the profile shows the flag the reply confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFlagTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void setFlag() throws Exception {
        // 1013: the flag set
        game = new GameHarness().reply("game/1013", "state 1", "string WOLF").start();
        PlayerInfoPanel info = SocialSteps.openProfile(game);
        game.click(info.flagEditButton);
        PlayerFlagPage page = (PlayerFlagPage) game.activity.windowManager.getCurrentWindow();
        page.flagInput.setText("   ");
        assertFalse(page.applyButton.isEnabled());

        page.flagInput.setText(" WOLF ");
        game.click(page.applyButton);
        assertEquals(Arrays.asList("0004574f4c46"), game.sent(1013));
        assertEquals("WOLF", info.subtitleText.getText().toString());
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof PlayerFlagPage);
    }
}

/*
 * Opens the share dialog from the city window's resources tab twice. The first time, the invite
 * goes to the world as 6005 carrying the share code. The second time the private box is ticked: an
 * empty name is refused with no lookup, then a typed name is looked up with 6002 before the code
 * is sent to the id found, in 6007. Expected bodies are built with PacketBuffer and compared as
 * hex.
 */
package app.city.population;

import app.battle.map.CitySteps;
import app.net2.buffer.PacketBuffer;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing resources in chat: to the world (6005), and privately to a named player (6002, 6007). */
@RunWith(RobolectricTestRunner.class)
public class ShareResourcesTest {
    /**
     * The share code for 500 of the first resource; both the world and the private messages carry
     * it.
     */
    private static final String CODE = "#:res:500,0,0,0,0$0";
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** Opens the share window from the resources tab and types 500 food. */
    private ExpeditionInviteDialog share() throws Exception {
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) game.activity.windowManager.getCurrentWindow();
        game.click(tabs.getPage(2).tabItemView);
        game.click(game.view(R.id.seek_res));
        ExpeditionInviteDialog dialog = (ExpeditionInviteDialog) game.activity.windowManager.getCurrentWindow();
        // This is the first slider's input button, and the 500 typed into it becomes the first
        // number in CODE.
        game.click(dialog.seekBars[0].inputButton);
        CitySteps.type(game, "500");
        return dialog;
    }

    @Test
    public void sharesResources() throws Exception {
        game = new GameHarness()
                // 2026: room for 5000 food
                .reply("game/2026", "state 1", "int 1200", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0", "int 5000")
                // 6002: the player found has id 900
                .reply("game/6002", "state 1", "long 900")
                .start();
        ExpeditionInviteDialog dialog = share();
        game.click(dialog.inviteButton);
        PacketBuffer world = new PacketBuffer();
        world.writeString(CODE);
        assertEquals(Arrays.asList(GameHarness.hex(world)), game.sent(6005));
        // Closing every window lets share() open the dialog again from the main scene.
        game.activity.windowManager.closeAllWindows();
        dialog = share();
        dialog.privateCheck.setChecked(true);
        // With the box ticked and no name typed, the invite shows S10489 and sends no 6002.
        dialog.inviteButton.performClick();
        assertTrue(game.shows(game.activity.getString(R.string.S10489)));
        assertEquals(Collections.emptyList(), game.sent(6002));
        dialog.privateName.setText("Gus");
        game.click(dialog.inviteButton);
        PacketBuffer name = new PacketBuffer();
        name.writeString("Gus");
        PacketBuffer message = new PacketBuffer();
        message.writeLong(900);
        message.writeString(CODE);
        assertEquals(Arrays.asList(GameHarness.hex(name)), game.sent(6002));
        // 900 is the id from the 6002 reply, written before the code.
        assertEquals(Arrays.asList(GameHarness.hex(message)), game.sent(6007));
    }
}

/*
 * Drives the settings window through the in-process game: the gateway's server list (2) is
 * scripted before start, and the update answer (5) is scripted later. The test opens settings from
 * the side menu and checks that the flags are written to the "setting" preferences. It then checks
 * that the update dialog shows the scripted message, and that picking a server logs in again.
 */
package app.account.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import app.ui.sidemenu.CommandMenuItem;
import app.ui.sidemenu.SocialSteps;
import app.ui.toast.UpdateDialog;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings (rb10): a march-line box and the anonymity switch (1023, then 1017) keep their flags,
 * the update check asks the gateway (5) and offers the update it names, and the server switch
 * lists the gateway's servers (2) and logs in again on the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void flagsUpdateAndServerSwitch() throws Exception {
        // Both servers use the same ${gamePort} address, so logging in on either one reaches the
        // running game.
        game = new GameHarness()
                // 2: two servers (id, name, address)
                .reply("gateway/2", "state 1", "int 2", "int 1", "string North", "string 127.0.0.1:${gamePort}",
                        "int 2", "string South", "string 127.0.0.1:${gamePort}")
                .start();
        SocialSteps.select(game, CommandMenuItem.class);
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof SettingWindow);
        assertNull(game.view(R.id.btn_change_account)); // account block: debug mode only

        // check boxes toggle on a click and tell their change listeners
        game.view(R.id.soldier_line_from_self_box).performClick();
        // The default of true means this only passes if the click actually wrote false under key
        // 16.
        assertFalse(game.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("16", true));
        CheckBox anonymous = (CheckBox) game.view(R.id.anonymous_switch);
        // hidden is the value the switch will hold after the click, and it decides the expected
        // 1023 payload: "00" when hiding, "01" when showing.
        boolean hidden = !anonymous.isChecked();
        anonymous.performClick();
        // Runs the game so the 1023 send and the follow-up 1017 can go out before the checks.
        game.run(20);
        assertEquals(Arrays.asList(hidden ? "00" : "01"), game.sent(1023));
        // The default is the opposite of the expected value, so a missing write fails the test.
        assertEquals(hidden, game.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("21", !hidden));

        // 5: update offered (status, message, version, address)
        game.reply("gateway/5", "state 1", "int 1", "string Bigger maps", "string 2.0", "string http://127.0.0.1/a.apk");
        game.click(game.view(R.id.btn_version_update));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof UpdateDialog);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Bigger maps"));
        // Back closes the update dialog, and settings are reopened before the server switch is
        // tested.
        game.activity.onBackPressed();
        SocialSteps.select(game, CommandMenuItem.class);

        game.click(game.view(R.id.btn_switch_server));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof ServerSelectWindow);
        assertTrue(game.shows("North") && game.shows("South"));
        // The login count is taken before the pick, so that a new 1001 can be told apart from the
        // start-up login.
        int logins = game.sent(1001).size();
        ListView list = listIn(game.activity.windowManager.contentLayout);
        // Position 1 is the second server, South.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Waits up to 600 for a new 1001 and the main scene, then expects exactly one 1002 and a
        // message naming South.
        assertTrue(game.runUntil(() -> game.sent(1001).size() > logins && game.mainSceneShown(), 600));
        assertEquals(1, game.sent(1002).size());
        game.run(20);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(),
                game.shows(game.activity.getString(R.string.S11590, "South")));
    }

    /**
     * Searches depth first and returns the first ListView found, or null if the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}

/*
 * Taps each of the capital's nine built buildings in index order and checks the window class each
 * opens. Building 9 is left unbuilt, and tapping it only shows its label followed by S11084. Intel
 * and relocation get extra checks on the data they fetched, and each window is closed before the
 * next tap.
 */
package app.legion.scene;

import app.alliance.tech.ui.AllianceTechListView;
import app.capital.ui.CapTabPage;
import app.legion.logistics.LogisticsCenterWindow;
import app.union.ui.AllianceDefencePage;
import app.union.ui.AllianceIntelligencePage;
import app.union.ui.MessageBoardPage;
import app.union.ui.MailTabGroup;
import app.union.ui.UnionSteps;
import app.union.ui.UnionWarMainPage;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import ui.legion.army.LegionArmyPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 103: the capital's buildings: an unbuilt one says so; war HQ (1017, 5001), armies (14013,
 * 14025), board, intel (5014), relocation (20008 three times), members, tech (14014), logistics
 * (14021) and defence (14034) open their windows.
 */
@RunWith(RobolectricTestRunner.class)
public class CapitalBuildingsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void opensBuildings() throws Exception {
        // Buildings 0 to 8 are built, which leaves index 9 unbuilt.
        game = CapitalSteps.capital(new GameHarness(), 0, 1, 2, 3, 4, 5, 6, 7, 8)
                // 5014: page 1 of 1, one report (id, kind, text, enemy union, time)
                .reply("game/5014", "state 1", "int 1", "int 1", "byte 1", "long 1", "byte 0",
                        "string Fort Alder attacked", "string Red Hawks", "long 0").start();
        LegionBuildingScene scene = CapitalSteps.open(game);
        scene.buildings[9].reset();
        UnionSteps.shows(game, BuildingLayout.getLabel(9) + game.activity.getString(R.string.S11084));
        // The array is ordered by building index, so windows[i] is the window expected from
        // buildings[i].
        Class<?>[] windows = {UnionWarMainPage.class, LegionArmyPanel.class, MessageBoardPage.class,
                AllianceIntelligencePage.class, CapTabPage.class,
                MailTabGroup.class, AllianceTechListView.class, LogisticsCenterWindow.class,
                AllianceDefencePage.class};
        for (int i = 0; i < windows.length; i++) {
            scene.buildings[i].reset();
            // The wait's result is not checked; the assertion below reports the index and whatever
            // window is current if none or the wrong one opened.
            game.runUntil(() -> UnionSteps.current() != null, 50);
            assertTrue(i + ": " + UnionSteps.current(), windows[i].isInstance(UnionSteps.current()));
            if (i == 3) {
                UnionSteps.shows(game, "Fort Alder attacked", "Red Hawks");
            } else if (i == 4) {
                // Opening the relocation window must have sent 20008 exactly three times.
                assertEquals(3, game.sent(20008).size());
            }
            // The window is closed with the exit button before the next building is tapped.
            game.click(game.activity.windowManager.exitButton);
        }
    }
}

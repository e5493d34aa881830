/*
 * Starts a harness with no canned replies and clicks each of the scene bar's three buttons,
 * reading the activity's current scene type after every click.
 */
package app.ui.commander;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The scene bar switches the city to the resource area, the world map and back. */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void switchesScenes() throws Exception {
        game = new GameHarness().start();
        SceneSwitchBar bar = MainSceneUi.getInstance().changeSceneView;
        game.click(bar.reszoneButton.clickView);
        // The resource zone is type 1, the map 2 and the city 0, so the order leaves the city and
        // comes back to it.
        assertEquals(1, game.activity.getCurrentScene().getType());
        game.click(bar.mapButton.clickView);
        assertEquals(2, game.activity.getCurrentScene().getType());
        game.click(bar.militaryButton.clickView);
        assertEquals(0, game.activity.getCurrentScene().getType());
    }
}

/*
 * Opens the rename page from the city window, where the 2001 reply supplies the current name "Fort
 * Alder". Confirming with the input still empty must bring up the nv01s253 message. Typing "Oak
 * Keep" and confirming must then send a rename and update the city title. Because only one 2021
 * body is expected at the end, the empty attempt must not have sent anything.
 */
package app.battle.victory;

import app.battle.map.CitySteps;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Renaming the city: an empty name is refused, a typed one is sent (2021) and shown. */
@RunWith(RobolectricTestRunner.class)
public class RenameCityTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void renamesCity() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1",
                        "long 77", "string Fort Alder", "int 12", "int 34")
                .start();
        MainSceneUi ui = MainSceneUi.getInstance();
        game.click(ui.cityView.iconButton);
        game.click(game.view(R.id.btn_cityname_modify));
        ChangeCityNamePage page = (ChangeCityNamePage) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Fort Alder"));
        // Confirming before any name is typed; the next line expects the refusal text.
        game.view(R.id.button_confirm).performClick();
        assertTrue(game.shows(game.activity.getString(R.string.nv01s253)));
        page.nameInput.setText("Oak Keep");
        assertTrue(CitySteps.clickFor(game, game.view(R.id.button_confirm),
                game.activity.getString(R.string.S11071, "Oak Keep")));
        // Exactly one body, which also proves the empty confirm sent none.
        assertEquals(Arrays.asList("000000000000004d00084f616b204b656570"), game.sent(2021));
        // The city title on the main scene shows the new name without a fresh 2001 reply.
        assertEquals("Oak Keep", ui.cityView.titleText.getText().toString());
    }
}

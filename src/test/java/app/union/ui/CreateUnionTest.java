/*
 * Opens the union window for a player without a union, types a name into the create dialog taken
 * from AlertManager, and confirms it. It then checks the first 5002 body against UnionSteps.body
 * for that name. It also checks that 5001 is sent more than once within a runUntil bound of 50.
 */
package app.union.ui;

import android.widget.TextView;

import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 84: a player without a union names a new one; 5002 carries the name. */
@RunWith(RobolectricTestRunner.class)
public class CreateUnionTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void createsUnion() throws Exception {
        game = new GameHarness().start();
        assertTrue(UnionSteps.open(game) instanceof UnionMainPage);
        game.click(game.view(R.id.create_army_button));
        CreateTorvaNorDialog dialog = (CreateTorvaNorDialog) AlertManager.getContent();
        ((TextView) dialog.armyInput).setText("Wolves");
        UnionSteps.ok(game);
        // Only the first 5002 is compared with the expected body.
        assertEquals(UnionSteps.body("Wolves"), game.sent(5002).get(0));
        // then 1005 and the union window is asked for again
        assertTrue(game.runUntil(() -> game.sent(5001).size() > 1, 50));
    }
}

/*
 * Checks the name confirmation guarding the fire action for a famous officer. The 11002 reply
 * appends extra fields after the entry so the window offers firing. A first attempt types the name
 * in a different case, and the test expects a refusal message with no request. A second attempt
 * types the exact name, confirms through Officers.ok, and expects 11014 with the officer id and
 * the officer window to close.
 */
package app.officer.points;

import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.alert.AlertManager;
import app.ui.city.officer.Officers;

import android.widget.EditText;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Firing a famous officer: a wrong name is refused, his exact name sends 11014 and closes the window. */
@RunWith(RobolectricTestRunner.class)
public class FireOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void famousOfficerIsFiredByHisName() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(602, "Scipio", 20, 4, 50)))
                // 11002: a famous officer (state 1) that may be fired
                .reply("game/11002", Officers.reply(Officers.entry(602, "Scipio", 20, 4, 50, 1),
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0", "int 0", "long 0",
                        "int 0", "int 0", "byte 1"))
                .start();
        Officers.openWindow(game, "Scipio");
        game.click(game.view(R.id.officer_fire));
        OfficerFireDialog dialog = (OfficerFireDialog) AlertManager.getContent();
        EditText name = (EditText) dialog.contentView.findViewById(R.id.dialog_edittext);
        // Differs from the name only by case. The refusal with no 11014 shows the comparison is
        // case-sensitive.
        name.setText("scipio");
        dialog.okButton.button.performClick();
        assertTrue(game.shows(game.activity.getString(R.string.nv01s977)) && game.sent(11014).isEmpty());
        // The fire button is pressed again and AlertManager.getContent read afresh. The new dialog
        // is used instead of the reference from the refused attempt.
        game.click(game.view(R.id.officer_fire));
        dialog = (OfficerFireDialog) AlertManager.getContent();
        name = (EditText) dialog.contentView.findViewById(R.id.dialog_edittext);
        name.setText("Scipio");
        Officers.ok(game);
        assertEquals(Officers.body(602L), game.sent(11014).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof EquipmentTabsPage), 30));
    }
}

/*
 * Donates food to the capital's storage and checks the donation request and the thank-you toast.
 * CapitalSteps supplies a leader whose union holds capital 9, with only the logistics building
 * (index 7) built. Pressing the donate button before any amount is set only toasts a warning. Food
 * is then set to 500 through the number dialog and the donation goes out as 14020.
 */
package app.legion.logistics;

import app.legion.scene.CapitalSteps;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NumberInputDialog;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 104: donate resources to the capital's storage (logistics 14021 -> 1005, 2026 -> 14020). */
@RunWith(RobolectricTestRunner.class)
public class CapitalDonateTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void donates() throws Exception {
        game = CapitalSteps.capital(new GameHarness(), 7)
                // 2026: stored food, steel, oil, ore
                .reply("game/2026", "state 1", "int 1200", "int 3400", "int 560", "int 78")
                .reply("game/14020", "state 1", "string Thank you").start();
        CapitalSteps.open(game);
        assertTrue(CapitalSteps.tap(game, 7) instanceof LogisticsCenterWindow);
        game.click(game.view(R.id.legion_storage_action));
        DonationWindow window = (DonationWindow) UnionSteps.current();
        // With every amount still zero, the donate button only toasts V26S09901, and the next line
        // proves no 14020 left.
        UnionSteps.toast(game, window.getBottomView().findViewById(R.id.legion_storage_action),
                game.activity.getString(R.string.V26S09901));
        assertTrue(game.sent(14020).isEmpty());
        // The food edit icon opens a NumberInputDialog; the value typed into its field takes
        // effect after ok.
        game.click(window.foodModifyIcon);
        ((NumberInputDialog) AlertManager.getContent()).inputField.setText("500");
        UnionSteps.ok(game);
        UnionSteps.shows(game, "500");
        game.click(window.getBottomView().findViewById(R.id.legion_storage_action));
        // capital 9; energy, food, steel, oil, ore
        assertEquals(UnionSteps.body(9, 0L, 500L, 0L, 0L, 0L), game.sent(14020).get(0));
        UnionSteps.infoToast(game, "Thank you");
    }
}

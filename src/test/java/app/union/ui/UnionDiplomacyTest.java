/*
 * Edits the allies list of a leader; the diplomacy button loads list 1 of 5008. Before each
 * change, game.reply swaps the scripted 5008 answer to a new union name. Seeing that new name
 * after the change proves the list was read again, not edited in place.
 */
package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 91: the allies list (5008 list 1), remove an ally (5019), add one by name (5020); after each
 * the list page shows the list read again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionDiplomacyTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void editsAllies() throws Exception {
        game = UnionSteps.member(new GameHarness(), 0).reply("game/5008", list("Gold Lions")).start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.diplomacyButton);
        UnionSteps.shows(game, "Gold Lions");
        // The first list request is int 10, int 1, then the list byte 1.
        assertEquals(UnionSteps.body(10, 1, (byte) 1), game.sent(5008).get(0));
        DiplomacyFragment allies = (DiplomacyFragment) ((UnionMemberTabPage) UnionSteps.current()).getPage(0);
        game.reply("game/5008", list("Red Hawks"));
        game.click(allies.adapter.getView(0, null, null).findViewById(R.id.delete_button));
        // Removing sends the row's union id 41, taken from the reply, followed by the list byte 1.
        assertEquals(UnionSteps.body(41, (byte) 1), game.sent(5019).get(0));
        UnionSteps.shows(game, "Red Hawks");
        game.reply("game/5008", list("Blue Owls"));
        game.click(allies.getBottomView().findViewById(R.id.union_diplomacy));
        ((TorvaNorNameDialog) app.ui.alert.AlertManager.getContent()).nameInput.setText("Gray Foxes");
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body("Gray Foxes", (byte) 1), game.sent(5020).get(0));
        UnionSteps.shows(game, "Blue Owls");
    }

    /** 5008 list 1 (allies), page 1 of 1: one union (id, rank, name, leader, members, ...). */
    private static String[] list(String name) {
        // Follows the 5008 reply layout: list byte 1, page, page count, entry count, then one
        // entry with id 41 and rank 3. Only the name changes between calls.
        return new String[] {"state 1", "byte 1", "int 1", "int 1", "int 1", "int 41", "int 3",
                "string " + name, "string Max", "int 6", "long 0", "int 0", "byte 0"};
    }
}

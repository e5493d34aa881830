/*
 * Stubs the 19005 reply with two delegations and opens the seventh tab of the city info window. It
 * checks that both rows and their coordinates show. It ticks the Brenna row's box and presses
 * cancel. The reply is stubbed again before the cancel, so the list that comes back afterwards
 * holds only Oaks.
 */
package app.battle.victory;

import android.view.View;

import app.battle.map.CitySteps;
import app.city.population.CityInfoTabs;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The transport tab lists the delegations; cancelling the checked one sends its id (19005). */
@RunWith(RobolectricTestRunner.class)
public class DelegationsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 19005 with these delegations (id, destination) from Fort Alder, step 3, 1 of 5 runs. */
    private void delegations(Object... rows) throws Exception {
        // Rows arrive as flat pairs of id and destination, so the count written first is half the
        // argument count. For example, four arguments give 2 rows.
        List<String> lines = new java.util.ArrayList<String>(List.of("state 1", "int " + rows.length / 2));
        for (int i = 0; i < rows.length; i += 2) {
            // Each row is twelve fields. The 13 and 14 in it are what show as "[13,14]".
            lines.addAll(List.of("long " + rows[i], "string", "string Fort Alder", "int 12", "int 34", "string",
                    "string " + rows[i + 1], "int 13", "int 14", "int 3", "int 1", "int 5"));
        }
        game.reply("game/19005", lines.toArray(new String[0]));
    }

    @Test
    public void cancelsDelegation() throws Exception {
        game = new GameHarness();
        delegations(801L, "Brenna", 802L, "Oaks");
        game.start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) game.activity.windowManager.getCurrentWindow();
        game.click(tabs.getPage(6).tabItemView);
        assertTrue(game.shows("Brenna") && game.shows("Oaks") && game.shows("[13,14]"));
        View row = CitySteps.text(game.decor(), "Brenna");
        // Climbs from the name's text view to the first ancestor that holds a checkbox, which is
        // that row's own box.
        while (row.findViewById(R.id.cbox_item_selector) == null) {
            row = (View) row.getParent();
        }
        delegations(802L, "Oaks");
        row.findViewById(R.id.cbox_item_selector).performClick();
        game.click(game.view(R.id.delegation_cancel));
        List<String> sent = game.sent(19005);
        // Earlier 19005 requests come from listing, so only the last one is the cancel. Its hex is
        // an int count of 1 followed by the long 801 (0x321), which is Brenna's id.
        assertEquals("000000010000000000000321", sent.get(sent.size() - 1));
        assertFalse(game.shows("Brenna"));
        assertTrue(game.shows("Oaks"));
    }
}

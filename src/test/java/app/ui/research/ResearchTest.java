/*
 * Checks the research centre against a scripted 4001 list of two techs built by entry and a 4007
 * panel reply from tech. Ballistics at level 2 is shown and started with the player's race id.
 * Then 4007 is scripted again for level 0 before Doctrine is tapped, so that start goes through
 * the faction choice and a confirm.
 */
package app.ui.research;

import app.battle.map.CitySteps;
import app.net.ServerConfig;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The research centre lists the techs (4001); a tech's panel (4007) starts its research (4002),
 * and the faction tech (5 at level 0) asks for a faction first.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 4007: this level, 60 s, the level texts, no requirements, 100 food. */
    private void tech(int level) throws Exception {
        // The two texts are "Range +level" and "Range +(level+1)"; for level 2 they are "Range +2"
        // and "Range +3", which the test looks for. Calling it again sets the reply for the next
        // panel.
        game.reply("game/4007", "state 1", "int " + level, "byte 0", "long 60000", "byte 0",
                "string Range +" + level, "string Range +" + (level + 1), "int 0", "int 0", "int 0",
                "int 100", "int 0", "int 0", "int 0", "int 0");
    }

    /** A 4001 tech: id, name, level, idle, no requirements, 100 food. */
    private static String[] entry(int id, String name, int level) {
        return new String[] {"int " + id, "string " + name, "int " + level, "int " + id, "byte 1", "string",
            "int 0", "int 0", "int 0", "int 100", "int 0", "int 0", "int 0", "int 0"};
    }

    @Test
    public void researchesTech() throws Exception {
        // The 4001 reply is laid out as state, a count of 2, the two entries in order, then a
        // trailing int 0.
        List<String> list = new ArrayList<String>(Arrays.asList("state 1", "int 2"));
        list.addAll(Arrays.asList(entry(3, "Ballistics", 2)));
        list.addAll(Arrays.asList(entry(5, "Doctrine", 0)));
        list.add("int 0");
        game = CitySteps.buildings(new GameHarness(), new long[] {613, 13, 3, 7, 0, 0, 0})
                .reply("game/2026", "state 1", "int 1000")
                .reply("game/4001", list.toArray(new String[0]));
        // This must be scripted before start(), at Ballistics' level 2.
        tech(2);
        game.start();
        CitySteps.menu(game, 7, "menuenter");
        assertTrue(game.shows(game.activity.getString(R.string.S10204)
                + String.format(game.activity.getString(R.string.S09988), 3)));
        CitySteps.tap(game, "Ballistics");
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof CreatingTechPanel);
        assertTrue(game.shows("Range +2") && game.shows("Range +3"));
        game.click(game.view(R.id.scientific_study_button));
        // The first 4002 body is tech id 3 as 8 hex digits followed by ServerConfig.raceId as 8
        // hex digits.
        assertEquals(Arrays.asList(String.format("00000003%08x", ServerConfig.raceId)), game.sent(4002));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof TechRootPanel);
        // Level 0 here makes Doctrine's panel take the faction path.
        tech(0);
        CitySteps.tap(game, "Doctrine");
        game.click(game.view(R.id.scientific_study_button));
        // Picking the left faction item and confirming sends a second 4002, read at index 1; it
        // ends in a fixed value instead of raceId.
        game.click(game.view(R.id.racial_item_left));
        CitySteps.ok(game);
        assertEquals("0000000500000001", game.sent(4002).get(1));
    }
}

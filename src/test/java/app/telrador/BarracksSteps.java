package app.telrador;

import app.battle.map.CitySteps;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared steps of the city military tests: a barracks (building 701, type 7, on plot 2) with
 * Rifles (army 1) and its queue, the city's resources, and the barracks window.
 */
public final class BarracksSteps {

    /**
     * The barracks and 3006 with Rifles (owned, 10 food and 1 person each, 30 s, pays back 5
     * food) and the queue entries given as {queue id, count, ms left, status}; 2026: 1000 food,
     * 500 people, 200 a turn; 1005: player level 5; 3007 names army 1.
     */
    public static GameHarness barracks(GameHarness game, int owned, long[]... queue) throws Exception {
        List<String> lines = new ArrayList<String>(Arrays.asList("state 1", "int 20", "int 1",
                "int 1", "string Rifles", "int " + owned, "int 1", "int 1", "long 30000", "int 10",
                "int 0", "int 0", "int 0", "int 0", "int 1"));
        for (int i = 0; i < 13; i++) {
            lines.add("int 0");
        }
        lines.addAll(Arrays.asList("int 5", "int 0", "int 0", "int 0", "int 0", "int 0", "int 0", "int 0",
                "long 60000", "int " + queue.length));
        for (long[] q : queue) {
            lines.addAll(Arrays.asList("int " + q[0], "int 1", "string Rifles", "int " + q[1],
                    "long " + q[2], "byte " + q[3]));
        }
        return CitySteps.buildings(game, new long[] {701, 7, 3, 2, 0, 0, 0})
                .reply("game/3006", lines.toArray(new String[0]))
                .reply("game/2026", "state 1", "int 1000", "int 0", "int 0", "int 0", "int 0", "int 500",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 200", "int 5000", "int 5000",
                        "int 5000", "int 5000", "int 5000", "int 5000")
                .reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 321")
                .reply("game/3007", "state 1", "int 1", "int 1", "string Rifles", "int 1", "double 1",
                        "double 1", "int 0");
    }

    /** Taps the barracks, then enter on its ring menu: the barracks window (its defence tab). */
    public static TrainingQueuePanel enter(GameHarness game) throws Exception {
        CitySteps.menu(game, 2, "menuenter");
        game.runUntil(() -> top() instanceof TrainingQueuePanel, 50);
        return (TrainingQueuePanel) top();
    }

    public static TabWindow top() {
        return GameActivity.instance.windowManager.getCurrentWindow();
    }
}

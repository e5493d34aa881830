package app.battle.map;

import com.belleria.war2victory.GameHarness;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reply files the city jobs share: the building type table (17011) and a city's buildings (17001). */
public final class CityReplies {
    private CityReplies() {
    }

    /** 17011: building types 1..27 named "Building n". */
    public static GameHarness buildingTypes(GameHarness game) throws IOException {
        List<String> lines = new ArrayList<String>();
        lines.add("state 1");
        lines.add("int 27");
        for (int i = 1; i <= 27; i++) {
            lines.add("int " + i);
            lines.add("string Building " + i);
            lines.add("string");
        }
        return game.reply("game/17011", lines.toArray(new String[0]));
    }

    /**
     * 17001 with the buildings given as {id, type, level, plot, status, ms left, total ms}: the
     * types table too.
     */
    public static GameHarness buildings(GameHarness game, long[]... rows) throws IOException {
        List<String> lines = new ArrayList<String>();
        lines.add("state 1");
        lines.add("byte " + rows.length);
        for (long[] r : rows) {
            lines.add("long " + r[0]);
            for (int i = 1; i <= 4; i++) {
                lines.add("int " + r[i]);
            }
            lines.add("long " + r[5]);
            lines.add("long 0");
            lines.add("long " + r[6]);
            lines.add("byte 0");
        }
        return buildingTypes(game.reply("game/17001", lines.toArray(new String[0])));
    }
}

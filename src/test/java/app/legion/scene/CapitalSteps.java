package app.legion.scene;

import app.ui.dialog.TabWindow;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared steps of the legion capital tests: a union with a capital, opened from the alliance hall. */
public final class CapitalSteps {

    /** Replies for a leader whose union holds capital 9 at 100,200 with these buildings built. */
    public static GameHarness capital(GameHarness game, int... built) throws Exception {
        // 14010: title, x, y, the built buildings (index, level, name), kind 0
        List<String> lines = new ArrayList<String>(Arrays.asList("state 1", "string", "int 100",
                "int 200", "int " + built.length));
        for (int b : built) {
            lines.addAll(Arrays.asList("int " + b, "int 1", "string"));
        }
        lines.add("int 0");
        return UnionSteps.hall(UnionSteps.member(game, 0)).reply("game/14008", "state 1", "int 9")
                .reply("game/14010", lines.toArray(new String[0]));
    }

    /** Opens the capital scene from the alliance hall's capital button (14008, 14010, 14011, 14013). */
    public static LegionBuildingScene open(GameHarness game) throws Exception {
        UnionSteps.enterHall(game);
        game.click(game.view(R.id.btn_legion_capital));
        final LegionBuildingScene scene = game.activity.sceneHolder.getStartScene();
        if (!game.runUntil(() -> game.activity.getCurrentScene() == scene, 50)) {
            throw new AssertionError("the capital scene did not show");
        }
        return scene;
    }

    /** Taps a building of the open capital scene and runs until a window shows; returns it. */
    public static TabWindow tap(GameHarness game, int building) throws Exception {
        game.activity.sceneHolder.getStartScene().buildings[building].reset();
        game.runUntil(() -> UnionSteps.current() != null, 50);
        return UnionSteps.current();
    }
}

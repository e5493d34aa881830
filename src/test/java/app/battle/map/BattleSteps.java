package app.battle.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.net2.buffer.PacketBuffer;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

/** Shared steps of the battle tests: a fight in the fight show list, a battle of two armies. */
public final class BattleSteps {

    /** 20013: one running fight (id 4401) against Gus, then the list of fights. */
    public static GameHarness fight(GameHarness game) throws Exception {
        return game.reply("game/20013", "state 1", "int 1", "int 1", "int 1", "int 1",
                "long 4401", "byte 0", "byte 0", "string Gus", "byte 1", "string Siege of Oak",
                "int 10", "int 20", "string 1", "int 500", "byte 0", "string", "string", "long 30000");
    }

    /**
     * 21001: running (0), field 20, the player's side (0 attacker, 1 defender), round, own name,
     * field 1, enemy name, fronts 15/5, rounds of 10 s, attacker troop 1 (300) and defender
     * troop 2 (200), each at 2 and moving forward; then the result byte.
     */
    public static GameHarness battle(GameHarness game, int side, int round, int result) throws Exception {
        return game.reply("game/21001", "state 1", "int 0", "int 20", "int " + side, "int 0",
                "int " + round, "string Ann", "int 0", "int 1", "string Gus", "int 0", "int 15",
                "int 5", "int 10000", "int 1", "int 1", "int 300", "int 2", "int 0", "int 0",
                "int 1", "int 3", "int 1", "int 2", "int 200", "int 2", "int 0", "int 0", "int 1",
                "int 3", "byte " + result);
    }

    /** Opens the fight show (menu button, fights tab) and presses the fight's enter button. */
    public static BattlefieldScene enter(GameHarness game) throws Exception {
        game.click(MainSceneUi.getInstance().fightShowButton.button);
        if (!game.runUntil(() -> enterButton(game.decor()) != null, 50)) {
            throw new AssertionError("no fight shown in " + GameHarness.visibleTexts(game.decor()));
        }
        game.click(enterButton(game.decor()));
        game.runUntil(() -> game.activity.sceneView.getCurrScene() instanceof BattlefieldScene, 50);
        return game.activity.getSceneHolder().getBattleData();
    }

    /** Hex of a request body written with these values (Integer int, Long long). */
    public static String body(Object... values) {
        PacketBuffer b = new PacketBuffer();
        for (Object v : values) {
            if (v instanceof Integer) {
                b.writeInt((Integer) v);
            } else {
                b.writeLong((Long) v);
            }
        }
        return GameHarness.hex(b);
    }

    private static View enterButton(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof Button && view.getId() == R.id.button_enter) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = enterButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

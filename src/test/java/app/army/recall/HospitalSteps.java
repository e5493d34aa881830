package app.army.recall;

import android.view.View;
import android.view.ViewGroup;

import app.battle.map.CitySteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;

import java.util.List;

/** Shared steps of the hospital tests: a hospital (building 702, type 15, plot 2) and its window. */
public final class HospitalSteps {

    /** The hospital; 3007 names armies 1 Rifles and 2 Tanks. */
    public static GameHarness hospital(GameHarness game) throws Exception {
        return CitySteps.buildings(game, new long[] {702, 15, 3, 2, 0, 0, 0})
                .reply("game/3007", "state 1", "int 2", "int 1", "string Rifles", "int 1", "double 1",
                        "double 1", "int 2", "string Tanks", "int 2", "double 1", "double 1", "int 0");
    }

    /** Taps the hospital, then enter on its ring menu: the hospital window. */
    public static DeserterTabs enter(GameHarness game) throws Exception {
        CitySteps.menu(game, 2, "menuenter");
        game.runUntil(() -> GameActivity.instance.windowManager.getCurrentWindow() instanceof DeserterTabs, 50);
        return (DeserterTabs) GameActivity.instance.windowManager.getCurrentWindow();
    }

    /** The shown seek bars under a view, in layout order. */
    public static void seekBars(View view, List<GameSeekBar> bars) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof GameSeekBar) {
            bars.add((GameSeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }
}

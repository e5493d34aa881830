package app.battle.map;

import com.belleria.war2victory.GameHarness;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NumberInputDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps the city jobs share: the building type table (17011) and a city's buildings (17001), a
 * tap on a ring menu button or on a view by its text, OK on the shown message, typed numbers.
 */
public final class CitySteps {
    private CitySteps() {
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

    /** Taps the building on that plot, then the button of its ring menu with that action key. */
    public static void menu(GameHarness game, int plot, String key) throws Exception {
        menu(game, game.activity.getSceneHolder().getWorldScene(), plot, key);
    }

    /** The same in a scene of buildings: the city or the resource area. */
    public static void menu(GameHarness game, BattleMapView city, int plot, String key) throws Exception {
        city.tiles[plot].applyAction(plot);
        Rect r = city.popupMenu.getButtonBounds(Arrays.asList(city.popupMenu.keys).indexOf(key));
        city.onTap(r.centerX(), r.centerY());
        game.run(20);
    }

    /** Clicks the nearest clickable view around the shown text view with that text. */
    public static void tap(GameHarness game, String text) throws Exception {
        game.click(clickable(game, text));
    }

    /** The nearest clickable view around the shown text view with that text. */
    public static View clickable(GameHarness game, String text) {
        View view = text(game.decor(), text);
        if (view == null) {
            throw new AssertionError(text + " not in " + GameHarness.visibleTexts(game.decor()));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Presses OK on the shown message dialog. */
    public static void ok(GameHarness game) throws Exception {
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
    }

    /** Types into the shown number input dialog and presses OK. */
    public static void type(GameHarness game, String text) throws Exception {
        ((NumberInputDialog) AlertManager.getContent()).inputField.setText(text);
        ok(game);
    }

    /**
     * Clicks the view (null: OK of the shown message), then runs until the text shows: a toast
     * lasts less than a click's 2 s of looper time.
     */
    public static boolean clickFor(GameHarness game, View view, String text) throws Exception {
        if (view == null) {
            view = ((MessageDialog) AlertManager.getContent()).okButton.button;
        }
        view.performClick();
        return game.runUntil(() -> game.shows(text), 50);
    }

    /** The shown text view with that text under a view, or null. */
    public static View text(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.buffer.PacketBuffer;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.ui.sidemenu.FlagMenuItem;
import app.ui.sidemenu.MenuManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the alliance tests: a player in a union, and the side menu's alliance item. */
public final class UnionSteps {

    /** Replies for a player holding the union position role (0 leader .. 4 member). */
    public static GameHarness member(GameHarness game, int role) throws Exception {
        return member(game, role, 0);
    }

    /** As member, with the union's badge kind (1: the badge may be changed). */
    public static GameHarness member(GameHarness game, int role, int kind) throws Exception {
        return member(game, role, kind, 0);
    }

    /** As member, with the level of the union's capital (0: none). */
    public static GameHarness member(GameHarness game, int role, int kind, int capital) throws Exception {
        profile(game, 3, role);
        // 5001 BagData type 1, one union (readExtended): id, name, leader, founder, level, rank,
        // war state, joined, war time, score, members, exp, two strings, no friends, badge,
        // capital (flag, level), badge kind
        return game.reply("game/5001", "state 1", "byte 1", "int 3", "string Iron Wolves",
                "string Ann", "string Bo", "int 4", "int 7", "byte 0", "byte 0", "long 9999999999999",
                "long 880", "int 12", "long 5000", "string", "string", "int 0", "int 2",
                capital > 0 ? "byte 1\nint " + capital : "byte 0", "byte " + kind);
    }

    /** 1017 ProfileReply: own id 501, name Ann, up to the union fields (name, id, position text, position id). */
    public static GameHarness profile(GameHarness game, int unionId, int role) throws Exception {
        return game.reply("game/1017", "state 1", "long 501", "string Ann", "int 10", "int 0", "int 0",
                "int 0", "string", "long 0", "long 0", "int 0", "int 0", "long 0", "int 0",
                "string Iron Wolves", "int " + unionId, "string Leader", "int " + role);
    }

    /** Replies for a city whose plot 0 holds the alliance hall (type 8), idle. */
    public static GameHarness hall(GameHarness game) throws Exception {
        // 17011: the building type names 1..8 (id, name, text)
        String[] types = new String[26];
        types[0] = "state 1";
        types[1] = "int 8";
        for (int i = 1; i <= 8; i++) {
            types[3 * i - 1] = "int " + i;
            types[3 * i] = "string " + (i == 8 ? "Alliance Hall" : "Type " + i);
            types[3 * i + 1] = "string";
        }
        // 17001: one building (time, type, level, plot, status, times, flag)
        return game.reply("game/17011", types).reply("game/17001", "state 1", "byte 1", "long 0",
                "int 8", "int 1", "int 0", "int 0", "long 0", "long 0", "long 0", "byte 0");
    }

    /** Taps the alliance hall, then the enter button of its ring (HeroListStep: 1017, 5001, 5024). */
    public static TabWindow enterHall(GameHarness game) throws Exception {
        game.activity.sceneHolder.worldScene.tiles[0].applyAction(0);
        game.activity.sceneHolder.worldScene.popupMenu.onEnter();
        game.runUntil(() -> current() != null, 100);
        return current();
    }

    /** Clicks the side menu's alliance item and runs until a window shows; returns it. */
    public static TabWindow open(GameHarness game) throws Exception {
        game.click(MenuManager.getInstance().getItem(FlagMenuItem.menuIndex).itemView);
        game.runUntil(() -> current() != null, 100);
        return current();
    }

    /** Clicks the tab of that index in the shown tab window. */
    public static TabWindow tab(GameHarness game, int index) throws Exception {
        TabWindow2 window = (TabWindow2) current();
        game.click(window.tabWidgetLayout.getChildAt(index));
        return window.getPage(index);
    }

    /** Runs until all the texts show (up to 5 s); fails with the shown texts otherwise. */
    public static void shows(GameHarness game, String... texts) throws Exception {
        if (!game.runUntil(() -> GameHarness.visibleTexts(game.decor()).containsAll(Arrays.asList(texts)), 50)) {
            throw new AssertionError(Arrays.asList(texts) + " not all in " + GameHarness.visibleTexts(game.decor()));
        }
    }

    /** Clicks a view and checks the toast (shown for 3 s) that the click brings. */
    public static void toast(GameHarness game, View view, String text) throws Exception {
        view.performClick();
        if (!game.runUntil(() -> game.shows(text), 25)) {
            throw new AssertionError(text + " not in " + GameHarness.visibleTexts(game.decor()));
        }
    }

    /** Runs until a toast with this info text (InfoToast) has shown. */
    public static void infoToast(GameHarness game, String text) throws Exception {
        if (!game.runUntil(() -> {
            for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                View v = t.getView() == null ? null : t.getView().findViewById(R.id.info_text_view);
                if (v != null && text.equals(((TextView) v).getText().toString())) {
                    return true;
                }
            }
            return false;
        }, 30)) {
            throw new AssertionError("no toast " + text);
        }
    }

    /** Clicks the first shown text view with that text, or its nearest ancestor that takes clicks. */
    public static void clickText(GameHarness game, String text) throws Exception {
        View view = find(game.decor(), text);
        if (view == null) {
            throw new AssertionError(text + " not shown in " + GameHarness.visibleTexts(game.decor()));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        game.click(view);
    }

    /** The view with that id in the row (nearest ancestor) of the shown text. */
    public static View inRow(GameHarness game, String text, int id) {
        View view = find(game.decor(), text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the shown alert's last button (ok after cancel). */
    public static void ok(GameHarness game) throws Exception {
        AlertContent alert = AlertManager.getContent();
        game.click(alert.buttons.get(alert.buttons.size() - 1).button);
    }

    /** Hex of a request body written with these values (Integer int, Long long, Byte byte, String). */
    public static String body(Object... values) {
        PacketBuffer b = new PacketBuffer();
        for (Object v : values) {
            if (v instanceof Integer) {
                b.writeInt((Integer) v);
            } else if (v instanceof Long) {
                b.writeLong((Long) v);
            } else if (v instanceof Byte) {
                b.writeByte((Byte) v);
            } else {
                b.writeString((String) v);
            }
        }
        return GameHarness.hex(b);
    }

    public static TabWindow current() {
        return GameActivity.instance.windowManager.getCurrentWindow();
    }
}

package app.ui.city.officer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.battle.dialog.MessageDialog;
import app.city.population.CityInfoTabs;
import app.net2.buffer.PacketBuffer;
import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reply-file lines for the officer tests: an officer list entry as OfficerData.readListEntry
 * reads it, whole replies built from such lines, request bodies, taps, and the officer window.
 */
public final class Officers {
    /** id, name, level, stars and the three stats; state 0, no skills, no formation. */
    public static List<String> entry(long id, String name, int level, int star, int stat) {
        return entry(id, name, level, star, stat, 0);
    }

    /** The same with a state (1 a famous officer). */
    public static List<String> entry(long id, String name, int level, int star, int stat, int state) {
        return Arrays.asList("long " + id, "string " + name, "int 1", "int " + level, "int " + star,
                "int " + state, "int 0", "byte 0", "int 10", "int 100",
                "int " + stat, "short 0", "int " + (stat + 1), "short 0", "int " + (stat + 2), "short 0",
                "int 1", "int 1", "int 1", "int 80", "int 50",
                "byte 0", "byte 0", "byte 0", "byte 0", "int 0", "int 0", "byte 0");
    }

    /**
     * Opens an officer's window as the player does: the city header, the officers tab of the city
     * info (11027), then the officer's row.
     */
    public static EquipmentTabsPage openWindow(GameHarness game, String name) throws Exception {
        game.click(MainSceneUi.instance.cityView.iconButton);
        game.click(((CityInfoTabs) top()).tabWidgetLayout.getChildAt(3));
        tap(game, name);
        game.runUntil(() -> top() instanceof EquipmentTabsPage, 50);
        return (EquipmentTabsPage) top();
    }

    public static TabWindow top() {
        return GameActivity.instance.windowManager.getCurrentWindow();
    }

    /** Presses OK on the shown message dialog. */
    public static void ok(GameHarness game) throws Exception {
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
    }

    /** A bag item as TreasureItem.read reads it: id, item id, name and count. */
    public static List<String> item(int id, int itemId, String name, int count) {
        return Arrays.asList("int " + id, "int " + itemId, "int 0", "byte 0", "byte 0", "byte 0",
                "string " + name, "string", "int 0", "int " + count, "byte 0", "byte 0", "byte 0", "byte 0",
                "string", "int 0", "int 0", "int 0", "int 0", "byte 0");
    }

    /** A reply: "state 1", then the given lines and lists of lines in order. */
    @SuppressWarnings("unchecked")
    public static String[] reply(Object... parts) {
        List<String> lines = new ArrayList<String>();
        lines.add("state 1");
        for (Object part : parts) {
            if (part instanceof List) {
                lines.addAll((List<String>) part);
            } else {
                lines.add((String) part);
            }
        }
        return lines.toArray(new String[0]);
    }

    /** Hex of a body: each Byte, Integer, Long or String written as its type. */
    public static String body(Object... values) {
        PacketBuffer b = new PacketBuffer();
        for (Object v : values) {
            if (v instanceof Byte) {
                b.writeByte((Byte) v);
            } else if (v instanceof Integer) {
                b.writeInt((Integer) v);
            } else if (v instanceof Long) {
                b.writeLong((Long) v);
            } else {
                b.writeString((String) v);
            }
        }
        return GameHarness.hex(b);
    }

    /** Taps the nearest clickable view around a shown text, as the player does. */
    public static void tap(GameHarness game, String text) throws Exception {
        View v = find(game.decor(), text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no clickable " + text + " in " + GameHarness.visibleTexts(game.decor()));
        }
        game.click(v);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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
}

package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.battle.dialog.InfoAlertDialog;
import app.battle.dialog.MessageDialog;
import app.net2.buffer.PacketBuffer;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;
import app.ui.sidemenu.MenuManager;
import app.ui.sidemenu.ResetMenuItem;

/**
 * Steps the item, shop and activity tests share.
 */
public final class ItemSteps {

	/** Opens the bag from the side menu as the player does. */
	public static StockpileTabPanel openBag(GameHarness game) throws Exception {
		game.click(MenuManager.getInstance().getMenuButton());
		game.click(MenuManager.getInstance().getItem(ResetMenuItem.menuIndex).itemView);
		return (StockpileTabPanel) top();
	}

	/** Clicks the tab of that index in a tabbed window. */
	public static TabWindow tab(GameHarness game, TabWindow2 window, int index) throws Exception {
		game.click(window.tabWidgetLayout.getChildAt(index));
		return window.getPage(index);
	}

	/** Clicks the shown text view with that text, or the nearest ancestor that takes clicks. */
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

	/** Clicks the view with that id in the row or cell that shows the text. */
	public static void clickIn(GameHarness game, String text, int id) throws Exception {
		game.click(viewIn(game, text, id));
	}

	/** The view with that id in the row or cell that shows the text. */
	public static View viewIn(GameHarness game, String text, int id) {
		View view = find(game.decor(), text);
		while (view != null && view.findViewById(id) == null) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		if (view == null) {
			throw new AssertionError(text + " not shown with " + id);
		}
		return view.findViewById(id);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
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

	/**
	 * Replies of an activity centre with one group (id 10) holding one activity of that detailed
	 * kind (rank 3: no red dot), then opens the centre as the player does.
	 */
	public static void openActivity(GameHarness game, String name, int id, int kind) throws Exception {
		game.reply("game/22031", "state 1", "byte 1", "int 10", "string Events");
		// 22001: name, id, icon, no time, detailed (2) of the kind, group, rank, no day limit
		game.reply("game/22001", "state 1", "int 1", "string " + name, "int " + id, "string", "byte 0",
				"int 2", "byte " + kind, "int 10", "int 3", "int 0");
		game.click(MainSceneUi.getInstance().activitiesButton.button);
	}

	public static TabWindow top() {
		return GameActivity.instance.windowManager.getCurrentWindow();
	}

	/** Presses OK on the shown message or info dialog. */
	public static void ok(GameHarness game) throws Exception {
		AlertContent shown = AlertManager.getContent();
		game.click(shown instanceof InfoAlertDialog ? ((InfoAlertDialog) shown).alertButtons.button
				: ((MessageDialog) shown).okButton.button);
	}

	/** Hex of a body given as values: Byte, Integer, Long or String each written as its type. */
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
}

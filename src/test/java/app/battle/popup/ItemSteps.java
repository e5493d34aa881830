package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import app.battle.dialog.MessageDialog;
import app.net2.buffer.PacketBuffer;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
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

	public static TabWindow top() {
		return GameActivity.instance.windowManager.getCurrentWindow();
	}

	/** Presses OK on the shown message dialog. */
	public static void ok(GameHarness game) throws Exception {
		game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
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

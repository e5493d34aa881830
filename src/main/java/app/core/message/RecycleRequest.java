package app.core.message;

import app.battle.model2.NamedValue;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;

/**
 * Event 12 (the treasure handler): recycle an ordinary bag item; request holds its code (itemCode),
 * how many (count) and whether it is equipment (name). owner is the dialog that asked.
 */
public class RecycleRequest extends GameEvent {
    public TreasureItem item;
    public NamedValue request;
    public TabWindow owner;
}

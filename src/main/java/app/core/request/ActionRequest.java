package app.core.request;

import app.core.message.GameEvent;
import app.ui.dialog.TabWindow;

/**
 * What the intelligence, map and report windows hand to the army tasks: the target, the army,
 * the place and time, and the window that asked.
 */
public class ActionRequest extends GameEvent {
    public int actionType;
    public int operation;
    public int uiType;
    public int option;
    public byte mode;
    public int landType;
    public long id;
    public long targetId;
    public long itemId;
    public long armyId;
    public int posX;
    public int posY;
    public int tileX;
    public int tileY;
    public int flags;
    public int sequence;
    public long time;
    public long battleId;
    public String name;
    public String detail;
    public Object item;
    public Object data;
    public TabWindow owner;
    public TabWindow window;
    public TabWindow sourceWindow;
    public TabWindow source;
}

package app.core.request;

import app.core.message.GameEvent;
import app.ui.dialog.TabWindow;

/**
 * What the intelligence, map and report windows hand to the army tasks: the target, the army,
 * the place and time, and the window that asked.
 */
public class ActionRequest extends GameEvent {
    public int actionType;
    public int actionCode;
    public int action;
    public int operation;
    public int uiType;
    public int option;
    public byte mode;
    public int campaignMode;
    public int subTypeB;
    public int subTypeC;
    public int fieldKind;
    public int landType;
    public int status;
    public int armyType;
    public long id;
    public long targetId;
    public long target;
    public long itemId;
    public long armyId;
    public long cityId;
    public int x;
    public int y;
    public int posX;
    public int posY;
    public int tileX;
    public int tileY;
    public int flags;
    public int sequence;
    public long time;
    public long timeValue;
    public long timestamp;
    public long endTime;
    public long duration;
    public long serial;
    public String name;
    public String detail;
    public String contentUrl;
    public Object payload;
    public Object item;
    public Object data;
    public Object alarmItem;
    public TabWindow owner;
    public TabWindow window;
    public TabWindow sourceWindow;
    public TabWindow source;
    public TabWindow panel;
    public Object listener;
}

package app.core.request;

import app.event.HandlerRegistry;
import app.game.request.RecycleAction;

/**
 * Gives the callback for a window's event number, bound to the event type and the handler whose
 * switch takes it.
 */
public class ActionFactory {
    public static ActionFactory instance;

    public static ActionFactory getInstance() {
        if (instance == null) {
            instance = new ActionFactory();
        }
        return instance;
    }

    public static ActionFactory getBuilder() {
        return getInstance();
    }

    public static ActionFactory create() {
        return getInstance();
    }

    public RequestCallback create(int id) {
        // Most windows ask for the event type itself; these ask under another number.
        int type = id;
        switch (id) {
            case 12:
                type = 14; // chest order: market purchase
                break;
            case 17:
                return new RecycleAction(); // item recycle: event 12 of the treasure handler
            case 21:
                type = 18; // reward code
                break;
            case 59:
                type = 51; // senior city move: the position typed in (2004)
                break;
            case 60:
                type = 50; // charity confirm: client state message
                break;
            case 74:
                type = 69; // union application
                break;
            case 79:
                type = 66; // union invitation cancelled (5005)
                break;
            case 82:
                type = 73; // union invitation
                break;
            case 92:
                type = 76; // alliance request
                break;
            case 91:
                type = 77; // diplomacy list removal
                break;
            case 87:
            case 88:
                type = 74; // a member's card (24002)
                break;
            case 107:
                type = 86; // private chat
                break;
            case 55:
                type = 45; // bourse order purchase: the order id (16007)
                break;
            case 76:
                type = 57; // mail sending (9004)
                break;
        }
        // HandlerRegistry ids: 0 market, 1 training, 2 treasure, 3 officer, 4 dispatch, 6 troop,
        // 8 alliance city, 12 chat
        int handlerId;
        switch (type) {
            case 14:
                handlerId = 0;
                break;
            case 3: case 17: case 34: case 83:
                handlerId = 1;
                break;
            case 12: case 18: case 41: case 45: case 50: case 51: case 52: case 53:
                handlerId = 2;
                break;
            case 23: case 25: case 26: case 27: case 28: case 29: case 35: case 36: case 54: case 80:
                handlerId = 3;
                break;
            case 37: case 38:
                handlerId = 4;
                break;
            case 57: case 58: case 59:
                handlerId = 6;
                break;
            case 56: case 63: case 66: case 67: case 69: case 73: case 74: case 76: case 77:
                handlerId = 8;
                break;
            case 86:
                handlerId = 12;
                break;
            default:
                return new RequestCallback(type, null);
        }
        return new RequestCallback(type, HandlerRegistry.getInstance().getHandler(handlerId));
    }

    public RequestCallback createRequest(int id) {
        return create(id);
    }

    public RequestCallback createAction(int id) {
        return create(id);
    }

    public RequestCallback createCallback(int id) {
        return create(id);
    }

    public RequestCallback getAction(int id) {
        return create(id);
    }

    public RequestCallback build(int id) {
        return create(id);
    }
}

package app.core.request;

import app.event.HandlerRegistry;

/**
 * Gives the callback for an event type, bound to the handler whose switch takes that type.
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

    public RequestCallback create(int type) {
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

    public RequestCallback createRequest(int type) {
        return create(type);
    }

    public RequestCallback createAction(int type) {
        return create(type);
    }

    public RequestCallback createCallback(int type) {
        return create(type);
    }

    public RequestCallback getAction(int type) {
        return create(type);
    }

    public RequestCallback build(int type) {
        return create(type);
    }
}

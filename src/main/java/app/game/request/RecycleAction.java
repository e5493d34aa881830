package app.game.request;

import app.core.message.MessageHandler;
import app.core.request.RequestCallback;
import app.event.HandlerRegistry;

/**
 * Action 17: hands a RecycleRequest to the treasure handler, whose event 12 recycles the item.
 */
public class RecycleAction extends RequestCallback {

    public RecycleAction() {
        super(12, (MessageHandler) HandlerRegistry.getInstance().getHandler(2));
    }
}

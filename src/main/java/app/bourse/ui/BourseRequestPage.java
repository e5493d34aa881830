/*
 * Asks the player to confirm an action on one order id; OK wraps the id in a RouteRequest and
 * hands it to the callback that ActionFactory creates for 55.
 */
package app.bourse.ui;

import app.battle.dialog.MessageDialog;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.message.RouteRequest;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class BourseRequestPage extends MessageDialog {
    public RouteRequest request;
    public long orderId;
    public BourseRequestPage(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
        setMessageRes(R.string.S10139);
    }

    /**
     * Each click builds a new RouteRequest that carries only the order id.
     */
    @Override
    public void onOkClicked() {
        request = new RouteRequest();
        request.routeId = orderId;
        sendRequest(ActionFactory.getInstance().create(55));
    }

    /**
     * Reads the request field, so it relies on onOkClicked having set that field first.
     */
    public void sendRequest(RequestCallback requestCallback) {
        requestCallback.run(request);
    }
}

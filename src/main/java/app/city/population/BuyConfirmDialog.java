/*
 * Confirmation dialog for buying a city-form entry: on OK it copies fields of the listener's entry
 * into a UnitSlotData, runs a SendMoveTask, and then lets the base dialog finish its own OK
 * handling.
 */
package app.city.population;

import app.battle.dialog.MessageDialog;
import app.net.ServerConfig;
import app.task.data.UnitSlotData;
import app.task.handlers.SendMoveTask;

import android.content.Context;

/**
 * Purchase confirmation. OK sends the captured entry's count, priceType and extra, with the
 * fragment as the window.
 */
public class BuyConfirmDialog extends MessageDialog {

    public final BuyClickListener listener;
    
    public BuyConfirmDialog(BuyClickListener listener, Context activity, String text) {
        super(activity, text);
        this.listener = listener;
    }

    @Override
    public void onOkClicked() {
        UnitSlotData data = new UnitSlotData();
        // The current city id goes into the timestamp field of the request.
        data.timestamp = ServerConfig.cityId;
        // count takes the entry's imageId, the same id that a row tap sends to FormationTask.
        data.count = listener.entry.imageId;
        data.flagA = listener.entry.priceType;
        data.flagB = listener.entry.extra;
        // The owning CityFormFragment is passed as the request's window.
        data.window = listener.adapter.getFragment();
        new SendMoveTask(data).execute();
        // The base OK handling runs only after the task has been started.
        super.onOkClicked();
    }
}

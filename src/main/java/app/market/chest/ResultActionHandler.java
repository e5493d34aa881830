/*
 * Acts on the result code of an order. Code 1 shows a success toast and refreshes the order's
 * window, so a ChestItemDialog recomputes its maximum and balance. Code -2 opens an exit
 * confirmation dialog, and any other code does nothing.
 */
package app.market.chest;

import app.shop.order.OrderRequest;

import android.content.Context;

import app.battle.dialog.ExitConfirmDialog;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

public class ResultActionHandler {
	
	public final Context context;
	
	public final int resultCode;
	
	public final OrderRequest callback;
	
	public ResultActionHandler(Context context, int resultCode, OrderRequest callback) {
		this.context = context;
		this.resultCode = resultCode;
		this.callback = callback;
	}
	
	public void handleResult() {
		if (resultCode == 1) {
			MainSceneUi.getInstance().animToast.showMessage(R.string.S109);
			// callback.window must be set, as the pay button in ChestItemDialog does.
			callback.window.onRefresh();
		} else if (resultCode == -2) {
			AlertManager.show(context, new ExitConfirmDialog(context));
		}
	}
}

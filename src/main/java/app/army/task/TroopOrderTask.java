/*
 * Loads a 19010 page list for an order type and, on success, pushes a window chosen by that type.
 * Failure toasts the server's error message instead. Loading is hidden on both paths.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.PageListProtocol;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.IntelListFragment;
import app.ui.intelligence.IntelligenceListPage2;
import app.ui.intelligence.IntelligencePanel;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

public class TroopOrderTask extends BaseCommand {
	public byte orderType;
	public TabWindow listener;

	public TroopOrderTask(byte mode, TabWindow wnd) {
		orderType = mode;
		listener = wnd;
	}

	@Override
	public void execute() {
		GameActivity.instance.showLoading();
		PageListProtocol list = (PageListProtocol) GameData.instance()
				.getProtocol(19010);
		// The order type is sent together with the value 1.
		list.setMode(orderType, 1);

		network.send(this, 19010);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 19010:
			if (protocol.stateCode == 1) {
				TabWindow wnd;
				// Type 4 opens IntelListFragment and type 3 opens IntelligenceListPage2, both with
				// false. Every other type opens an IntelligencePanel that is given the type.
				if (orderType == 4) {
					wnd = new IntelListFragment(listener, false);
					windowManager.push(wnd);
				} else if(orderType != 3){
					IntelligencePanel order = new IntelligencePanel(listener,
							orderType);
					windowManager.push(order);
				}else{
					wnd = new IntelligenceListPage2(listener, false);
					windowManager.push(wnd);
				}

				activity.hideLoading();
			} else {
				activity.hideLoading();
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}
		}
	}
}

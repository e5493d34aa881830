/*
 * Loads intel through 19008 for a dispatch type and pushes the window matching that type. The same
 * byte goes into setMode and later chooses the window, so the request and the view agree. Failure
 * toasts the server's error message instead.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.army.ArmyIntelData;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.IntelListFragment;
import app.ui.intelligence.IntelligenceListDialog;
import app.ui.intelligence.IntelligenceListPage2;
import app.ui.intelligence.OnwayIntelFragment;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

public class TroopDispatchTask extends BaseCommand {
	public byte dispatchType;
	public TabWindow listener;

	public TroopDispatchTask(byte mode, TabWindow wnd) {
		dispatchType = mode;
		listener = wnd;
	}

	@Override
	public void execute() {
		GameActivity.instance.showLoading();
		ArmyIntelData intel = (ArmyIntelData) GameData.instance().getProtocol(
				19008);
		// The dispatch type is sent together with the value 1, and the request goes out through
		// the inherited network field.
		intel.setMode(dispatchType, 1);

		network.send(this, 19008);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 19008:
			if (protocol.stateCode == 1) {
				TabWindow order;
				// Types 0, 1, 2 and -10 each push their own window; types 2 and -10 pass true to
				// their constructors. Any other type pushes nothing, but loading is still hidden.
				switch (dispatchType) {
				case 0:
					order = new OnwayIntelFragment(listener);
					windowManager.push(order);
					break;
				case 2:
					order = new IntelListFragment(listener, true);
					windowManager.push(order);
					break;
				case 1:
					order = new IntelligenceListDialog(listener);
					windowManager.push(order);
					break;
				case -10:
					order = new IntelligenceListPage2(listener, true);
					windowManager.push(order);
					break;
				default:
					break;
				}
				GameActivity.instance.hideLoading();
			} else {
				GameActivity.instance.hideLoading();
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}
		}
	}
}

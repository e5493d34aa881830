/*
 * Sends a close request with fixed arguments and, once protocol 16006 finishes, hides the loading
 * indicator and opens a reset order page typed by value.
 */
package app.battle.action3;

import app.battle.step.BaseCommand;
import app.bourse.ui.BourseOrderPage;
import app.net.GameData;
import app.net.Protocol;
import app.net.bourse.CloseRequest;

public class BattleCloseAction extends BaseCommand {
	public int value = 0;

	public BattleCloseAction() {
		this(0);
	}

	public BattleCloseAction(int order) {
		this.value = order;
	}

	@Override
	public void execute() {
		((CloseRequest) GameData.getInstance().intent(16006)).send((byte) -1,
				0, 0, 1, "");
		GameData.getInstance().register(this, new int[] { 16001, 16006 });
	}

	@Override
	public void onProtocolFinished(Protocol obj) {
		if (obj.protocolId != 16006) {
			return;
		}
		activity.hideLoading();
		BourseOrderPage orderPage = new BourseOrderPage();
		orderPage.resetFilter();
		// Narrowed to a byte, so only the low eight bits of value survive; 300 would become 44.
		orderPage.orderType = (byte) value;
		activity.windowManager.show(orderPage);
	}

}

/*
 * Handles chest purchases and the opening of the limited-buy page. purchase shows the loading
 * screen, stores the order in record 7008 and listens for 7008. On success it sets a key on record
 * 7004, or on 7010 for types 1000 and 1001, and listens for the follow-up records. An 8005 reply
 * closes all windows and shows a success toast. startWith stores a window, shows loading and
 * registers for 6, 1005, 8020 and 7009, and the arrival of 7009 opens that window wrapped in a
 * LimitBuyListPage.
 */
package app.market.chest;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.LimitBuyItemInfo;
import app.seprotocol.extended.ArmyList;
import app.seprotocol.extended.ArmyRequest;
import app.seprotocol.extended.TroopAction;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ChestPurchaseHandler implements ProtocolListener {

	public TabWindow pendingChest;

	public void purchase(final int chestType, final LimitBuyItemInfo chestItem, int quantity) {
		GameActivity.instance.showLoading();

		final TroopAction troopAction = (TroopAction) GameData.getInstance().getRecord(7008);
		troopAction.setPurchase(chestItem.getItemId(), chestItem.getItemType(), quantity);

		// 等待购买请求(7008)的结果
		GameData.getInstance().addListener(new ProtocolListener() {

			@Override
			public void onProtocolFinished(Protocol protocol) {
				// The cases match the ids this listener is registered for, so protocolId is used
				// here as the protocol id.
				switch (protocol.protocolId) {
				case 8005:
					GameActivity.instance.windowManager.closeAll();
					GameActivity.instance.hideLoading();
					MainSceneUi.getInstance().animToast.showMessage(R.string.S109);
					break;
				case 7008:
					// State code 1 means the purchase went through; any other code takes the error
					// branch.
					if (protocol.stateCode == 1) {

						if (chestType != 1000 && chestType != 1001) {
							final ArmyList armyList = (ArmyList) GameData.getInstance().getRecord(7004);
							armyList.setSortKey(chestType);

							// The anonymous listener registers itself again, so it also handles
							// the 8005 that ends the flow.
							GameData.getInstance().addListener(this, 1005, 7007,
									7004, 8005);
						} else {
							final ArmyRequest armyRequest = (ArmyRequest) GameData.getInstance().getRecord(7010);
							armyRequest.setKey(chestType);

							GameData.getInstance().addListener(this, 7007, 7010,
									8005);
						}
					} else {
						// Failure hides the loading screen and shows the error message from the
						// reply.
						GameActivity.instance.hideLoading();
						MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
					}
					break;
				}
			}
		}, 7008);
	}

	public TabWindow wrapPending(TabWindow window) {
		return new LimitBuyListPage(window);
	}

	public void registerListener() {
		GameData.getInstance().addListener(this, 6, 1005,
				8020, 7009);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 7009:
			// pendingChest may be null when the flow started through start().
			GameActivity.instance.windowManager.showWindow(wrapPending(pendingChest));
			GameActivity.instance.hideLoading();
			break;
		}
	}

	public void start() {
		// Passes null, so the page is created without a parent window.
		startWith(null);
	}

	public void startWith(TabWindow tabWindow) {
		this.pendingChest = tabWindow;

		GameActivity.instance.showLoading();

		registerListener();
	}
}

/*
 * Turns one finished protocol reply into feedback for the user. The constructor stores the reply
 * under the field for its protocol index and immediately calls showResult, which uses type and
 * mode to choose a toast, a reward alert or a buy prompt. Accepting the buy prompt calls purchase,
 * which checks gold, fills the stored 7001 protocol and sends it with a BuyResponseListener. A
 * 7001 reply with state 1 then starts a HarvestTask built from cityInfo and index.
 */
package app.battle.popup;

import app.battle.model2.ItemInfo;
import app.battle.model2.ResourceSnapshot;
import app.game.action.DialogHelper;
import app.game.task.HarvestTask;
import app.battle.dialog.ExitConfirmDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.RewardEvent;
import app.net.message.reply.TreasureItem;
import app.net.protocol.reply.PlayerInfo;
import app.protocol.packet.LevelPacket;
import app.protocol.packet.NickPacket;
import app.seprotocol.extended.ItemAction;
import app.seprotocol.extended.MessageList;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;
import app.core.client.game.command.army.ArmyCommand;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Shows the outcome of one protocol reply. type is the protocol index taken from protocolId, and
 * mode is the result code taken from stateCode, where 1 is success.
 */
public class ShopItemDialog {

	public final Context context;
	public final int mode;
	public final int type;
	public int index;
	public LevelPacket itemResponse;
	public NickPacket tradeResponse;
	public RewardEvent goods;
	public TreasureItem cityInfo;
	/**
	 * Only the field matching type is set. showResult reads only that field, and for an unlisted
	 * type all of them stay null and nothing is shown.
	 */
	public MessageList itemDetail;

	public ShopItemDialog(Context context, Protocol responseObj) {
		this.context = context;
		this.type = responseObj.protocolId;
		this.mode = responseObj.stateCode;

		// keep the reply under the field that matches its protocol index
		switch (type) {
			case 8001:
				goods = (RewardEvent) responseObj;
				break;
			case 7003:
				itemDetail = (MessageList) responseObj;
				break;
			case 11031:
				itemResponse = (LevelPacket) responseObj;
				break;
			case 11032:
				tradeResponse = (NickPacket) responseObj;
				break;
		}

		// This runs inside the constructor, so the four-argument constructor sets cityInfo and
		// index only afterwards. They are read later, in BuyResponseListener.
		showResult(context);
	}

	public ShopItemDialog(Context context, Protocol responseObj, TreasureItem cityInfo, int index) {
		this(context, responseObj);
		this.cityInfo = cityInfo;
		this.index = index;
	}

	public final void showResult(Context context) {
		switch (type) {
			case 11031:
				if (mode == 1) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.S10977);
				} else {
					MainSceneUi.getInstance().animToast.showToast(itemResponse.errorMessage);
				}
				break;
			case 11032:
				if (mode == 1) {
					MainSceneUi.getInstance().animToast.showToast(tradeResponse.getNickName());
				} else {
					MainSceneUi.getInstance().animToast.showToast(tradeResponse.errorMessage);
				}
				break;
			case 8001:
				switch (mode) {
					case 1:
						GameActivity.instance.hideLoading();
						// A skipReward of 1 still hides the loading indicator but shows no alert.
						if (goods.skipReward == 1) {
							return;
						}
						RewardAlert rewardAlert = new RewardAlert(context, goods.rewards, (byte) 0);
						rewardAlert.show();
						break;
					case 2:
						// The prompt and the purchase both use the total price. For example, a
						// price of 50 and a count of 3 gives a needCount of 150 and a realCount of
						// 3.
						if (goods.price > 0) {
							String buyItemMsg = context.getResources().getText(R.string.need_buy_item).toString();

							DialogHelper.showMessageDefault(
									String.format(buyItemMsg, goods.price * goods.count, goods.itemName),
									new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									purchase(goods.price * goods.count, goods.count, goods.productId);
								}
							});
						} else {
							MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s768);
						}
						break;
				}
				break;
			case 7003:
				if (mode != 1) {
					return;
				}
				RewardAlert rewardAlert = new RewardAlert(context, itemDetail.rewards, (byte) 0);
				rewardAlert.show();
				break;
		}
	}

	public void purchase(final int needCount, final int realCount, final int productID) {
		ItemAction itemAction = (ItemAction) GameData.getInstance().getProtocol(7001);
		PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);

		// Gold must be positive and cover the total: 150 gold passes for a needCount of 150, while
		// 0 gold fails even when the cost is 0. On failure an ExitConfirmDialog is shown instead.
		if (playerInfo.gold > 0 && playerInfo.gold >= needCount) {
			ItemInfo itemInfo = new ItemInfo(productID, realCount, -1, (byte) 0, "");
			// The item is set on the stored 7001 protocol object before the request for index 7001
			// is issued.
			itemAction.setItem(itemInfo);
			GameActivity.instance.showLoading();
			GameData.getInstance().request(new BuyResponseListener(realCount), 7001);
		} else {
			AlertManager.show(GameActivity.instance, new ExitConfirmDialog(GameActivity.instance));
		}
	}

	public class BuyResponseListener implements ProtocolListener {

		public final int cityId;

		public BuyResponseListener(int cityId) {
			this.cityId = cityId;
		}

		@Override
		public void onProtocolFinished(Protocol responseObj) {
			// Replies for any other protocol index are ignored.
			if (responseObj.protocolId != 7001) return;
			switch (responseObj.stateCode) {
				case 1:
					ArmyCommand command = new ArmyCommand();
					// Uses the outer dialog's cityInfo and index, which the four-argument
					// constructor supplied. Unlike the other two branches, this one does not call
					// hideLoading.
					command.snapshot = new ResourceSnapshot(cityInfo, index);
					command.window = GameActivity.instance.windowManager.getCurrentWindow();

					new HarvestTask(command).execute();
					break;
				// State -2 hides loading and shows the error message, and its click opens
				// resourceManager.
				case -2:
					GameActivity.instance.hideLoading();
					DialogHelper.showMessageDefault(responseObj.errorMessage, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GameActivity.instance.resourceManager.open();
						}
					});
					break;
				// Any other state hides loading and shows the reply's error message as a toast.
				default:
					GameActivity.instance.hideLoading();
					MainSceneUi.getInstance().animToast.showToast(responseObj.errorMessage);
					break;
			}
		}
	}
}

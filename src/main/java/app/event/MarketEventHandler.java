/*
 * Handles a market purchase in two phases. For a type 14 order, handleMessage checks the player's
 * money unless the chest type is 1000 or 1001, applies the order item to GameData entry 7001,
 * shows loading and registers for 7001 and 8005. When 7001 finishes, the new balance goes into the
 * matching ArmyRequest ticket or the player's money and the order window refreshes. When 8005
 * finishes, loading is hidden and the 7001 state code goes to ResultActionHandler. The order is
 * kept in marketResponse between the phases.
 */
package app.event;

import app.battle.dialog.ExitConfirmDialog;
import app.market.chest.ResultActionHandler;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.RequestMessage;
import app.net.protocol.reply.PlayerInfo;
import app.shop.order.OrderRequest;
import app.core.message.MessageHandler;
import app.core.message.GameEvent;
import app.seprotocol.extended.ArmyRequest;
import app.seprotocol.extended.ItemAction;
import app.ui.alert.AlertManager;

import com.belleria.war2victory.activity.GameActivity;

public class MarketEventHandler implements ProtocolListener, MessageHandler, EventHandler {
	public OrderRequest marketResponse;
	public PlayerInfo playerData;
	public RequestMessage mapData;
	public final String tag="MarketEvent";
	/**
	 * playerData and mapData are read from GameData once, when the handler is built.
	 */
	public MarketEventHandler() {
        this.playerData = (PlayerInfo) GameData.getInstance().get(1005);
        this.mapData = (RequestMessage) GameData.getInstance().get(8019);
	}

	@Override
	public void handleMessage(GameEvent response) {
		int type = response.getType();
		switch (type) {
		case 14:
			this.marketResponse = (OrderRequest) response;
			ItemAction marketItemState = (ItemAction) GameData.getInstance()
					.get(7001);
			// Categories 1000 and 1001 skip the money check
	        if (this.marketResponse.chestType != 1000 && this.marketResponse.chestType != 1001)
	        {
	        	// Money must be positive and at least price times count; for example, price 50 and
	        	// count 3 need 150. Even a zero-price order is refused when money is 0, and a
	        	// refused order shows ExitConfirmDialog without applying or sending anything.
	        	if ((this.playerData.money <= 0)
					|| (this.playerData.money < this.marketResponse.chestItem.price * this.marketResponse.item.count))
				{
		        	GameActivity activity = GameActivity.instance;
					AlertManager.show(activity, new ExitConfirmDialog(activity));
					return;
				}
	        }
			// The item must be applied to entry 7001 before registering, so the request carries
			// this order.
			marketItemState.applyEntry(marketResponse.item);
	        
			GameActivity.instance.showLoading();
			GameData.getInstance().register(this, 7001, 8005);
			break;
		default:
			break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 7001:
			ItemAction result = (ItemAction) protocol;
			// Any stateCode other than 1 leaves the balances and the window untouched.
			if (result.stateCode == 1) {
	            if ((this.marketResponse.chestType == 1000) || (this.marketResponse.chestType == 1001))
	            {
	            	ArmyRequest armyRequest = (ArmyRequest)GameData.getInstance().get(7010);
	            	// Only the first ticket whose id matches result.result is updated. If none
	            	// matches, nothing changes.
	            	for (int i = 0; i < armyRequest.ticketCount; i++)
	            	{
	            		if (armyRequest.ticketIds[i] == result.result)
	            		{
	            			armyRequest.ticketBalances[i] = result.balance;
	            			break;
	            		}
	            	}
	            } else {
				// Player info is fetched afresh here, not taken from the playerData field read at
				// construction.
				PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance()
						.get(1005);
				playerInfo.money = result.balance;
	            }
				this.marketResponse.window.refresh();
			}
			break;
		case 8005:
        	GameActivity.instance.hideLoading();
        	// This relies on entry 7001 still holding the purchase result when 8005 completes.
        	ItemAction itemAction=(ItemAction)GameData.getInstance().get(7001);
        	new ResultActionHandler(GameActivity.instance, itemAction.stateCode, this.marketResponse).handleResult();
			break;
		}
	}

}

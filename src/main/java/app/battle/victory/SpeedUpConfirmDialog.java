/*
 * Confirmation dialog for a city move. Pressing OK shows the loading indicator, puts the given id
 * into the item use request of protocol 2025, and listens for that protocol. When 2025 finishes,
 * the same listener waits for protocol 2001. On 2001 it hides loading, looks up the player's city
 * entry by ServerConfig.getCityId(), refreshes the window manager, reloads the scene at that
 * city's position and refreshes the city panel.
 */
package app.battle.victory;

import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.message.request.ItemUseRequest;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 迁城确认对话框
 * 
 */
public class SpeedUpConfirmDialog extends MessageDialog{
	
	final int itemId;
	
	public SpeedUpConfirmDialog(Context context, int id) {
		
		super(context);
		itemId = id;
		setMessage(context.getString(R.string.S10946) + "\n" +
				context.getString(R.string.S10947));
		setOkText(R.string.S10948);
		setCancelText(R.string.S10129);
		
	}
	
	@Override
	public void onOkClicked(){
		GameActivity.instance.showLoading();
		ItemUseRequest itemUse = (ItemUseRequest)GameData.getInstance().getProtocol(2025);
		itemUse.setItemId(itemId);
		GameData.getInstance().registerListener(new ProtocolListener() {
			@Override
			public void onProtocolFinished(final Protocol protocol) {
				// getProtocolId is compared against the two protocol ids.
				switch (protocol.getProtocolId()) {
				case 2025:
					// The listener re-registers itself, so loading stays visible until the 2001
					// data has arrived.
					GameData.getInstance().registerListener(this, 2001);
					break;
				case 2001:
					GameActivity.instance.hideLoading();
					
					ArmyIntelList armyIntel = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
					CityEntry others = armyIntel.getEntry(ServerConfig.getCityId());
					
					GameActivity.instance.windowManager.refresh();
					GameActivity.instance.loadScene(others.getPosX(), others.getPosY());
					
					MainSceneUi.getInstance().refreshCityPanel();
				default:
					break;
				}
				
			}
		}, 2025);
	}

}

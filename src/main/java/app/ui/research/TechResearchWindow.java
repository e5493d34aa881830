/*
 * Shows a running tech research queue entry with a countdown, and lets the player shorten it with
 * items or ask for help. Each call to update refreshes the countdown and progress bar and closes
 * the window once the time reaches zero. The item and help buttons send requests through GameData.
 * onProtocolFinished handles each reply by protocol id and uses lastCode to tell which earlier
 * reply led to a 1005 reply.
 */
package app.ui.research;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.tech.ResearchResponse;
import app.net.queue.QueueItem;
import app.net.queue.TechRequest;
import app.net.message.data.ExpRequest;
import app.net.message.reply.BuffEffectRequest;
import app.net.message.reply.BuffSlotItem;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.GameUtils;
import app.ui.alert.AlertManager;
import app.ui.help.HelpDialog;
import app.ui.help.InfoAlertView;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 升级一个建筑或科技，倒计时中的建筑详情界面。 可以继续等待，或使用/购买建造加速道具缩短建筑时间
 * 
 */
public class TechResearchWindow extends HelpDialog implements Observer ,ProtocolListener {

	/**
	 * Queue entry being counted down. Its remaining time is in milliseconds and is updated here
	 * from replies.
	 */
	public final QueueItem task;
	/**
	 * protocolId of the previous reply, set at the end of onProtocolFinished. It is not set when
	 * the 4005 branch closes the window and returns early.
	 */
	public int lastCode;
	
	public String windowTag = "tech window";

	/**
	 * 创建建造或升级窗口
	 * 
	 * @param buildingProduce
	 *            在升级或建造队列中的一个查询信息
	 * @param parentTab
	 *            dialog的partent 窗口。
	 */
	public TechResearchWindow(TabWindow parentTab, QueueItem buildingProduce) {
		super(buildingProduce.name + " " + GameActivity.instance.getString(R.string.S10001), 
				buildingProduce.remaining, buildingProduce.total, parentTab);
		task = buildingProduce;
		this.setIndex(8);
	}

	@Override
	public void showShortHelp() {
		helpIcon.setImageResource(R.drawable.alliance_help_icon);
		helpTitle.setText(R.string.nv01s174);
		helpContent.setText(R.string.nv01s175);
		// Help can be asked once per entry: after the 5048 reply sets helpState to 1, the
		// short-help button stays disabled.
		helpButton.setEnabled(task.helpState==0);
		helpButton.setBackgroundResource(R.drawable.button_selector_use);
	}

	@Override
	public void showLongHelp() {
		helpIcon.setImageResource(R.drawable.free_icon);
		helpTitle.setText(R.string.nv01s176);
		helpContent.setText(R.string.nv01s177);
		helpButton.setEnabled(true);
		helpButton.setBackgroundResource(R.drawable.button_selector_free_help);
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		ImageLoader.showImageById(task.techId, SpriteType.tech, leftIconView);
		nameText.setText(task.name);
		levelText.setText("lv." + task.level);
	}
	
	@Override
	public void onItemAction(BuffSlotItem item, int count,boolean fromSource){
		GameActivity.instance.showLoading();
		ResearchResponse research = (ResearchResponse) GameData.getInstance().getProtocol(4005);
		// Caps the item count to what the remaining time needs. Example: 250000 ms left gives 250
		// s, and with 60 s per item, ceil(250/60) = 5, so a count of 8 becomes 5. A count of
		// exactly 1 is sent unchanged.
		int time = (int)(task.remaining/1000);
		if (item.useCount != 1) {
			int maxCount = (int)Math.ceil((double)time/item.secondsPerUse); 
			item.useCount = (item.useCount>maxCount)?maxCount:item.useCount;// 防止数量出错
		}
		research.setSpeedUp(item.itemId, task.id, item.useCount);
		GameData.getInstance().request(this, 4005);
	}

	@Override
	public void update(Observable dataModel, Object data) {
		// Switches once to the long help panel when 300000 ms (five minutes) or less remain.
		// Clearing isLongContent stops the switch being redone on later ticks.
		if(isLongContent) {
			if(task.remaining<=300000L) {
				showLongHelp();
				isLongContent = false;
			}
		}
		if(task.remaining > 0) { 
			finishTimeText.setText(GameUtils.formatCountdown(task.remaining));
			// Percent elapsed against finishTime; for example, finishTime 600000 with 150000
			// remaining gives 75.
			progressBar.setProgress((int) ((finishTime - task.remaining) * 100 / finishTime));
			adapter.setTime(task.remaining);
		} else {
			CityBuildingListPanel.getInstance().removeHelpItem(task);
			CityBuildingListPanel.getInstance().updateHelpCount();
			CityBuildingListPanel.getInstance().refreshList();
			baseWindow.close();
		}
	}

	@Override
	public void onHelpAction() {
		// Above 300000 ms remaining, the button asks for help via 5048, only while helpState is 0.
		// At or below that, it sends 4008 for this queue id, and success ends the entry.
		if(task.remaining>300000L) {
			if (task.helpState==0){
				helpButton.setEnabled(false);
				GameActivity.instance.showLoading();
				ExpRequest request = (ExpRequest) GameData.getInstance().getProtocol(5048);
				request.setExp(ServerConfig.cityId);
				GameData.getInstance().request(this, 5048);
			}
		} else {
			TechRequest techRequest = (TechRequest)
				GameData.getInstance().getProtocol(4008);
			techRequest.setQueueId(task.id);
			GameData.getInstance().request(this, 4008);
			GameActivity.instance.showLoading();
		}
	}

	@Override
	public void onProtocolFinished(Protocol input){
		// The cases match protocolId against the codes this class requests.
		switch(input.protocolId){
		case 1005:
			// Toasts only when this 1005 reply follows the 5048 help reply. After a 4005 reply,
			// 1005 is requested together with 8007, and the 8007 case hides the loading indicator
			// instead.
			if(lastCode==5048){
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s610);
				GameActivity.instance.hideLoading();
			}
			break;
		case 5048:
			if(input.stateCode == 2){
		        AlertManager.show(GameActivity.instance,new InfoAlertView(GameActivity.instance));
				GameActivity.instance.hideLoading();
			}else{
				task.helpState = 1;
				GameData.getInstance().request(this, 1005);
			}
	    	break;	
		case 8007:
			onRefresh();
			GameActivity.instance.hideLoading();
			MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s609);
			break;			
		case 4005:
			if(input.stateCode==1){
				ResearchResponse response = (ResearchResponse) input;
				startTime = response.remainingTime;
				task.remaining = startTime;
				CityBuildingListPanel.getInstance().tickCountdown();
				// A remaining time above -1 means the research continues, so the adapter is
				// updated and 1005 and 8007 (category 6) are requested. Otherwise the entry is
				// dropped from the building list and the window closes.
				if(startTime>-1){
					adapter.setTime(task.remaining);
					((BuffEffectRequest) GameData.getInstance().getProtocol(8007)).setCategory(6);
					GameData.getInstance().request(this, 1005, 8007);
				}else{
					CityBuildingListPanel.getInstance().removeHelpItem(task);
					CityBuildingListPanel.getInstance().updateHelpCount();
					CityBuildingListPanel.getInstance().refreshList();
					baseWindow.close();
					GameActivity.instance.hideLoading();
					MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s609);
					// the finished research closes the window without recording this reply
					return;
				}
			}else{
				MainSceneUi.getInstance().animToast.showToast(input.errorMessage);
				GameActivity.instance.hideLoading();
			}
			break;
		case 4008:
			if(input.stateCode == 1){
				startTime = 0;
				task.remaining = startTime;
				CityBuildingListPanel.getInstance().removeHelpItem(task);
				CityBuildingListPanel.getInstance().updateHelpCount();
				CityBuildingListPanel.getInstance().refreshList();
				baseWindow.close();
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s609);	
			}
			// Loading is hidden whether 4008 succeeds or fails.
			GameActivity.instance.hideLoading();
			break;
		}
		lastCode = input.protocolId;
	}
	
}

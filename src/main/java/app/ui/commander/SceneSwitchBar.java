/*
 * Drives the scene-switch buttons, which come in two groups. Group 0 holds military (0), resource
 * (1) and map (2); group 1 holds wilderness (6) and capital (5). setScene picks which group is
 * visible and which button is checked, and stores the group in sceneType. onClick uses sceneType
 * to decide which button ids it reacts to. A wilderness tap starts an asynchronous 14008 request,
 * and onProtocolFinished later completes it by hiding the loading view and opening legion
 * selection. The capital button is further gated by switchEnabled.
 */
package app.ui.commander;

import app.game.action.SoundPlayer;
import app.legion.scene.BuildingRequest;
import app.legion.scene.LegionSelectionHandler;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.OptionalIntResponse;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.SceneButtonItem;
import com.belleria.war2victorylib.R;

public class SceneSwitchBar implements View.OnClickListener, ProtocolListener {

	public SceneButtonItem militaryButton; //军事
	public SceneButtonItem reszoneButton; //资源
	public SceneButtonItem mapButton; //地图
	public SceneButtonItem capitalButton; //帝都
	public SceneButtonItem wildernessButton; //野外
	public GameActivity activity;
	/**
	 * Selects which button group onClick handles; any value other than 0 or 1 makes onClick ignore
	 * every tap.
	 */
	public int sceneType = 0;

	/**
	 * Only read for the capital button; setScene resets it to true on every call.
	 */
	public boolean switchEnabled = true;
	
	public SceneSwitchBar(ViewGroup viewGroup, GameActivity activity) {
		this.activity = activity;
		//军事按钮
		militaryButton = (SceneButtonItem) viewGroup.findViewById(R.id.change_scene_button_military);
		// Each button's scene type matches the case in getButton and the type the current scene is
		// compared against in onClick.
		militaryButton.setSceneType(0);
		militaryButton.setOnClickListener(this);
		//资源按钮
		reszoneButton = (SceneButtonItem) viewGroup.findViewById(R.id.change_scene_button_reszone);
		reszoneButton.setSceneType(1);
		reszoneButton.setOnClickListener(this);
		//地图按钮
		mapButton = (SceneButtonItem) viewGroup.findViewById(R.id.change_scene_button_map);
		mapButton.setSceneType(2);
		mapButton.setOnClickListener(this);
		//野外按钮
		wildernessButton = (SceneButtonItem) viewGroup.findViewById(R.id.change_scene_button_wilderness);
		wildernessButton.setSceneType(6);
		wildernessButton.setOnClickListener(this);
		//帝都按钮
		capitalButton = (SceneButtonItem) viewGroup.findViewById(R.id.change_scene_button_capital);
		capitalButton.setSceneType(5);
		capitalButton.setOnClickListener(this);
	}
	
	/**
	 * Maps a scene type back to its button. Types 3 and 4, and any other unlisted value, return
	 * null, so callers must check for null.
	 */
	public View getButton(int btnType) {
		View view;
		switch (btnType) {
		case 0:
			view = militaryButton;
			break;
		case 1:
			view = reszoneButton;
			break;
		case 2:
			view = mapButton;
			break;
		case 5:
			view = capitalButton;
			break;
		case 6:
			view = wildernessButton;
			break;
		default:
			view = null;
		}
		return view;
	}

	// The scene buttons under the other names callers use.
	public View getItem(int btnType) {
		return getButton(btnType);
	}

	public View getSceneButton(int btnType) {
		return getButton(btnType);
	}

	/**
	 * 设置是否能切换到帝都
	 */
	public void setSwitchEnabled(boolean enabled) {
		this.switchEnabled = enabled;
	}

	/**
	 * 设置当前场景
	 * @param type 0:显示军事、资源、地图按钮 1:显示野外、帝都按钮
	 * @param mapType 要选中的按钮类型
	 */
	public void setScene(int type, int mapType) {
		// Any earlier setSwitchEnabled(false) is discarded whenever the scene changes.
		setSwitchEnabled(true);
		this.sceneType = type;
		switch (type) {
		case 0:
			wildernessButton.setVisibility(View.GONE);
			capitalButton.setVisibility(View.GONE);
			// Example: setScene(0, 1) checks only the resource button and hides the wilderness and
			// capital buttons. A mapType outside 0–2 leaves every button in the group unchecked.
			militaryButton.setChecked((mapType == 0) ? true : false);
			reszoneButton.setChecked((mapType == 1) ? true : false);
			mapButton.setChecked((mapType == 2) ? true : false);
			militaryButton.setVisibility(View.VISIBLE);
			reszoneButton.setVisibility(View.VISIBLE);
			mapButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			militaryButton.setVisibility(View.GONE);
			reszoneButton.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
			wildernessButton.setChecked((mapType == 6) ? true : false);
			capitalButton.setChecked((mapType == 5) ? true : false);
			wildernessButton.setVisibility(View.VISIBLE);
			capitalButton.setVisibility(View.VISIBLE);
			// For any type other than 0 or 1, sceneType is still stored but no visibility or
			// checked state changes.
			break;
		}
	}


	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only the reply to the request sent by a wilderness tap is handled. Its integer value is
		// passed to LegionSelectionHandler together with 0.
		if(protocol.protocolId == 14008) {
			GameActivity.instance.hideLoading();
			OptionalIntResponse intPacket = (OptionalIntResponse) protocol; 
			new LegionSelectionHandler().open(intPacket.getValue(), 0);
		}
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.playButtonSound((byte)0);
		if(sceneType == 0) {
			if(view.getId() == reszoneButton.getId()) {
				// Windows are closed and the scene is switched only when the current scene
				// differs. The checked states below are set even when the scene is already
				// showing, so the bar always reflects the tapped button.
				if (activity.getCurrentScene().getType() != 1) {
					activity.windowManager.closeAllWindows();
					activity.showCityTip();
				}
				militaryButton.setChecked(false); 
				reszoneButton.setChecked(true); 
				mapButton.setChecked(false); 
			} else if(view.getId() == mapButton.getId()) {
				if (activity.getCurrentScene().getType() != 2) {
					activity.windowManager.closeAllWindows();
					activity.showBattleScene();
				}
				militaryButton.setChecked(false); 
				reszoneButton.setChecked(false); 
				mapButton.setChecked(true); 
			} else if(view.getId() == militaryButton.getId()) {
				if (activity.getCurrentScene().getType() != 0) {
					activity.windowManager.closeAllWindows();
					activity.showCityScene();
				}
				militaryButton.setChecked(true); 
				reszoneButton.setChecked(false); 
				mapButton.setChecked(false); 
			}
		} else if(sceneType == 1) {
			if(view.getId() == capitalButton.getId()) {
				// When disabled, the method shows a toast and returns before the checked states
				// change, so the previously checked button stays checked.
				if(!switchEnabled) {
					MainSceneUi.getInstance().animToast.show(R.string.nv01s250);
					return;
				}
				if (activity.getCurrentScene().getType() != 5) {
					activity.windowManager.closeAllWindows();
					// Unlike the other buttons, the capital switch is delegated to a
					// BuildingRequest instead of a direct activity call.
					new BuildingRequest().send();
				}
				wildernessButton.setChecked(false);
				capitalButton.setChecked(true);
			} else if(view.getId() == wildernessButton.getId()) {
				if (activity.getCurrentScene().getType() != 6) {
					activity.windowManager.closeAllWindows();
					// The loading view stays up until the 14008 reply reaches onProtocolFinished,
					// which hides it.
					GameActivity.instance.showLoading();
					GameData.getInstance().request(this, 14008);
				}
				wildernessButton.setChecked(true);
				capitalButton.setChecked(false);
			}
		}
	}
}

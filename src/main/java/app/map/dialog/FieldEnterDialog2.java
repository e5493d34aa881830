/*
 * Shows a dialog for one map field: a scrolling list of the armies stationed there plus action
 * buttons, with the title and the visibility of the buttons chosen from the field's numeric state.
 * Data comes from the shared GameData store by numeric id, both when the dialog is built and when
 * a button prepares a request. Each button sets up a shared message object, shows the loading
 * indicator and registers this dialog as a listener. The reply then lands in onProtocolFinished,
 * which hides the loading indicator and acts on its state code.
 */
package app.map.dialog;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.data.protocol.army.ArmyCommand;
import app.game.client.data.protocol.army.ArmyMessage;
import app.net.message.config.FieldData;
import app.net.message.config.MemberInfo;
import app.net.message.config.ObjectType;
import app.net.army.ArmyData;
import app.net.army.ArmyIntelData;
import app.game.client.data.protocol.level.PlayerLevelCommand;
import app.game.client.data.protocol.level.PlayerLevelInfo;
import app.net.protocol.reply.ProfileReply;
import app.core.request.ActionRequest;
import app.battle.map.MapView;
import app.legion.scene.LegionSelectionHandler;
import app.army.task.MarchTask;
import app.ui.alert.AlertManager;
import app.ui.intelligence.ArmyInfoPanel;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.battle.dialog.InfoAlertDialog;
import battle.command.CityMoveTask;
import app.game.client.ui.window.march.MarchNavigator;
import app.ui.mainscene.MainSceneUi;
import app.game.client.ui.window.status.FieldUpdateState;
import app.game.action.DialogHelper;
import app.game.action.ScreenScale;
import app.game.action.SoundPlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class FieldEnterDialog2 extends SingleScrollWindow implements ProtocolListener {
	/**
	 * Read once in the constructor and never replaced, so every button, list row and reply handler
	 * works on the same field snapshot.
	 */
	public final FieldData fieldData;
	/**
	 * Re-read from GameData when an army-intel reply arrives, so the value stored at construction
	 * can be outdated by then.
	 */
	public ArmyData fieldManager;
	public ProfileReply playerInfo;
	public ListView armyList;
	public Button dispatchButton;
	public Button enterButton1;
	public Button enterButton3;
	public Button enterButton6;
	public ArmyAdapter adapter;
	/**
	 * Read only by the 15006 reply handler: when it is 1, that handler also centres the map and
	 * closes every window.
	 */
	public int mode;
	/**
	 * Member id of the row whose look button was pressed last; the 19008 reply opens the army
	 * panel only if the returned army id equals it.
	 */
	public long selectedTarget;

	public FieldEnterDialog2(TabWindow parent) {
		super(GameActivity.instance,parent);
		fieldData = (FieldData) GameData.getInstance().get(15011);
		fieldManager=(ArmyData)GameData.getInstance().get(19002);
		playerInfo=(ProfileReply)GameData.getInstance().get(1017);
		// Created here rather than in createScrollContent so the adapter already exists when the
		// list is attached to it.
		adapter=new ArmyAdapter();
	}

	@Override
	public View createBottomView() {
		View layout = View.inflate(activity, R.layout.map_space_enter_into_dialog_bottom, null);
		enterButton1 = (Button) layout.findViewById(R.id.map_field_enter_into_button1);
		enterButton1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// Sends the city id and tile coordinates of the field, with this dialog as the
				// owner of the task.
				CityMoveTask moveTask=new CityMoveTask(fieldData.cityId, fieldData.tileX, fieldData.tileY, FieldEnterDialog2.this);
				moveTask.execute();
			}
		});
		enterButton3 = (Button) layout.findViewById(R.id.map_field_enter_into_button3);
		enterButton3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				ArmyMessage cmd = (ArmyMessage) GameData
						.getInstance().get(2023);
				// The shared message object is set up before this dialog registers, and the reply
				// is handled in the 2023 case of onProtocolFinished.
				cmd.setTargetId(fieldData.cityId);

				// 显示等待广播
				GameActivity.instance.showLoading();
				GameData.getInstance().register(FieldEnterDialog2.this,
						2023);
			}
		});
		enterButton6 = (Button) layout.findViewById(R.id.map_field_enter_into_button6);
		ProfileReply info=(ProfileReply)GameData.getInstance().get(1017);
		// Enabled only when the player's vip value is exactly 0; any other value leaves the button
		// visible but not clickable.
		enterButton6.setEnabled(info.vip==0);
		enterButton6.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				PlayerLevelCommand cmd=(PlayerLevelCommand) GameData.getInstance().get(14007);
				cmd.setPlayerId(fieldData.cityId);
				
				GameActivity.instance.showLoading();
				GameData.getInstance().register(FieldEnterDialog2.this,14007);
			}
		});
		layout.findViewById(R.id.map_field_enter_into_button4).setVisibility(View.GONE);
		// Must run after enterButton3 and enterButton6 are assigned above, because
		// updateButtonVisibility uses both.
		updateButtonVisibility();
		return layout;
	}
	
	@Override
	public void onRefresh() {
		updateButtonVisibility();
	}

	@Override
	public View createScrollContent() {
		View layout = View.inflate(activity, R.layout.map_space_enter_into_layout, null);

		layout.findViewById(R.id.map_field_enter_into_progress).setVisibility(View.GONE);

		LinearLayout subLayout = (LinearLayout) layout.findViewById(R.id.map_field_enter_into_red);
		// Width is three quarters of the long screen side minus 100; on a 1280-pixel side this
		// gives 960 - 100 = 860.
		subLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenScale.screenLongSide * 3 / 4 - 100,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		armyList=(ListView)layout.findViewById(R.id.field_army_list);
		// With no armies the adapter is never attached, so getView never runs and enterButton1
		// keeps its default enabled state.
		if(fieldData.armyCount>0)
			armyList.setAdapter(adapter);
		else
			armyList.setVisibility(View.GONE);
		// The list itself takes no clicks; rows are used only through their own look and recall
		// buttons.
		armyList.setEnabled(false);

		dispatchButton = (Button) layout.findViewById(R.id.map_field_enter_into_dispatch);
		// Integer division: a 1280-pixel side gives 426 + 100 = 526.
		dispatchButton.setLayoutParams(new LinearLayout.LayoutParams(ScreenScale.screenLongSide / 3 + 100,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dispatchButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				MarchNavigator.launchNoFlag(FieldEnterDialog2.this, (byte) 4, fieldData.tileX, fieldData.tileY, ObjectType.PLAYER);
			}
		});
		// Once ten or more armies are stationed on the field, the dispatch button is hidden.
		if(fieldData.armyCount>=10)
			dispatchButton.setVisibility(View.GONE);

		String title = "";
		// States 0 to 9 each choose their own title string; any other state leaves the title
		// empty.
		switch (fieldData.state) {
		case 0:
			title = activity.getString(R.string.S10288);
			break;
		case 1:
			title = activity.getString(R.string.S10289);
			break;
		case 2:
			title = activity.getString(R.string.S10290);
			break;
		case 3:
			title = activity.getString(R.string.S10291);
			break;
		case 4:
			title = activity.getString(R.string.S10292);
			break;
		case 5:
			title = activity.getString(R.string.S10293);
			break;
		case 6:
			title = activity.getString(R.string.S10294);
			break;
		case 7:
			title = activity.getString(R.string.S10295);
			break;
		case 8:
			title = activity.getString(R.string.S10296);
			break;
		case 9:
			title = activity.getString(R.string.S10297);
			break;
		}
		setTitle(title);
		return layout;
	}

	/**
	 * Kind 0 and kind 1 get their own labels; any other kind yields an empty string, so the row
	 * shows empty brackets.
	 */
	public String getStatusText(MemberInfo info) {
		switch (info.kind) {
		case 0:
			return activity.getString(R.string.S11093);
		case 1:
			return activity.getString(R.string.S10272);
		default:
			return "";
		}
	}

	/**
	 * Checks only the first armyCount entries of members, so members must hold at least that many.
	 * When the count is zero it returns true.
	 */
	private boolean allMembersKindZero() {
		for (int i = 0; i < fieldData.armyCount; i++) {
			if (fieldData.members.get(i).kind != 0)
				return false;
		}
		return true;
	}

	public final void updateButtonVisibility()
	{
		int state=fieldData.state;
		// Buttons 3 and 6 are shown only in states 0, 5 and 6. The method is called again from
		// onRefresh so their visibility follows later state changes.
		if(state==0||state==5||state==6)
		{
			enterButton3.setVisibility(View.VISIBLE);
			enterButton6.setVisibility(View.VISIBLE);
		}
		else
		{
			enterButton3.setVisibility(View.GONE);
			enterButton6.setVisibility(View.GONE);
		}
	}

	public class ArmyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count is armyCount, not the size of members, so the two must agree.
			return fieldData.armyCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ArmyHolder holder;
			// Standard view recycling: a new row view is inflated only when there is none to
			// reuse, and its child views are cached in the tag.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.field_army_resident_item, null);

				holder = new ArmyHolder();
				holder.headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
				holder.officerText = (TextView) convertView.findViewById(R.id.officer);
				holder.commanderText = (TextView) convertView.findViewById(R.id.commander);
				holder.lookButton=(ImageView)convertView.findViewById(R.id.map_field_enter_into_look);
				holder.callbackButton=(ImageView)convertView.findViewById(R.id.map_field_enter_into_callback);

				convertView.setTag(holder);
			} else {
				holder = (ArmyHolder) convertView.getTag();
			}
			
			final MemberInfo info=fieldData.members.get(position);
			ImageLoader.showImageById(info.contribution,SpriteType.officer,holder.headIcon);
			String status = getStatusText(info);

			// This button's enabled state follows the whole field, not the row being bound.
			enterButton1.setEnabled(allMembersKindZero());
			holder.officerText.setText(info.alliance + "(" + status + ")");
			holder.commanderText.setText(info.name);
			// Listeners are set again on every bind because a recycled row may have shown a
			// different member before.
			holder.lookButton.setOnClickListener(new ImageView.OnClickListener(){
				public void onClick(View v){
					SoundPlayer.playButtonSound((byte) 1);
					
					ArmyData army=(ArmyData)GameData.getInstance().get(19002);
					// The target is written into the shared ArmyData object. The reply for 19008
					// is then checked against selectedTarget.
					army.setTargetId(info.memberId);
					selectedTarget=info.memberId;
					
					GameActivity.instance.showLoading();
					GameData.getInstance().register(FieldEnterDialog2.this,19002,
							19007,19008);
				}
			});
			// Only rows whose name matches the player's own name get usable buttons, and those are
			// disabled when the member's kind is 1. Other rows use INVISIBLE so that the row keeps
			// its layout space.
			if(playerInfo.name.equals(info.name))
			{
				holder.callbackButton.setVisibility(View.VISIBLE);
				holder.callbackButton.setEnabled(info.kind!=1);
				holder.lookButton.setVisibility(View.VISIBLE);
				holder.lookButton.setEnabled(info.kind!=1);
			}
			else
			{
				holder.callbackButton.setVisibility(View.INVISIBLE);
				holder.lookButton.setVisibility(View.INVISIBLE);
			}
			holder.callbackButton.setOnClickListener(new ImageView.OnClickListener(){
				public void onClick(View v){
					SoundPlayer.playButtonSound((byte) 1);
					
					ActionRequest request = new ActionRequest();
					// Action 94 with mode 1 targets this member at the field's tile, and the
					// window closes right after the march task starts.
					request.actionType = 94;
					request.targetId = info.memberId;
					request.owner = FieldEnterDialog2.this;
					request.tileX=fieldData.tileX;
					request.tileY=fieldData.tileY;
					request.mode=1;
					MarchTask marchTask = new MarchTask(request, false);
					marchTask.execute();
					
					baseWindow.closeWindow();
				}
			});
			return convertView;
		}

		public class ArmyHolder {
			public ImageView headIcon;// 头像
			public TextView officerText;// 军号和结盟
			public TextView commanderText;// 统帅名
			public ImageView lookButton;
			public ImageView callbackButton;
		}
	}
	
	/**
	 * Tab lifecycle hooks that this window leaves empty.
	 */
	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onProtocolFinished(Protocol msg) {
		switch (msg.protocolId) {
		case 15006: {
			GameActivity.instance.hideLoading();
			// reset the shared field update state
			FieldUpdateState.state = 0;
			adapter.notifyDataSetChanged();
			if (mode != 1)
				return;

			MapView mapView = GameActivity.instance.getSceneHolder().getMapView();
			mapView.centerOnTile(fieldData.tileX, fieldData.tileY);
			baseWindow.closeAllWindows();
			MainSceneUi.getInstance().animToast.showToastById(R.string.S09995);
			break;
		}
		
		case 2023: {
			final ArmyMessage reply = (ArmyMessage) msg;
			GameActivity.instance.hideLoading();
			// On success the loading indicator is shown again at once while the city switch for
			// the returned target runs. On failure the server's error message appears in an alert.
			if (reply.stateCode == 1) {
				ArmyCommand armyCommand=(ArmyCommand)GameData.getInstance().get(2002);
				armyCommand.setTargetId(reply.targetId);
				GameActivity.instance.showLoading();
				GameActivity.instance.gameInfo.switchCity(reply.targetId);
			} else {
				AlertManager.show(activity, new InfoAlertDialog(activity,msg.errorMessage));
			}
			break;
		}
		
		case 14007:
			GameActivity.instance.hideLoading();
			final PlayerLevelCommand reply=(PlayerLevelCommand)msg;
			if(reply.stateCode==1)
			{
				final String playerName=reply.playerName;
				
				((PlayerLevelInfo)GameData.getInstance().get(14008)).setValue(reply.level);
				GameActivity.instance.sceneHolder.getMapView().centerOnTile(fieldData.tileX, fieldData.tileY);
				
				baseWindow.closeWindow();
				
				DialogHelper.showMessage(playerName, new View.OnClickListener(){
					public void onClick(View v) {
						LegionSelectionHandler handler=new LegionSelectionHandler();
						handler.open(reply.level,1);
					}
				});
			}
			else
				MainSceneUi.getInstance().animToast.showToast(reply.errorMessage);
			break;
		case 19008:
			GameActivity.instance.hideLoading();
			ArmyIntelData field = (ArmyIntelData) msg;
			// A failed reply, or a current scene of type 3, ends handling after the loading
			// indicator is hidden, so no panel or toast is shown.
			if(field.stateCode!=1)
				break;
			
			if (GameActivity.instance.getCurrentScene().getType() == 3)
				break;
			fieldManager=(ArmyData)GameData.getInstance().get(19002);
			// A reply for another army, for example one from an earlier look click, only shows a
			// not-found toast.
			if (selectedTarget == fieldManager.armyId) {
				ArmyInfoPanel armyPanel = new ArmyInfoPanel(this, fieldManager.armyId, 1,fieldData.tileX,fieldData.tileY, true);
				activity.windowManager.showWindow(armyPanel);
			} else {
				MainSceneUi.getInstance().animToast.showToastById(R.string.armyInfoNotFound);
			}
			break;
		}
	}
}

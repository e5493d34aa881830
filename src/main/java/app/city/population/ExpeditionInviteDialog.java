/*
 * Builds a two-pane window where the player sets an amount for each of five items with seek bars,
 * picks a channel, and sends the picks as a share code. The channel is public, league, or private
 * by name. createLeftView makes the check boxes and name field and createRightView makes the list
 * container. createBottomView then wires them and fills the list, so it relies on both panes
 * existing first. Every committed change to armyCounts rebuilds resCode, and the invite button is
 * enabled only while some count is above zero and a channel is checked. Public and league sends
 * run a VoiceMessageTask; private sends chain requests 6002 and 6007.
 */
package app.city.population;

import app.battle.model2.ResourceProducer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.share.ShareTextRequest;
import app.net.request.ShareVoiceRequest;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class ExpeditionInviteDialog extends TwoPaneWindow {
	public LinearLayout armyList;
	/**
	 * These are five counts indexed like seekBars and armyIcons. The seek listener and
	 * ArmyInputCallback write them.
	 */
	public int[] armyCounts = new int[5];
	public GameSeekBar[] seekBars = new GameSeekBar[5];
	public CheckBox privateCheck, publicCheck, leagueCheck;
	public EditText privateName;
	public Button inviteButton;
	/**
	 * 0 is public, 1 is league and 2 is private, set by the check-box listeners and the name
	 * field. The default 0 matches publicCheck being checked in createLeftView.
	 */
	public int channelType;
	public String resCode;

	public int[] armyIcons = new int[] { R.drawable.g_ls, R.drawable.g_gt,
			R.drawable.g_sy, R.drawable.g_xk, R.drawable.g_hj };
	/**
	 * Share type 0 selects title nv01s796 and limit-based row maximums; any other value selects
	 * nv01s797 and stored-amount maximums.
	 */
	public byte shareType;

	public ExpeditionInviteDialog(GameActivity act, TabWindow win,byte share) {
		super(act, win);
		int id = share==0?R.string.nv01s796:R.string.nv01s797;
		setTitleRes(id);
		this.shareType = share;
	}

	@Override
	public View createBottomView() {
		View contentView = View.inflate(activity, R.layout.union_invite_bottom,
				null);
		inviteButton = (Button) contentView.findViewById(R.id.union_invite);
		inviteButton.setText(R.string.S10479);
		// Before any input, the code is "#:res:0,0,0,0,0$" followed by the share type.
		resCode = "#:res:" + armyCounts[0] + ",";
		resCode = resCode + armyCounts[1] + "," + armyCounts[2]
				+ "," + armyCounts[3]+","+armyCounts[4];
		resCode = resCode +"$"+shareType;
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For public and league, loading is hidden and the window closed right after
				// execute, without waiting for the task.
				activity.showLoading();
				VoiceMessageInfo info = new VoiceMessageInfo();
				// The share code travels in filePath.
				info.filePath = resCode;
				info.duration = MainSceneUi.getDuration();
				switch (channelType) {
				case 0:
					info.actionType = 0;
					new VoiceMessageTask(info).execute();
					activity.hideLoading();
					activity.windowManager.closeWindow();
					break;
				case 1:
					info.actionType = 1;
					new VoiceMessageTask(info).execute();
					activity.hideLoading();
					activity.windowManager.closeWindow();
					break;
				case 2:
					info.actionType = 2;
					String name = privateName.getText().toString();
					// An empty name shows notice S10489 and hides loading, leaving the window
					// open.
					if (name.length() > 0) {
					
						// A listener is registered for 6002. When 6002 finishes, its shareId and
						// the current resCode are set on request 6007 and the same listener is
						// registered for it. Only when 6007 finishes is loading hidden and the
						// window closed.
						ShareTextRequest request = (ShareTextRequest) GameData
								.getProtocol().getRequest(6002);
						request.setMessage(name);
						GameData.getProtocol()
								.registerListener(new ProtocolListener() {
									@Override
									public void onProtocolFinished(
											Protocol protocol) {
										switch (protocol.protocolId) {
										case 6002:
		
											ShareTextRequest request = (ShareTextRequest) protocol;
											ShareVoiceRequest shareRequest = (ShareVoiceRequest) GameData
													.getProtocol()
													.getRequest(6007);
											shareRequest.setPayload(
													request.shareId, resCode);
											GameData.getProtocol()
													.registerListener(this,
															6007);
											break;
										case 6007:
											GameData.getProtocol()
													.registerListener(this, 1030);
											
											activity.hideLoading();
											activity.windowManager.closeWindow();
											break;
										}
									}
								}, 6002);
						
					} else {
						AlertManager.getInstance().notice.show(R.string.S10489);
						activity.hideLoading();
					}
					break;
				}
			}
		});
		// Typing any name selects the private channel. Clearing the name leaves the check boxes as
		// they are.
		privateName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = s.toString();
				if (name.length() > 0) {
					privateCheck.setChecked(true);
					publicCheck.setChecked(false);
					leagueCheck.setChecked(false);
					channelType = 2;
				}
			}
		});
		// Checking one box unchecks the other two, which runs their listeners with false. Each of
		// those sees this box checked and leaves the button alone. Checking enables the button
		// only if some count is above zero and never disables it. Unchecking disables it only when
		// no other box is checked.
		privateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					publicCheck.setChecked(false);
					leagueCheck.setChecked(false);
					// Focus leaves the name field once a channel box is checked.
					privateName.clearFocus();
					channelType = 2;
					if (armyCounts[0] > 0 || armyCounts[1] > 0||armyCounts[2]>0||armyCounts[3]>0||armyCounts[4]>0) {
						inviteButton.setEnabled(true);
					}

				} else {
					if (publicCheck.isChecked() || leagueCheck.isChecked()) {

					} else {
						inviteButton.setEnabled(false);
					}
				}
			}
		});
		publicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					privateCheck.setChecked(false);
					leagueCheck.setChecked(false);
					privateName.clearFocus();
					channelType = 0;
					if (armyCounts[0] > 0 || armyCounts[1] > 0||armyCounts[2]>0||armyCounts[3]>0||armyCounts[4]>0) {
						inviteButton.setEnabled(true);
					}
				} else {
					if (privateCheck.isChecked() || leagueCheck.isChecked()) {
					} else {
						inviteButton.setEnabled(false);
					}
				}
			}
		});
		leagueCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					publicCheck.setChecked(false);
					privateCheck.setChecked(false);
					privateName.clearFocus();
					channelType = 1;
					if (armyCounts[0] > 0 || armyCounts[1] > 0||armyCounts[2]>0||armyCounts[3]>0||armyCounts[4]>0) {
						inviteButton.setEnabled(true);
					}
				} else {
					if (publicCheck.isChecked() || privateCheck.isChecked()) {

					} else {
						inviteButton.setEnabled(false);
					}

				}
			}
		});
		// Each of the five rows gets an icon and a seek bar from 0 to max. max is the long limit
		// or stored amount cast to int.
		for (int i = 0; i < 5; i++) {
			View itemView = View.inflate(activity,
					R.layout.dialog_map_expedition_content_army_list_item, null);
			LinearLayout llSeekBar = (LinearLayout) itemView
					.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);
			ImageView heard = (ImageView) itemView
					.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
			heard.setImageResource(armyIcons[i]);
			final int index = i;
			int max = 0;
			if(shareType==0){
				max = (int) ResourceProducer.getInstance().getLimit(i);
			}else
			{
				max = (int) ResourceProducer.getInstance().getStored(i);
			}
			// onValueChanged only updates the label while dragging. armyCounts, the button state
			// and resCode change only in onTrackingStopped.
			seekBars[i] = new GameSeekBar(activity,
					new GameSeekBar.SeekListener() {
						@Override
						public void onValueChanged(long value) {
							seekBars[index].setRightLabel1Text(String
									.valueOf(value));
						}

						@Override
						public void onTrackingStopped(SeekBar seekBar) {

							armyCounts[index] = seekBar.getProgress();
							if (armyCounts[0] == 0 && armyCounts[1] == 0 && armyCounts[2]==0 &&armyCounts[3] == 0&&armyCounts[4]==0) {
								inviteButton.setEnabled(false);
							} else {
								if (privateCheck.isChecked()
										|| publicCheck.isChecked()
										|| leagueCheck.isChecked()) {
									inviteButton.setEnabled(true);
								} else {
									inviteButton.setEnabled(false);
								}
							}
							resCode = "#:res:" + armyCounts[0] + ",";
							resCode = resCode + armyCounts[1] + ","
									+ armyCounts[2] + "," + armyCounts[3]+","+armyCounts[4];
							resCode = resCode +"$"+shareType;
						}
					}, 0, max);
			// The typed-entry button receives the same max as the bar, so ArmyInputCallback can
			// clamp against it.
			seekBars[i].setInputOnClickListener(new ArmyInputClickListener(
					this, max, index));
			// Every bar starts at zero to match the zero-filled armyCounts.
			seekBars[i].setProgress(0);
			seekBars[i].setRightLabel1Text("0");
			llSeekBar.addView(seekBars[i]);
			// 添加单条兵种布局到容器
			armyList.addView(itemView);
		}
		return contentView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public View createLeftView() {
		View contentView = View.inflate(activity, R.layout.res_share_layout_left, null);
		privateCheck = (CheckBox) contentView.findViewById(R.id.channel_private);
		publicCheck = (CheckBox) contentView.findViewById(R.id.channel_public);
		leagueCheck = (CheckBox) contentView.findViewById(R.id.channel_league);
		privateName = (EditText) contentView.findViewById(R.id.private_name);
		// Public is checked here before createBottomView attaches the listeners, so no listener
		// runs and channelType keeps its default 0.
		publicCheck.setChecked(true);
		return contentView;
	}

	@Override
	public View createRightView() {
		View contentView = View.inflate(activity, R.layout.res_share_layout_right, null);
		// armyList receives the five rows that createBottomView builds.
		armyList = (LinearLayout) contentView.findViewById(R.id.res_share_list);
		
		return contentView;
	}
	
}

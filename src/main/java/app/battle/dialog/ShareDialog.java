/*
 * Builds a large alert that shares a map coordinate to chat. The constructor encodes the position
 * and zone into shareCode, hides the channel label and type row, and wires three check boxes.
 * Checking one box unchecks the other two and records channelType. Confirm sends shareCode through
 * a VoiceMessageTask to the public or league channel. For a private target it first looks the
 * player up by name, then sends a share request to that player.
 */
package app.battle.dialog;

import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.share.PlayerQueryRequest;
import app.net.request.ShareVoiceRequest;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ShareDialog extends AlertContent {
	public int posX;
	public int posY;	
	/**
	 * Changed only by the check-box and name listeners; the default 0 matches the public box
	 * checked at construction.
	 */
	public byte channelType;
	/**
	 * The same payload is sent whichever channel is chosen.
	 */
	public String shareCode; 

	public ShareDialog(int x, int y, int zone) {
		posX = x;
		posY = y;
		size = AlertSize.Large;
		titleLeftAligned = true;
		hasCloseButton = true;

		setTitle(activity.getResources().getString(R.string.nv01s792));
		contentView = View.inflate(activity, R.layout.coordinate_share_layout, null);

		TextView channelChooseTxt = (TextView) contentView.findViewById(R.id.channel_choose_txt);
		channelChooseTxt.setVisibility(View.GONE);
		
		LinearLayout typeLayout = (LinearLayout) contentView.findViewById(R.id.type_choose_layout);
		typeLayout.setVisibility(View.GONE);
		
		final CheckBox privateCheck = (CheckBox) contentView.findViewById(R.id.channel_private);
		final CheckBox publicCheck = (CheckBox) contentView.findViewById(R.id.channel_public);
		final CheckBox leagueCheck = (CheckBox) contentView.findViewById(R.id.channel_league);
		final EditText privateName = (EditText) contentView.findViewById(R.id.private_name);
		final Button confirmButton = (Button) contentView.findViewById(R.id.share_confirm);
		
		// For x 12, y 34 and zone 5 this gives #12,34$10$5.
		shareCode = "#" + x + "," + y + "$10$" + zone; 
		// Checked before any listener is attached, so no listener runs here and channelType stays
		// at its default 0.
		publicCheck.setChecked(true);
		
		privateName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				if (text.toString().length() > 0) {
					privateCheck.setChecked(true);
					publicCheck.setChecked(false);
					leagueCheck.setChecked(false);
					channelType = 2;
				}
			}
		});

		// The setChecked(false) calls below fire the other boxes' else branch, and confirm stays
		// enabled there because this box is already checked. Unchecking the last checked box
		// disables confirm until a channel is picked again.
		privateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					publicCheck.setChecked(false);
					leagueCheck.setChecked(false);
					privateName.clearFocus();
					channelType = 2;
					confirmButton.setEnabled(true);
				} else {
					if ((!publicCheck.isChecked()) && (!leagueCheck.isChecked())) {
						confirmButton.setEnabled(false);
					}
				}
			}
		});
		
		publicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					privateCheck.setChecked(false);
					leagueCheck.setChecked(false);
					privateName.clearFocus();
					channelType = 0;
					confirmButton.setEnabled(true);
				} else {
					if ((!privateCheck.isChecked()) && (!leagueCheck.isChecked())) {
						confirmButton.setEnabled(false);
					}
				}
			}
		});

		leagueCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					publicCheck.setChecked(false);
					privateCheck.setChecked(false);
					privateName.clearFocus();
					channelType = 1;
					confirmButton.setEnabled(true);
				} else {
					if ((!privateCheck.isChecked()) && (!publicCheck.isChecked())) {
						confirmButton.setEnabled(false);
					}
				}
			}
		});

		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch hides the loading indicator again, except a private share whose
				// reply chain never arrives at 6007.
				getDialogActivity(ShareDialog.this).showLoading();
				VoiceMessageInfo shareVoiceInfo = new VoiceMessageInfo();
				shareVoiceInfo.filePath = shareCode;
				// The voice-message fields carry the share data: filePath holds shareCode and
				// duration holds the current server time.
				shareVoiceInfo.duration = CountdownView.getServerTime();
				switch (channelType) {
				case 0:
					shareVoiceInfo.actionType = 0;
					// The task is only started; the loading indicator, the alert and the success
					// toast are handled without waiting for its result.
					VoiceMessageTask shareVoiceTask = new VoiceMessageTask(shareVoiceInfo);
					shareVoiceTask.execute();
					// 0 是公共频道
					getPublicChannelActivity(ShareDialog.this).hideLoading();
					AlertManager.hide();
					MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
					break;

				case 1:
					shareVoiceInfo.actionType = 1;
					shareVoiceTask = new VoiceMessageTask(shareVoiceInfo);
					shareVoiceTask.execute();
					// 1 是联盟频道
					getLeagueChannelActivity(ShareDialog.this).hideLoading();
					AlertManager.hide();
					MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
					break;

				case 2:
					shareVoiceInfo.actionType = 2;
					String playerName = privateName.getText().toString();
					// An empty name shows a toast and hides loading but leaves the alert open for
					// another try.
					if (playerName.length() > 0) {
						PlayerQueryRequest playerReq = (PlayerQueryRequest) GameData.getInstance().getMessage(6002);
						playerReq.setPlayerName(playerName);
						GameData.getInstance().sendRequest(new ProtocolListener() {
							@Override
							public void onProtocolFinished(Protocol protocolMsg) {
								// Replies are told apart by protocolId matching the codes 6002 and
								// 6007. The same listener is passed again so it also receives the
								// next reply.
								switch (protocolMsg.protocolId) {
								case 6002:
									PlayerQueryRequest queryReq = (PlayerQueryRequest) protocolMsg;
									ShareVoiceRequest shareReq = (ShareVoiceRequest) GameData.getInstance().getMessage(6007);
									shareReq.setShareData(queryReq.playerId,
											shareCode);
									// Second step: the share request carries the player id found
									// by the 6002 lookup.
									GameData.getInstance().sendRequest(this, 6007);
									break;

								case 6007:
									// Sends a 1030 request through this listener; the switch has
									// no case for 1030, so its reply changes nothing here.
									GameData.getInstance().sendRequest(this, 1030);
									
									getPrivateChannelActivity(ShareDialog.this).hideLoading();
									AlertManager.hide();
									MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
									break;
								}
							}
						}, 6002);
					} else {
						MainSceneUi.getInstance().animToast.show(R.string.S10489);
						getEmptyNameActivity(ShareDialog.this).hideLoading();

					}

					// 2是私聊频道
						break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * All five getters return the same activity.
	 */
	public static GameActivity getDialogActivity(ShareDialog shareDialog) {
		return shareDialog.activity;
	}

	public static GameActivity getPublicChannelActivity(ShareDialog shareDialog) {
		return shareDialog.activity;
	}

	public static GameActivity getLeagueChannelActivity(ShareDialog shareDialog) {
		return shareDialog.activity;
	}

	public static GameActivity getPrivateChannelActivity(ShareDialog shareDialog) {
		return shareDialog.activity;
	}

	public static GameActivity getEmptyNameActivity(ShareDialog shareDialog) {
		return shareDialog.activity;
	}
}

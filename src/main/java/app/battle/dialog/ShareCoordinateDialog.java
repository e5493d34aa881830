/*
 * Dialog that lets the player share map coordinates as a tagged code into the public, league or
 * private chat channel. Two groups of check boxes act as radio groups: the share type picks the
 * code's suffix and the channel picks channelType. Confirm is enabled only while each group has a
 * box checked. Confirm sends public and league shares right away through a voice message task.
 * Private shares first resolve the typed name through protocol 6002, then send the code via 6007.
 */
package app.battle.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belleria.war2victorylib.R;

import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.chat.PrivateChannelRequest;
import app.net.request.ShareVoiceRequest;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

public class ShareCoordinateDialog extends AlertContent {
	// 0: public channel, 1: league channel, 2: private channel
	public byte channelType;
	public int sectorX;
	public int sectorY;
	/**
	 * Takes the form "#x,y$k", where k is 0 for share only, 1 for attack and 2 for defense; sector
	 * 12,34 shared as attack gives "#12,34$1".
	 */
	public String shareCode;

	public ShareCoordinateDialog(final int x, final int y) {
		this.sectorX = x;
		this.sectorY = y;

		super.size = AlertSize.Large;
		super.titleLeftAligned = true;
		super.hasCloseButton = true;

		setTitle(activity.getResources().getString(R.string.nv01s788));

		contentView = View.inflate(activity, R.layout.coordinate_share_layout,
				null);

		final CheckBox shareOnly = (CheckBox) contentView
				.findViewById(R.id.coordinate_share_only);

		final CheckBox shareAttack = (CheckBox) contentView
				.findViewById(R.id.coordinate_share_attack);

		final CheckBox shareDefense = (CheckBox) contentView
				.findViewById(R.id.coordinate_share_defense);

		final CheckBox channelPrivate = (CheckBox) contentView
				.findViewById(R.id.channel_private);

		final CheckBox channelPublic = (CheckBox) contentView
				.findViewById(R.id.channel_public);

		final CheckBox channelLeague = (CheckBox) contentView
				.findViewById(R.id.channel_league);

		final EditText privateNameText = (EditText) contentView
				.findViewById(R.id.private_name);

		final Button confirmButton = (Button) contentView
				.findViewById(R.id.share_confirm);

		// Defaults match the pre-checked boxes: share only with the public channel, where
		// channelType is already 0. The boxes are checked before any listener is attached, so no
		// callback runs for them.
		shareCode = "#" + x + "," + y + "$" + 0;
		shareOnly.setChecked(true);
		channelPublic.setChecked(true);

		privateNameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// A non-empty name switches to the private channel; checking the private box runs
				// its listener, which also clears focus from this field. Clearing the text does
				// not switch back.
				if (edit.toString().length() > 0) {
					channelPrivate.setChecked(true);
					channelPublic.setChecked(false);
					channelLeague.setChecked(false);

					channelType = 2;
				}
			}
		});

		// Checking a channel box unchecks the other two; those uncheck callbacks see one box still
		// checked and leave confirm enabled. Unchecking the only checked box disables confirm but
		// keeps the last channelType.
		channelPrivate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean checked) {
						if (checked) {
							channelPublic.setChecked(false);
							channelLeague.setChecked(false);
							privateNameText.clearFocus();

							channelType = 2;

							// Confirm turns on only when a share type is also chosen.
							if (shareOnly.isChecked() || shareAttack.isChecked()
									|| shareDefense.isChecked()) {
								confirmButton.setEnabled(true);
							}
						} else if (!channelPublic.isChecked()
								&& !channelLeague.isChecked()) {
							confirmButton.setEnabled(false);
						}
					}
				});

		channelPublic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean checked) {
						if (checked) {
							channelPrivate.setChecked(false);
							channelLeague.setChecked(false);
							privateNameText.clearFocus();

							channelType = 0;

							if (shareOnly.isChecked() || shareAttack.isChecked()
									|| shareDefense.isChecked()) {
								confirmButton.setEnabled(true);
							}
						} else if (!channelPrivate.isChecked()
								&& !channelLeague.isChecked()) {
							confirmButton.setEnabled(false);
						}
					}
				});

		channelLeague
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean checked) {
						if (checked) {
							channelPublic.setChecked(false);
							channelPrivate.setChecked(false);
							privateNameText.clearFocus();

							channelType = 1;

							if (shareOnly.isChecked() || shareAttack.isChecked()
									|| shareDefense.isChecked()) {
								confirmButton.setEnabled(true);
							}
						} else if (!channelPrivate.isChecked()
								&& !channelPublic.isChecked()) {
							confirmButton.setEnabled(false);
						}
					}
				});

		// Share types follow the same exclusive pattern, each rewriting the suffix of shareCode.
		shareOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				if (checked) {
					shareAttack.setChecked(false);
					shareDefense.setChecked(false);
					privateNameText.clearFocus();

					shareCode = "#" + x + "," + y + "$" + 0;

					if (channelPublic.isChecked() || channelPrivate.isChecked()
							|| channelLeague.isChecked()) {
						confirmButton.setEnabled(true);
					}
				} else if (!shareAttack.isChecked() && !shareDefense.isChecked()) {
					// No share type is left checked, so confirm is disabled.
					confirmButton.setEnabled(false);
				}
			}
		});

		shareAttack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				if (checked) {
					shareOnly.setChecked(false);
					shareDefense.setChecked(false);
					privateNameText.clearFocus();

					shareCode = "#" + x + "," + y + "$" + 1;

					if (channelPublic.isChecked() || channelPrivate.isChecked()
							|| channelLeague.isChecked()) {
						confirmButton.setEnabled(true);
					}
				} else if (!shareOnly.isChecked() && !shareDefense.isChecked()) {
					confirmButton.setEnabled(false);
				}
			}
		});

		shareDefense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				if (checked) {
					shareOnly.setChecked(false);
					shareAttack.setChecked(false);
					privateNameText.clearFocus();

					shareCode = "#" + x + "," + y + "$" + 2;

					if (channelPublic.isChecked() || channelPrivate.isChecked()
							|| channelLeague.isChecked()) {
						confirmButton.setEnabled(true);
					}
				} else if (!shareAttack.isChecked() && !shareOnly.isChecked()) {
					confirmButton.setEnabled(false);
				}
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the private path, loading stays visible until the 6007 reply arrives or the
				// name is found empty.
				activity.showLoading();
				// The info's duration carries the current server time and its filePath carries the
				// share code.
				long duration = CountdownView.getServerTime();
				VoiceMessageInfo info = new VoiceMessageInfo();
				info.filePath = shareCode;
				info.duration = duration;

				switch (channelType) {
					// Public and league shares do not wait for a reply: the task is started and
					// the dialog closes with a toast straight away.
					case 0 :
						info.actionType = 0;
						new VoiceMessageTask(info).execute();
						activity.hideLoading();
						AlertManager.hide();
						MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
						break;
					case 1 :
						info.actionType = 1;
						new VoiceMessageTask(info).execute();
						activity.hideLoading();
						AlertManager.hide();
						MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
						break;
					// Private shares need a name; the same listener handles both replies, so it
					// branches on protocolId.
					case 2 :
						info.actionType = 2;
						String privateName = privateNameText.getText().toString();
						if (privateName.length() > 0) {
							PrivateChannelRequest channelRequest = ((PrivateChannelRequest) GameData
									.getInstance().intent(6002));
							channelRequest.send(privateName);
							GameData.getInstance().register(
									new ProtocolListener() {

										@Override
										public void onProtocolFinished(Protocol obj) {
											// The 6002 reply's targetId goes with the share code
											// into the 6007 request, and the listener then
											// registers itself for 6007.
											if (obj.protocolId == 6002) {
												PrivateChannelRequest req = (PrivateChannelRequest) obj;
												ShareVoiceRequest shareReq = (ShareVoiceRequest) GameData
														.getInstance()
														.intent(6007);
												shareReq.send(req.targetId, shareCode);
												GameData.getInstance().register(
														this,
														6007);
											} else if (obj.protocolId == 6007) {
												// On the 6007 reply the listener registers itself
												// for 1030 before closing the dialog and showing the
												// same toast as the other channels.
												GameData
														.getInstance()
														.register(
																this,
																1030);
												activity.hideLoading();
												AlertManager.hide();
												MainSceneUi.getInstance().animToast.show(R.string.nv01s790);
											}
										}
									}, 6002);
						} else {
							// With an empty name only a toast appears and the dialog stays open
							// for correction.
							MainSceneUi.getInstance().animToast.show(R.string.S10489);
							activity.hideLoading();
						}
						break;
					default :
						break;
				}
			}
		});

	}

}

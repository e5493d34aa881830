/*
 * Builds the settings screen as a single scroll view and wires each control to its effect. Account
 * buttons exist only in debug mode and are further gated by whether ServerConfig.deviceId is set
 * and by account result types 4 and 5. Switching server, feedback and the version check each show
 * loading, send a protocol request and open their next window from the listener. Toggles are kept
 * in two preference files: "setting" holds hardware acceleration, the anonymous switch and four
 * soldier-line flags, and "game_settings" holds music and sound effects. A line toggle or a
 * successful anonymous-switch reply sets refreshMap, and onHide then pushes the line flags to the
 * map view.
 */
package app.account.ui;

import app.account2.AccountManager;
import app.battle.map.MapView;
import app.engine.GameConfig;
import app.game.action.DialogHelper;
import app.game.action.SoundManager;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolClient;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.reply.FlagRequest;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.scene.Scene;
import app.seprotocol.basic.UpdateCheck;
import app.support.SupportHelper;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import feedback.FeedbackDialog;
import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.BlacklistFragment;
import app.ui.toast.UpdateDialog;
import account.phone.LoginPanel;
import account.phone.PasswordPanel;
import account.phone.PhoneRebindPanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

public class SettingWindow extends SingleScrollWindow {
	private TextView accountText;
	/**
	 * Set by line toggles and by the anonymous-switch reply. onHide reads and clears it, so the
	 * map is updated at most once per hide.
	 */
	private boolean refreshMap = false;
	/**
	 * Holds the "setting" preference file. onHide, the checkboxes and PreferenceToggleListener all
	 * use it, so keys "16" to "22" live in this one file.
	 */
	private SharedPreferences sharedPreferences;

	public SettingWindow(TabWindow parentWindow) {
		super(GameActivity.instance, parentWindow);
		sharedPreferences = activity.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		setTitleRes(R.string.S10025);
	}

	@Override
	public void onHide() {
		if (refreshMap) {
			// It is cleared before the scene check, so a later hide with no new changes skips the
			// update even if the map was not the current scene this time.
			refreshMap = false;
			Scene currentScene = GameActivity.instance.getCurrentScene();
			// Only a scene of type 2 is cast to MapView. For any other scene the pending refresh
			// is dropped.
			if (currentScene.getType() == 2) {
				MapView mapView = (MapView) currentScene;
				// The defaults (true) must match the ones the checkboxes use in
				// createScrollContent. Otherwise a never-toggled line could show in the UI and be
				// hidden on the map.
				byte showFromSelf = sharedPreferences.getBoolean(
						"16", true) ? (byte) 1
						: (byte) 0;
				byte showFromAlly = sharedPreferences.getBoolean(
						"17", true) ? (byte) 1
						: (byte) 0;
				byte showToSelf = sharedPreferences.getBoolean(
						"18", true) ? (byte) 1 : (byte) 0;
				byte showToAlly = sharedPreferences.getBoolean(
						"19", true) ? (byte) 1 : (byte) 0;
				// Each flag is 1 when its line is shown and 0 when hidden, passed in the order
				// from-self, from-ally, to-self, to-ally, which matches keys 16 to 19.
				mapView.setPrefFlags(showFromSelf, showFromAlly, showToSelf, showToAlly);
			}
		}
	}

	@Override
	public View createScrollContent() {
		View view = View.inflate(activity, R.layout.setting_window_layout,
				null);

		View layoutAccount = view.findViewById(R.id.layout_account);
		Button btnRegisterAccount = (Button) view
				.findViewById(R.id.btn_regist_account);
		Button btnChangeAccount = (Button) view
				.findViewById(R.id.btn_change_account);
		Button btnModifyPwd = (Button) view.findViewById(R.id.modify_pwd);
		Button bt_mobile = (Button) view.findViewById(R.id.modify_number);

		// Outside debug mode the whole account block is hidden and none of its listeners or the
		// accountText field are set, which is why onRefresh tests accountText for null.
		if (!ServerConfig.debugMode) {
			layoutAccount.setVisibility(View.GONE);
		} else {
			layoutAccount.setVisibility(View.VISIBLE);

			btnRegisterAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					openRegisterAccount();
				}
			});

			btnChangeAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					// LoginPanel opens on tab 1 only when the saved "way_type" is 2. A missing
					// value reads as -1 and keeps the panel's default tab.
					TabWindow2 p = new LoginPanel(SettingWindow.this, activity.gameInfo);
					// 自动跳转至手机登录
					if (activity.getSharedPreferences(
							"login_way", Context.MODE_PRIVATE)
							.getInt("way_type", -1) == 2) {
						p.selectTab(1);
					}
					baseWindow.showWindow(p);
				}
			});

			// The change-password button appears only when a device id is set.
			if (TextUtils.isEmpty(ServerConfig.deviceId)) {
				btnModifyPwd.setVisibility(View.GONE);
			} else {
				btnModifyPwd.setVisibility(View.VISIBLE);
				btnModifyPwd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 0);
						// Result types 4 and 5 open the local PasswordPanel. Any other type first
						// loads SSO info through AccountManager, with the change-password page
						// passed as both arguments.
						if (AccountManager.getAccountInfo().getResultType() == 4
								|| AccountManager.getAccountInfo().getResultType() == 5) {
							PasswordPanel p = new PasswordPanel(activity,
									SettingWindow.this, null);
							activity.windowManager.showWindow(p);
						} else {
							ChangePasswordPage changePasswordPage = new ChangePasswordPage(
									SettingWindow.this);
							AccountManager.loadSsoInfoChecked(changePasswordPage,
									changePasswordPage);
						}

					}
				});
			}

			// 当前账号
			accountText = (TextView) view.findViewById(R.id.txt_cur_account);
			// With a device id, the label shows the id and the register button is hidden. Without
			// one, the label keeps its layout text and the register button is shown.
			if (!TextUtils.isEmpty(ServerConfig.deviceId)) {
				accountText.setText(ServerConfig.deviceId);
				btnRegisterAccount.setVisibility(View.GONE);
			} else {
				btnRegisterAccount.setVisibility(View.VISIBLE);
			}

			// Phone rebinding needs both a device id and result type 4 or 5, the same types that
			// send password changes to PasswordPanel.
			if (!TextUtils.isEmpty(ServerConfig.deviceId)
					&& (AccountManager.getAccountInfo().getResultType() == 4 || AccountManager
							.getAccountInfo().getResultType() == 5)) {
				bt_mobile.setVisibility(View.VISIBLE);
				bt_mobile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 0);
						PhoneRebindPanel p = new PhoneRebindPanel(
								SettingWindow.this.activity, SettingWindow.this, ServerConfig.deviceId);
						activity.windowManager.showWindow(p);
					}
				});
			} else {
				bt_mobile.setVisibility(View.GONE);
			}
		}

		// 当前服务器
		((TextView) view.findViewById(R.id.txt_cur_server)).setText(ServerConfig.gameServerName);

		Button btnSwitchServer = (Button) view
				.findViewById(R.id.btn_switch_server);
		btnSwitchServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				switchServer();
			}
		});

		((LinearLayout)view.findViewById(R.id.helpshift_help_layout)).setVisibility(View.GONE);
		((ImageView)view.findViewById(R.id.helpshift_under_line)).setVisibility(View.GONE);

		Button btnFeekback = (Button) view.findViewById(R.id.btn_feedback);
		btnFeekback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				sendFeedback();
			}
		});

		// Reply 6 carries server-side switches. feedbackFlag 1 shows the feedback row and its
		// divider, and reportFlag 1 shows the report link. Any other value hides them.
		CheckRewardData check = (CheckRewardData)GameData.getInstance().getProtocol(6);
		View layoutFeedback=view.findViewById(R.id.feedback_layout);
		View under_line=view.findViewById(R.id.feedback_line);
		layoutFeedback.setVisibility(check.feedbackFlag == 1 ? View.VISIBLE : View.GONE);
		under_line.setVisibility(check.feedbackFlag == 1 ? View.VISIBLE : View.GONE);

		Button btnBlacklist = (Button) view.findViewById(R.id.btn_blacklist);
		btnBlacklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.windowManager
						.showWindow(new BlacklistFragment(SettingWindow.this));
			}
		});

		view.findViewById(R.id.blacklist_layout);
		view.findViewById(R.id.blacklist_line);

		GradientTextView btnEula = (GradientTextView) view
				.findViewById(R.id.btn_eula);
		btnEula.setColor(2);
		btnEula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnEula.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				openEula();
			}
		});

		// 隐私政策
		GradientTextView btnPrivacy = (GradientTextView) view
				.findViewById(R.id.btn_privacy);
		btnPrivacy.setColor(2);
		btnPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				openPrivacyPolicy();
			}
		});

		// 检查更新
		GradientTextView btnVersionUpdate = (GradientTextView) view
				.findViewById(R.id.btn_version_update);
		btnVersionUpdate.setColor(2);
		btnVersionUpdate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnVersionUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				checkVersionUpdate();
			}
		});
		// While the activity has a pending action, the version-check link keeps its space in the
		// layout but is not drawn.
		btnVersionUpdate
				.setVisibility(GameActivity.instance.pendingAction ? View.INVISIBLE
						: View.VISIBLE);

		GradientTextView helpshift_report = (GradientTextView) view
				.findViewById(R.id.sobot_reportissue);
		helpshift_report.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		helpshift_report.setColor(2);
		helpshift_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				SupportHelper.openServiceCenter(activity.getApplicationContext());
			}
		});
		helpshift_report.setVisibility(check.reportFlag == 1 ? View.VISIBLE : View.GONE);

		// 开启硬件加速
		CheckBox cboxHardware = (CheckBox) view.findViewById(R.id.cbox_hardware);
		cboxHardware.setChecked(sharedPreferences.getBoolean(
				"22", true));
		cboxHardware.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new value is committed before the dialog opens, so it is already stored when
				// the dialog's button exits the game.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("22", isChecked);
				editor.commit();

				DialogHelper.showMessageRes(R.string.nv01s902,
						new View.OnClickListener() {
							public void onClick(View v) {
								activity.exitGame();
							}
						});
			}
		});
		// Below API level 26 the hardware checkbox and its label are hidden, and any stored "22"
		// value is left untouched.
		if (Build.VERSION.SDK_INT < 26) {
			cboxHardware.setVisibility(View.GONE);
			view.findViewById(R.id.text_hardware).setVisibility(View.GONE);
		}

		// 音乐开关
		CheckBox cboxSoundVolume = (CheckBox) view
				.findViewById(R.id.cbox_sound_volume);
		cboxSoundVolume.setChecked(isSoundVolumeEnabled());
		cboxSoundVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The choice is saved before loadSettings so the sound manager reads the new
				// value. Music is then started or released to match it.
				saveSoundVolumeSetting(isChecked);

				SoundManager soundManager = SoundManager.getInstance();
				soundManager.loadSettings();
				if (isChecked) {
					soundManager.playCurrentMusic();
				} else {
					soundManager.releaseMusic();
				}
			}
		});

		// 音效开关
		CheckBox cboxSoundEffect = (CheckBox) view.findViewById(R.id.cbox_sound_effect);
		cboxSoundEffect.setChecked(isSoundEffectEnabled());
		cboxSoundEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The same save-then-reload order is used as for music, with no playback change
				// because effects play on demand.
				saveSoundEffectSetting(isChecked);
				SoundManager.getInstance().loadSettings();
			}
		});

		TextView versionInfoText = (TextView) view.findViewById(R.id.txt_version_info);
		StringBuffer stringBuffer = new StringBuffer();
		// The version line is formatted from versionName and versionCode. A non-empty extraText is
		// appended after a second resource string.
		stringBuffer.append(String.format(activity.getString(R.string.nv01s079),
				GameConfig.versionName, GameConfig.versionCode));
		if (!TextUtils.isEmpty(GameConfig.extraText)) {
			stringBuffer.append(String.format(activity.getString(R.string.nv01s968))
					+ GameConfig.extraText);
		}
		versionInfoText.setText(stringBuffer.toString());

		ProfileReply profileReply = (ProfileReply) GameData.getInstance().getProtocol(
				1017);
		// visibleFlag 0 maps to a checked switch, and any other value maps to unchecked.
		boolean bflag = profileReply.visibleFlag == 0?true:false;
		CheckBox mAnonymousSwitch = (CheckBox) view
				.findViewById(R.id.anonymous_switch);
		mAnonymousSwitch.setChecked(bflag);
		mAnonymousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Loading is shown here but hidden only in the protocolId 1017 branch of the
				// listener.
				GameActivity.instance.showLoading();
				// The cached request object 1023 is filled and sent, and the listener is
				// registered for both ids 1023 and 1017.
				FlagRequest request = (FlagRequest)GameData.getInstance().getProtocol(1023);
				// the flag is the inverse of the switch state
				request.setFlag(isChecked? (byte)0 : (byte)1);
				GameData.getInstance().send(new ProtocolListener(){
						@Override
						public void onProtocolFinished(Protocol protocol) {
							// Only the 1017 reply stores the switch under "21" and marks the map
							// for refresh. isChecked is the value captured from the enclosing
							// toggle.
							if (protocol.protocolId == 1017) {
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("21", isChecked);
								editor.commit();
								refreshMap = true;
								GameActivity.instance.hideLoading();
							}
						}}
				,1023 ,1017);
			}
		});

		// from self
		CheckBox lineFromSelf = (CheckBox) view
				.findViewById(R.id.soldier_line_from_self_box);
		lineFromSelf
				.setChecked(sharedPreferences.getBoolean("16", true));
		// Each line checkbox writes its own key through PreferenceToggleListener, which also sets
		// refreshMap for onHide.
		lineFromSelf
				.setOnCheckedChangeListener(new PreferenceToggleListener("16"));

		// from ally
		CheckBox lineFromAlly = (CheckBox) view
				.findViewById(R.id.soldier_line_from_ally_box);
		lineFromAlly
				.setChecked(sharedPreferences.getBoolean("17", true));
		lineFromAlly
				.setOnCheckedChangeListener(new PreferenceToggleListener("17"));

		// to self
		CheckBox lineToSelf = (CheckBox) view
				.findViewById(R.id.soldier_line_to_self_box);
		lineToSelf
				.setChecked(sharedPreferences.getBoolean("18", true));
		lineToSelf
				.setOnCheckedChangeListener(new PreferenceToggleListener("18"));

		// to ally
		CheckBox lineToAlly = (CheckBox) view
				.findViewById(R.id.soldier_line_to_ally_box);
		lineToAlly
				.setChecked(sharedPreferences.getBoolean("19", true));
		lineToAlly
				.setOnCheckedChangeListener(new PreferenceToggleListener("19"));

		return view;
	}

	@Override
	public View createBottomView() {
		return null;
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

	/**
	 * The default is true, so music counts as on until the player turns it off. The key must match
	 * saveSoundVolumeSetting.
	 */
	public static boolean isSoundVolumeEnabled() {
		SharedPreferences sp = GameActivity.instance.getSharedPreferences(
				"game_settings", Context.MODE_PRIVATE);
		return sp.getBoolean("sound_volume", true);
	}

	public static boolean isSoundEffectEnabled() {
		SharedPreferences sp = GameActivity.instance.getSharedPreferences(
				"game_settings", Context.MODE_PRIVATE);
		// The key "sound_effct" is spelled the same way in saveSoundEffectSetting. Both spellings
		// must stay identical, or the saved choice is never read back.
		return sp.getBoolean("sound_effct", true);
	}

	public class PreferenceToggleListener implements
			CompoundButton.OnCheckedChangeListener {
		private String key;
		/**
		 * One editor is taken from the "setting" file when the listener is built and reused for
		 * every toggle, with each change committed at once.
		 */
		private SharedPreferences.Editor editor;

		public PreferenceToggleListener(String key) {
			this.key = key;
			this.editor = sharedPreferences.edit();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			editor.putBoolean(key, isChecked);
			editor.commit();
			refreshMap = true;
		}
	}

	@Override
	public void onRefresh() {
		// accountText is still null outside debug mode, because createScrollContent looks it up
		// only there.
		if (accountText != null && !TextUtils.isEmpty(ServerConfig.deviceId)) {
			accountText.setText(ServerConfig.deviceId);
		}
	}

	/**
	 * In debug mode, registering goes through AccountManager.login with the bind page passed as
	 * both arguments. Otherwise the page is shown directly.
	 */
	public void openRegisterAccount() {
		BindAccountPage bindAccountPage = new BindAccountPage(this);
		if (ServerConfig.debugMode) {
			AccountManager.login(bindAccountPage, bindAccountPage);
		} else {
			baseWindow.showWindow(bindAccountPage);
		}
	}

	/**
	 * Loading stays up until the server-list reply, id 2, arrives. State code 1 opens
	 * ServerSelectWindow, and any other state shows the error message as a toast.
	 */
	public void switchServer() {
		GameActivity.instance.showLoading();
		ProtocolClient.getInstance().send(new ProtocolListener() {
			@Override
			public void onProtocolFinished(Protocol protocol) {
				if (protocol.protocolId == 2) {
					GameActivity.instance.hideLoading();
					if (protocol.stateCode == 1) {
						ServerSelectWindow serverWindow = new ServerSelectWindow(
								SettingWindow.this);
						baseWindow.showWindow(serverWindow);
					} else {
						MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
					}
				}
			}
		}, 2);
	}

	public void saveSoundEffectSetting(boolean isChecked) {
		SharedPreferences sp = GameActivity.instance.getSharedPreferences(
				"game_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("sound_effct", isChecked);
		editor.commit();
	}

	public void saveSoundVolumeSetting(boolean isChecked) {
		SharedPreferences sp = GameActivity.instance.getSharedPreferences(
				"game_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("sound_volume", isChecked);
		editor.commit();
	}

	/**
	 * Loading is shown until reply 9006 arrives. State code 1 opens the feedback dialog, and any
	 * other state shows the server's error message as a toast.
	 */
	public void sendFeedback() {
		GameActivity.instance.showLoading();
		GameData.getInstance().send(new ProtocolListener() {
			@Override
			public void onProtocolFinished(Protocol protocol) {
				// Only the callback whose protocolId is 9006 is handled; others leave the loading
				// indicator as it is.
				if (protocol.protocolId == 9006) {
					GameActivity.instance.hideLoading();
					if (protocol.stateCode == 1) {
						GameActivity.instance.hideLoading();
						FeedbackDialog feedbackWindow = new FeedbackDialog(
								SettingWindow.this);
						baseWindow.showWindow(feedbackWindow);
					} else {
						GameActivity.instance.hideLoading();
						MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
					}
				}
			}
		}, 9006);

	}

	public void openPrivacyPolicy() {
		PrivacyPolicyPage page = new PrivacyPolicyPage(this);
		baseWindow.showWindow(page);
	}

	/**
	 * Status 0 means no update and shows a toast. Status 2 opens a mandatory UpdateDialog, and any
	 * other non-zero status opens an optional one with the reply's message, version and download
	 * link.
	 */
	public void checkVersionUpdate() {
		GameActivity.instance.showLoading();
		ProtocolClient.getInstance().send(new ProtocolListener() {
			@Override
			public void onProtocolFinished(Protocol protocol) {
				if (protocol.protocolId == 5) {
					GameActivity.instance.hideLoading();
					UpdateCheck ack = (UpdateCheck) protocol;
					if (ack.status == 0) {
						MainSceneUi.getInstance().animToast
								.showRes(R.string.S09836);
					} else {
						final boolean isMandatory = ack.status == 2;
						UpdateDialog dialog = new UpdateDialog(isMandatory, ack.message,
								ack.newVersion, ack.downloadUrl);
						baseWindow.showWindow(dialog);
					}
				}
			}
		}, 5);
	}

	public void openEula() {
		// The EULA window is opened with this window as its parent, so its reloadOnClose stays
		// false and hiding it does not reload the game info.
		EulaWindow eulaPage = new EulaWindow(this);
		baseWindow.showWindow(eulaPage);
	}
}

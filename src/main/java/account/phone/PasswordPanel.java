/*
 * Serves two modes, chosen by whether phoneNumber is empty. With no number it resets a password
 * using an SMS code; with a number it creates a password for that phone and can then log in
 * through LoginHandler. Server calls run on a private HandlerThread that the constructor starts
 * and onHide quits, and each result is posted back to the UI thread to hide the loading indicator
 * and show a toast or move on. In reset mode the panel also observes the SecondTicker to count
 * down the SMS button. After a login, onLoginResult records the account and completeLogin switches
 * to it.
 */
package account.phone;

import app.game.action.DialogHelper;
import app.game.action.SecureStore;
import app.game.action.SoundPlayer;
import app.net.ServerConfig;
import app.error.BusinessException;
import app.error.NetworkException;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.battle.dialog.InfoAlertDialog;
import app.ui.mainscene.MainSceneUi;
import app.account2.AccountManager;
import app.account2.LoginHandler;
import app.account.login.LoginResponse;
import app.account.login.ValidationResult;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.config.callback.StatusCallback;
import app.account.util.DesCipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class PasswordPanel extends TabWindow implements Observer, StatusCallback, RequestHandler {

	/**
	 * createContentView binds only the views of the layout it inflates. phoneInput, codeInput and
	 * smsCodeButton exist only in reset mode, and phoneText only in set mode.
	 */
	public EditText phoneInput;
	public EditText passwordConfirmInput;

	public Button smsCodeButton;
	public TextView phoneText;
	public String phoneNumber;
	public EditText codeInput;
	public EditText passwordInput;

	/**
	 * -1 means no countdown is running. A successful code request sets it to 60, and update lowers
	 * it once per tick.
	 */
	public int countdown = -1;

	/**
	 * Every network request is posted to this thread's looper, so onHide must run to stop it.
	 */
	public HandlerThread workerThread;

	public PasswordPanel(GameActivity parent, final TabWindow navigator, String phoneNumber) {
		super(parent, navigator);
		this.phoneNumber = phoneNumber;

		View.OnClickListener listener = null;
		// An empty number means reset mode. The panel registers for ticks so update can drive the
		// SMS button countdown, and onHide unregisters under the same condition.
		if (TextUtils.isEmpty(phoneNumber)) {
			SecondTicker.getInstance().registerObserver(EventCodes.eventCode999, this);

			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSoundById(R.raw.button_sound_close);

					// With a navigator the panel returns to the previous window; otherwise it
					// replaces itself with a LoginChooseView built on the game info.
					if (navigator != null) {
						baseWindow.goBack();
					} else {
						LoginChooseView view = new LoginChooseView(GameActivity.instance, GameActivity.instance.gameInfo);
						baseWindow.replaceWindow(view);
					}
				}
			};
		} else {
			// The right button exists only in set mode with a navigator. After the
			// R.string.nv01s941 dialog is confirmed, it marks the reminder as shown, records the
			// account, saves the login token and switches account without calling createPassword.
			if (navigator != null) {
				setRightClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogHelper.showMessageRes(R.string.nv01s941, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SharedPreferences mobilePref = activity.getSharedPreferences("set_pwd_remind", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = mobilePref.edit();
								// The key includes ServerConfig.deviceId, so the reminder flag is
								// kept separately for each deviceId value.
								editor.putBoolean("has_reminded" + ServerConfig.deviceId, true);
								editor.commit();
								recordPasswordHistory();

								String secret = GameActivity.instance.loginToken;

								GameActivity.instance.loginInProgress = true;
								SecureStore.setFlag(GameActivity.instance, true);
								// loginInProgress has just been set, so the token is saved. A
								// SecureStore exception only prints and shows a toast; the account
								// switch below still goes ahead.
								if (GameActivity.instance.loginInProgress) {
									try {
										SecureStore.saveSecret(GameActivity.instance, secret);
									} catch (NetworkException e) {
										e.printStackTrace();
										MainSceneUi.getInstance().animToast.showRes(R.string.set_auto_login_failed);
									} catch (BusinessException e) {
										e.printStackTrace();
										MainSceneUi.getInstance().animToast.showRes(R.string.set_auto_login_failed);
									}
								}

								GameActivity.instance.showLoading();

								// The current user's id is stored in ServerConfig.language before
								// switchAccount is called with phoneNumber.
								ServerConfig.language = GameActivity.instance.gameInfo.getUserInfo().getBelleriaId();
								GameActivity.instance.gameInfo.switchAccount(phoneNumber);

								GameActivity.instance.windowManager.closeWindow();
							}
						});
					}
				});
			}

			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogHelper.showMessageRes(R.string.nv01s941, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GameActivity.instance.showLoading();
							SharedPreferences mobilePref = activity.getSharedPreferences("set_pwd_remind", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mobilePref.edit();
							editor.putBoolean("has_reminded" + ServerConfig.deviceId, true);
							editor.commit();
							recordPasswordHistory();

							// Without a navigator only startLogin is called. With one, the same
							// token save and account switch as the right button run. The window
							// closes in both cases.
							if (navigator == null) {
								GameActivity.instance.gameInfo.startLogin();
							} else {
								String secret = GameActivity.instance.loginToken;

								GameActivity.instance.loginInProgress = true;
								SecureStore.setFlag(GameActivity.instance, true);
								if (GameActivity.instance.loginInProgress) {
									try {
										SecureStore.saveSecret(GameActivity.instance, secret);
									} catch (NetworkException e) {
										e.printStackTrace();
										MainSceneUi.getInstance().animToast.showRes(R.string.set_auto_login_failed);
									} catch (BusinessException e) {
										e.printStackTrace();
										MainSceneUi.getInstance().animToast.showRes(R.string.set_auto_login_failed);
									}
								}

								ServerConfig.language = GameActivity.instance.gameInfo.getUserInfo().getBelleriaId();
								GameActivity.instance.gameInfo.switchAccount(phoneNumber);
							}

							GameActivity.instance.windowManager.closeWindow();
						}
					});
				}
			};
		}

		setLeftClickListener(listener);
		// Each click below builds a new Handler on this thread's looper, so the thread must
		// already be started when the views are created.
		workerThread = new HandlerThread("mobileThread");
		workerThread.start();
	}

	@Override
	public View createContentView() {
		View view = null;
		// Set mode shows the number read-only and binds only the two password fields. Reset mode
		// also binds the number input, the code input and the SMS button.
		if (!TextUtils.isEmpty(phoneNumber)) {
			view = View.inflate(GameActivity.instance, R.layout.phone_set_password, null);

			phoneText = (TextView) view.findViewById(R.id.phone_number);
			passwordInput = (EditText) view.findViewById(R.id.password);
			passwordConfirmInput = (EditText) view.findViewById(R.id.password_confirm);

			phoneText.setText(phoneNumber);
		} else {
			view = View.inflate(GameActivity.instance, R.layout.phone_reset_password, null);

			phoneInput = (EditText) view.findViewById(R.id.phone_number_input);
			codeInput = (EditText) view.findViewById(R.id.code);
			smsCodeButton = (Button) view.findViewById(R.id.get_sms_verification_code);
			passwordInput = (EditText) view.findViewById(R.id.password);
			passwordConfirmInput = (EditText) view.findViewById(R.id.password_confirm);

			smsCodeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 0);

					GameActivity.instance.showLoading();
					// The request runs on workerThread. Result type 1 counts as success: the UI
					// thread then starts the 60-tick countdown and disables the button. Any other
					// result shows the server message, if one is present.
					new Handler(workerThread.getLooper()).post(new Runnable() {

						@Override
						public void run() {
							LoginResponse res = AccountManager.generateMobileVerifyCode(phoneInput.getText().toString().trim());
							if (res.getResultType().intValue() == 1) {
								GameActivity.instance.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										GameActivity.instance.hideLoading();
										countdown = 60;
										smsCodeButton.setEnabled(false);
									}
								});
							} else {
								final String message = res.getMessage();
								GameActivity.instance.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										GameActivity.instance.hideLoading();
										if (message != null) MainSceneUi.getInstance().animToast.showText(message);
									}
								});
							}
						}
					});
				}
			});
		}

		return view;
	}

	@Override
	public View createBottomView() {
		LinearLayout ll = new LinearLayout(GameActivity.instance);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		Button confirm = new Button(GameActivity.instance);
		confirm.setBackgroundResource(R.drawable.button_selector_bottom_normal);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(14);
		View.OnClickListener listener = null;

		if (TextUtils.isEmpty(phoneNumber)) {
			confirm.setText("确认并修改");
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);

					// The checks run in order: matching passwords first, then a non-empty phone
					// and code. Each failure shows a toast and returns before any request is sent.
					if (!passwordsMatch()) {
						MainSceneUi.getInstance().animToast.showRes(R.string.nv01s940);
						return;
					}

					if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
						MainSceneUi.getInstance().animToast.showRes(R.string.B0026);
						return;
					}

					GameActivity.instance.showLoading();
					new Handler(workerThread.getLooper()).post(new Runnable() {

						@Override
						public void run() {
							// The confirm field is sent as the new password; after the check above
							// it equals the first field once trimmed. On success the window goes
							// back.
							LoginResponse res = AccountManager.updatePassword(phoneInput.getText().toString().trim(), passwordConfirmInput.getText().toString().trim(), codeInput.getText().toString().trim());
							if (res.getResultType().intValue() == 1) {
								GameActivity.instance.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										GameActivity.instance.hideLoading();
										MainSceneUi.getInstance().animToast.showRes(R.string.nv01s942);
										GameActivity.instance.windowManager.goBack();
									}
								});
							} else {
								final String message = res.getMessage();
								GameActivity.instance.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										GameActivity.instance.hideLoading();
										if (message != null) MainSceneUi.getInstance().animToast.showText(message);
									}
								});
							}
						}
					});
				}
			};
		} else {
			confirm.setText("确认并登录");
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);

					// Only the password match is checked here, because the phone number came from
					// the constructor.
					if (!passwordsMatch()) {
						MainSceneUi.getInstance().animToast.showRes(R.string.nv01s940);
						return;
					}

					GameActivity.instance.showLoading();
					new Handler(workerThread.getLooper()).post(new Runnable() {

						@Override
						public void run() {
							LoginResponse res = AccountManager.createPassword(phoneNumber, passwordConfirmInput.getText().toString().trim());
							if (res.getResultType().intValue() == 1) {
								// The follow-up login runs only when ServerConfig.debugMode is
								// set. It clears loginInProgress and the SecureStore flag, logs
								// out, then starts LoginHandler with type 5 and two empty strings,
								// passing this panel as both handler and callback.
								if (ServerConfig.debugMode) {
									GameActivity.instance.loginInProgress = false;
									SecureStore.setFlag(GameActivity.instance, false);
									AccountManager.logout();
									new LoginHandler(PasswordPanel.this).loginAsync(PasswordPanel.this, 5, "", "");
								}
							} else {
								final String message = res.getMessage();
								GameActivity.instance.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										GameActivity.instance.hideLoading();
										if (message != null) MainSceneUi.getInstance().animToast.showText(message);
									}
								});
							}
						}
					});
				}
			};
		}

		confirm.setOnClickListener(listener);
		ll.addView(confirm);

		return ll;
	}

	@Override
	public void onSelected() {

	}

	// Keeps up to ten encrypted accounts; once every slot is taken by another account, the slot at "index" is overwritten.
	public void recordPasswordHistory() {
		// Slots are keyed "1" to "10", each with a "time"+slot timestamp. The stored value is
		// ServerConfig.deviceId encrypted by DesCipher.encryptDes.
		SharedPreferences mobilePref = activity.getSharedPreferences("config4", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mobilePref.edit();
		// index starts at 1 and advances only when a full table forces an overwrite.
		int index = mobilePref.getInt("index", 1);
		int taken = 0;
		// If encryption throws, nothing is written and the exception is only printed.
		try {
			long time = System.currentTimeMillis();
			String desMobile = DesCipher.encryptDes(ServerConfig.deviceId);
			int i = 1;
			for (; i <= 10; i++) {
				String mobile = mobilePref.getString(String.valueOf(i), "");
				if (TextUtils.isEmpty(mobile)) {
					editor.putString(String.valueOf(i), desMobile);
					editor.putLong("time" + i, time);
					editor.commit();
					break;
				} else {
					if (mobile.equals(desMobile)) {
						// 如果已经存在，则直接跳过
						break;
					}
				}
				taken++;
			}
			// taken counts only slots held by other values, because an empty slot or a match
			// breaks out before the increment. It therefore reaches 10 only when all ten slots
			// differ. Example: slots 1 to 10 are full and index is 3, so slot 3 is overwritten and
			// index becomes 4.
			if (taken == 10) {
				editor.putString(String.valueOf(index), desMobile);
				editor.putLong("time" + index, time);
				editor.putInt("index", index + 1);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same ten-slot scheme as recordPasswordHistory, but in "config5" with "item"+slot
	 * keys, and every write also blanks "value"+slot. A matching entry is not skipped: its value
	 * is cleared and its time refreshed.
	 */
	public void recordPasswordItem() {
		SharedPreferences mobilePref = activity.getSharedPreferences("config5", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mobilePref.edit();
		int index = mobilePref.getInt("index", 1);
		int taken = 0;
		try {
			long time = System.currentTimeMillis();
			String desMobile = DesCipher.encryptDes(ServerConfig.deviceId);
			int i = 1;
			for (; i <= 10; i++) {
				String mobile = mobilePref.getString("item" + i, "");
				if (TextUtils.isEmpty(mobile)) {
					editor.putString("item" + i, desMobile);
					editor.putString("value" + i, "");
					editor.putLong("time" + i, time);
					editor.commit();
					break;
				} else {
					if (mobile.equals(desMobile)) {
						editor.putString("value" + i, "");
						editor.putLong("time" + i, time);
						editor.commit();
						break;
					}
				}
				taken++;
			}
			if (taken == 10) {
				editor.putString("item" + index, desMobile);
				editor.putString("value" + index, "");
				editor.putLong("time" + index, time);
				editor.putInt("index", index + 1);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The texts are compared after trimming, so surrounding spaces are ignored and two empty
	 * fields count as a match.
	 */
	public boolean passwordsMatch() {
		return passwordInput.getText().toString().trim().equals(passwordConfirmInput.getText().toString().trim());
	}

	@Override
	public void onHide() {
		// Unregisters only in reset mode, matching the constructor. Quitting workerThread stops
		// the looper that every request handler posts to.
		if (TextUtils.isEmpty(phoneNumber)) {
			SecondTicker.getInstance().unregisterObserver(EventCodes.eventCode999);
		}
		if (workerThread != null) {
			workerThread.quit();
		}
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onLoginResult(final ValidationResult response) {
		// ServerConfig.deviceId must be set to the returned email before recordPasswordItem runs,
		// because that method encrypts deviceId. The login then completes with the returned id and
		// email.
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameActivity.instance.hideLoading();
				GameActivity.instance.gameInfo.setUserInfo(response);
				ServerConfig.deviceId = response.getEmail();
				recordPasswordItem();
				completeLogin(response.getBelleriaId(), response.getEmail());
			}
		});
	}

	@Override
	public void attach(ResponseCallback callback) {
		// Answers with type 5, the same value passed to loginAsync, plus the shown phone number
		// and the trimmed confirm password. phoneText exists only in set mode.
		callback.onResponse(5, phoneText.getText().toString().trim(), passwordConfirmInput.getText().toString().trim(), this);
	}

	@Override
	public void detach(ResponseCallback callback) {
		// Gives the same answer as attach.
		callback.onResponse(5, phoneText.getText().toString().trim(), passwordConfirmInput.getText().toString().trim(), this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void update(Observable arg0, Object arg1) {
		if (countdown > 0) {
			countdown--;
			smsCodeButton.setText(String.valueOf(countdown));
		} else if (countdown != -1) {
			countdown = -1;
			smsCodeButton.setText("获取验证码");
			smsCodeButton.setEnabled(true);
		}
	}

	@Override
	public void onFailure(int code, final String errorMessage) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameActivity.instance.hideLoading();
				AlertManager.show(GameActivity.instance, new InfoAlertDialog(GameActivity.instance, errorMessage));
			}
		});
	}

	/**
	 * Logs out first unless loginInProgress is set; after the debugMode path above it is false, so
	 * logout runs. It then stores serverId in ServerConfig.language, switches to the account named
	 * by email and closes this window.
	 */
	public final void completeLogin(String serverId, String email) {
		GameActivity.instance.showLoading();

		if (!GameActivity.instance.loginInProgress) {
			AccountManager.logout();
		}

		ServerConfig.language = serverId;
		GameActivity.instance.gameInfo.switchAccount(email);

		baseWindow.closeWindow();
	}
}

/*
 * Changes the phone number bound to an account in two steps. First an SMS code is requested for a
 * new number; then the current number, the new number and both codes are sent to
 * AccountManager.changeMobile. Requests run on a HandlerThread that the constructor starts and
 * onHide stops, and their results are posted back to the UI thread. The panel observes the
 * SecondTicker for its whole life so update can count the SMS button down. On success the new
 * number replaces ServerConfig.deviceId and the user's email, the window closes and the account is
 * logged out.
 */
package account.phone;

import app.game.action.SecureStore;
import app.game.action.SoundPlayer;
import app.net.ServerConfig;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.account2.AccountManager;
import app.account.login.LoginResponse;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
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

public class PhoneRebindPanel extends TabWindow implements Observer {

	public EditText secondCodeInput;

	public Button smsCodeButton;
	public TextView phoneText;
	public String phoneNumber;
	public EditText codeInput;

	public EditText phoneInput;

	/**
	 * -1 when idle and 60 after a successful code request; update lowers it once per tick.
	 */
	public int countdown = -1;

	public HandlerThread workerThread;
	
	public PhoneRebindPanel(GameActivity parent, TabWindow navigator, String phoneNumber) {
		super(parent, navigator);
		// Registered unconditionally, unlike PasswordPanel; onHide always unregisters it.
		SecondTicker.getInstance().registerObserver(EventCodes.eventCode999, this);
		this.phoneNumber = phoneNumber;
		workerThread = new HandlerThread("mobileThread");
		workerThread.start();
	}

	@Override
	public View createContentView() {
		View view = View.inflate(GameActivity.instance, R.layout.phone_rebind_number, null);

		phoneText = (TextView) view.findViewById(R.id.phone_number);
		codeInput = (EditText) view.findViewById(R.id.code);
		secondCodeInput = (EditText) view.findViewById(R.id.code2);

		phoneInput = (EditText) view.findViewById(R.id.phone_number_input);
		smsCodeButton = (Button) view.findViewById(R.id.get_sms_verification_code2);

		// phoneText holds the current number. The code request compares the new number against it
		// and sends it as the old number.
		phoneText.setText(phoneNumber);

		smsCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);

				// The new number must be non-empty and must differ from the current one; otherwise
				// a toast is shown and no request is sent.
				if ("".equals(phoneInput.getText().toString().trim())) {
					MainSceneUi.getInstance().animToast.showRes(R.string.B0026);
					return;
				}

				if (phoneText.getText().toString().trim().equals(phoneInput.getText().toString().trim())) {
					MainSceneUi.getInstance().animToast.showRes(R.string.nv01s966);
					return;
				}

				GameActivity.instance.showLoading();
				new Handler(workerThread.getLooper()).post(new Runnable() {

					@Override
					public void run() {
						// Result type 1 starts the 60-tick countdown and disables the button. Any
						// other result shows the server message, if one is present.
						LoginResponse res = AccountManager.generateVerifyCodeForChangeMobile(phoneText.getText().toString().trim(), phoneInput.getText().toString().trim());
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
		confirm.setText("确认并绑定");
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				final String newPhone = phoneInput.getText().toString().trim();
				String verify = codeInput.getText().toString().trim();
				String msgVerify = secondCodeInput.getText().toString().trim();
				// All three inputs are required. The request sends the phoneNumber field as the
				// old number, which matches phoneText because createContentView copied it there.
				if ("".equals(newPhone) || "".equals(verify) || "".equals(msgVerify)) {
					MainSceneUi.getInstance().animToast.showRes(R.string.B0026);
					return;
				}
				
				GameActivity.instance.showLoading();
				new Handler(workerThread.getLooper()).post(new Runnable() {

					@Override
					public void run() {
						LoginResponse res = AccountManager.changeMobile(phoneNumber, newPhone, verify, msgVerify);
						if (res.getResultType().intValue() == 1) {
							GameActivity.instance.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									GameActivity.instance.hideLoading();
									// The order here is fixed: the new number is stored in
									// ServerConfig.deviceId and the user info's email, a toast is
									// shown, the window closes, the SecureStore flag is cleared,
									// and the account is logged out.
									ServerConfig.deviceId = newPhone;
									GameActivity.instance.gameInfo.getUserInfo().setEmail(newPhone);
									MainSceneUi.getInstance().animToast.showRes(R.string.nv01s943);
									GameActivity.instance.windowManager.closeWindow();
									SecureStore.setFlag(GameActivity.instance, false);
									AccountManager.logout();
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
		ll.addView(confirm);

		return ll;
	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onHide() {
		// Stops the ticks and the worker thread that the constructor set up.
		SecondTicker.getInstance().unregisterObserver(EventCodes.eventCode999);
		if (workerThread != null) {
			workerThread.quit();
		}
	}

	@Override
	public void onRemove() {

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
	public void onRefresh() {

	}
}

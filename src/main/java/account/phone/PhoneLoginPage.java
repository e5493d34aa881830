/*
 * Runs a phone-number login page with two modes: SMS verification code (loginWay 0) and password
 * (loginWay 1). Two buttons switch between them, and the mode saved in the "login_way" preferences
 * is restored at start. Each mode keeps its own remembered accounts in a separate preferences file
 * ("config4" or "config5"), in numbered slots passed through DesCipher along with last-used times.
 * loadAccounts reads these into the dropdown adapter, and saveCodeAccount or savePasswordAccount
 * records the account after a login. SMS code requests run on a dedicated HandlerThread and start
 * a countdown that SecondTicker drives through update. The login button leads to
 * submitCredentials, and onLoginResult then either shows the set-password panel or saves the
 * account and enters the game.
 */
package account.phone;

import app.account.login.LoginResponse;
import app.account.login.ValidationResult;
import app.account.util.DesCipher;
import app.account2.AccountManager;
import app.account2.LoginHandler;
import app.account.ui.EulaWindow;
import app.battle.dialog.InfoAlertDialog;
import app.core.ServerLogin;
import app.error.BusinessException;
import app.error.NetworkException;
import app.game.action.SecureStore;
import app.game.action.SoundPlayer;
import app.net.ServerConfig;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowFrame;
import app.ui.mainscene.MainSceneUi;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.config.callback.StatusCallback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as a tab page, as an Observer of SecondTicker ticks, and as the StatusCallback and
 * RequestHandler that login code reports back to.
 */
public class PhoneLoginPage extends TabWindow implements Observer , StatusCallback ,RequestHandler{

	public ServerLogin controller;
	public byte loginWay;//0代表手机验证码登录，1代表密码登录

	public Button toPasswordButton; // 切换到密码登录按钮
	public Button toCodeButton;//切换到手机验证码登录按钮
	/**
	 * Opens the remembered-account dropdown built by showAccountDropdown.
	 */
	public ImageButton spinnerButton;
	/**
	 * Created lazily on the first dropdown open and reused after that, so its width stays fixed at
	 * what emailInput measured then.
	 */
	public PopupWindow popupWindow;
	/**
	 * While non-null, submitCredentials hands credentials to this callback instead of starting a
	 * LoginHandler; attach and detach set it.
	 */
	public ResponseCallback callback;

	// 登录方式一(手机验证码方式)
	public EditText emailInput;  // 手机号输入框
	public EditText codeInput; // 验证码输入框
	public Button smsCodeButton; // 获取短信验证码按钮
	public HandlerThread smsThread;// 用来向后台请求短信验证码的线程
	/**
	 * -1 means no countdown is running; update counts a positive value down once per tick and
	 * restores the button after it reaches 0.
	 */
	public int countdown = -1;  // 重新获取验证码前剩余的秒数
	// 登录方式一Over

	// 登录方式二(密码登录方式)
	public EditText passwordInput; // 密码输入框
	public CheckBox autoLoginCheckBox;// 自动登录选择框
	// 登录方式二Over

	public Button forgetPasswordButton; // 忘记密码按钮
	public Button statementButton; // 登录界面底部的条款与声明按钮
	public Button loginButton; // 登录按钮

	/**
	 * Only the back behaviour depends on parentTab: with a parent, back pops the navigator;
	 * without one, the window is replaced by a LoginChooseView.
	 */
	public PhoneLoginPage(GameActivity activity, ServerLogin controller,
			TabWindow parentTab) {
		super(activity, parentTab);
		this.controller = controller;
		// Registers for the per-tick event that drives update; onHide unregisters it.
		SecondTicker.getInstance().registerObserver(
				EventCodes.eventCode999, this);

		this.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSoundById(R.raw.button_sound_close);
				if (parentTab != null) {
					getNavigator(PhoneLoginPage.this).goBack();
				} else {
					LoginChooseView loginChooseBG = new LoginChooseView(GameActivity.instance, getController(PhoneLoginPage.this));
					getPageManager(PhoneLoginPage.this).replaceWindow(loginChooseBG);
				}
			}
		});
		// Stops the page from being dismissed implicitly, so leaving it goes through the left
		// button handler above.
		this.setDismissible(false);
		this.setTitle("手机号登录");

		// Started here so its looper exists before the SMS button posts work to it; onHide quits
		// it.
		this.smsThread = new HandlerThread("mobileCodeThread");
		smsThread.start();
	}

	/**
	 * Returns the hosting window frame; getNavigator and getStatementNavigator return this same
	 * baseWindow.
	 */
	public static WindowFrame getPageManager(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.baseWindow;
	}

	/**
	 * Holds the accounts of the current mode only, newest first and at most 10 after loadAccounts;
	 * the adapter reads it directly.
	 */
	public List<AccountEntry> accounts = new ArrayList<AccountEntry>();//账号信息
	/**
	 * Must exist before loadAccounts runs, because loadAccounts ends by notifying it.
	 */
	public AccountAdapter accountAdapter;  //存储账号信息的适配器

	/**
	 *登录成功后,记住账号密码
	 */
	public final void rememberPassword(String password){
		// A failure to store the secret only shows a toast; the login that called this continues.
		try{
			SecureStore.saveSecret(GameActivity.instance,password);
		}catch(NetworkException e){
			e.printStackTrace();
			MainSceneUi.getInstance().animToast.showTextRes(R.string.set_auto_login_failed);
		}catch(BusinessException e){
			e.printStackTrace();
			MainSceneUi.getInstance().animToast.showTextRes(R.string.set_auto_login_failed);
		}
	}


	/**
	 * Rebuilds accounts from the preferences file of the current loginWay, sorts it newest first,
	 * keeps at most 10, writes the result back through saveAccounts and refreshes the dropdown.
	 * Any read or decrypt exception is printed and whatever entries were already added are still
	 * sorted and saved.
	 */
	public void loadAccounts() {
		accounts.clear();
		try{
			// Code mode stores the account under key "i" and its time under "time"+i; password
			// mode uses "item"+i, "value"+i and "time"+i.
			if(loginWay == 0){
				SharedPreferences sp = activity.getSharedPreferences("config4", Activity.MODE_PRIVATE);
				// With no count stored, slot 1 is still checked; empty slots are skipped, so gaps
				// in the numbering are allowed.
				int currentMax = sp.getInt("acc_count", 1);
				for(int i = 1; i <= currentMax; i++){
					String account = sp.getString(String.valueOf(i), "");
					if(!TextUtils.isEmpty(account)){
						AccountEntry entry = new AccountEntry();
						entry.account = DesCipher.decryptDes(account);
						entry.lastUsedTime = sp.getLong("time" + i, 0);
						accounts.add(entry);
					}
				}
			}else{
				SharedPreferences sp = activity.getSharedPreferences("config5", Activity.MODE_PRIVATE);
				int currentMax = sp.getInt("acc_count", 1);
				for(int i = 1; i <= currentMax; i++){
					String account = sp.getString("item" + i, "");
					String password = sp.getString("value" + i, "");
					if(!TextUtils.isEmpty(account)){
						AccountEntry entry = new AccountEntry();
						entry.account = DesCipher.decryptDes(account);
						// An empty stored password stays empty instead of being decrypted, so
						// every password-mode entry has a non-null password, which the adapter's
						// click handler relies on.
						if(password.length() > 0) entry.password = DesCipher.decryptDes(password);
						else entry.password = "";
						entry.lastUsedTime = sp.getLong("time" + i, 0);
						accounts.add(entry);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Sorts by lastUsedTime descending: for times 5 and 9, 5 - 9 = -4, so compare returns 1
		// and the entry at 9 comes first.
		Collections.sort(accounts, new Comparator<AccountEntry>(){
			@Override
			public int compare(AccountEntry obj1, AccountEntry obj2) {
				long compValue = obj1.lastUsedTime - obj2.lastUsedTime;
				if(compValue > 0) return -1;
				else if(compValue < 0) return 1;
				else return 0;
			}

		});

		// Drops everything past the tenth newest entry, so the slots written back never exceed 10.
		while(accounts.size() > 10)
			accounts.remove(10);
		// Writes the sorted, trimmed list back, which renumbers the slots so slot 1 holds the most
		// recent account.
		saveAccounts();
		accountAdapter.notifyDataSetChanged();
	}


	// 点击弹出的下拉界面逻辑
	public void showAccountDropdown() {
		// The popup and its ListView are built once; later calls only show the existing popup
		// again.
		if (popupWindow == null) {
			ListView lv = new ListView(GameActivity.instance);
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.setAdapter(accountAdapter);
			lv.setBackgroundResource(R.drawable.lark);
			// Width follows the phone input so the list lines up under it, with height set by its
			// content.
			popupWindow = new PopupWindow(lv, emailInput.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// A transparent background drawable is set so that touches outside reach this
			// interceptor. It dismisses on ACTION_OUTSIDE and returns false so the touch is not
			// consumed.
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						getPopupWindow(PhoneLoginPage.this).dismiss();
						return false;
					}
					return false;
				}
			});
		}
		// Anchors the list directly below the phone input with no offset.
		popupWindow.showAsDropDown(this.emailInput, 0, 0);
	}


	/**
	 * Writes accounts back to the current mode's preferences file in list order: slot i takes
	 * entry i-1. Slots from 11 up to the previously stored count are removed. acc_count is then
	 * set to the list size, so after a load the count matches the number of non-empty slots.
	 */
	public void saveAccounts() {
		try{
			//下拉列表逻辑
			if(loginWay == 0){
				SharedPreferences sp = activity.getSharedPreferences("config4", Activity.MODE_PRIVATE);
				Editor edit = sp.edit();
				// The loop bound is the count stored before this write, not the new list size.
				int currentMax = sp.getInt("acc_count", 1);
				for(int i = 1; i <= currentMax; i++){
					if(i <= 10){
						AccountEntry entry = accounts.get(i - 1);
						edit.putString(String.valueOf(i), DesCipher.encryptDes(entry.account));
						edit.putLong("time" + i, entry.lastUsedTime);
					}else{
						edit.remove(String.valueOf(i));
						edit.remove("time" + i);
					}
				}

				// commit writes synchronously, so the next read of this file sees the renumbered
				// slots.
				edit.putInt("acc_count", accounts.size());
				edit.commit();
			}else if(loginWay == 1){
				SharedPreferences sp = activity.getSharedPreferences("config5", Activity.MODE_PRIVATE);
				Editor edit = sp.edit();
				int currentMax = sp.getInt("acc_count", 1);
				for(int i = 1; i <= currentMax; i++){
					if(i <= 10){
						AccountEntry entry = accounts.get(i - 1);
						edit.putString("item" + i, DesCipher.encryptDes(entry.account));
						// An account saved without auto-login keeps an empty "value" entry, which
						// loadAccounts reads back as an empty password.
						if(TextUtils.isEmpty(entry.password)) edit.putString("value" + i, "");
						else edit.putString("value" + i, DesCipher.encryptDes(entry.password));
						edit.putLong("time" + i, entry.lastUsedTime);
					}else{
						edit.remove("item" + i);
						edit.remove("value" + i);
						edit.remove("time" + i);
					}
				}

				edit.putInt("acc_count", accounts.size());
				edit.commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * One remembered account; password is only filled for password-mode entries, and lastUsedTime
	 * is the System.currentTimeMillis value saved at login.
	 */
	public  class AccountEntry{
		public String account;
		public String password;
		public long lastUsedTime;
	}

	/**
	 * Feeds the dropdown ListView directly from the outer accounts list; the list must be
	 * refreshed through notifyDataSetChanged after it changes.
	 */
	public class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, since entries have no stable key.
			return position;
		}

		public class AccountViewHolder {
			public TextView phoneText;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Reuses the recycled row's holder when present, so findViewById only runs for newly
			// inflated rows.
			AccountViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(GameActivity.instance,
						R.layout.spinner_item_layout, null);
				holder = new AccountViewHolder();
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.phone_number_text);
				convertView.setTag(holder);
			} else {
				holder = (AccountViewHolder) convertView.getTag();
			}
			// The click listener is set again on every bind, so a recycled row always acts on its
			// current position.
			holder.phoneText.setText(accounts.get(position).account);
			// Choosing a row copies the account into the phone input and closes the popup.
			holder.phoneText.setOnClickListener((new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getEmailInput(PhoneLoginPage.this).setText(accounts.get(position).account);
					// In password mode a saved password also fills the password field and ticks
					// auto-login; an empty one clears both, so the checkbox reflects whether a
					// password was remembered.
					if(getLoginWay(PhoneLoginPage.this) == 1){
						if(accounts.get(position).password.length() > 0){
							getPasswordInput(PhoneLoginPage.this).setText(accounts.get(position).password);
							getAutoLoginCheckBox(PhoneLoginPage.this).setChecked(true);
						}else{
							getPasswordInput(PhoneLoginPage.this).setText("");
							getAutoLoginCheckBox(PhoneLoginPage.this).setChecked(false);
						}
					}
					getPopupWindow(PhoneLoginPage.this).dismiss();
				}
			}));
			return convertView;
		}
	}


	/**
	 * Records the just-logged-in account (ServerConfig.deviceId, set by onLoginResult just before)
	 * in the code-mode file. It reuses the first empty slot or refreshes the time of the matching
	 * slot. When every slot up to acc_count holds another account, it appends one slot past the
	 * end. For example, with acc_count 3 holding A, B and C and the current account D, all three
	 * mismatch, so D goes into slot 4 and acc_count becomes 4.
	 */
	public void saveCodeAccount(){
		SharedPreferences sp = activity.getSharedPreferences("config4", Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		// acc_count is only written on the append path; filling an empty slot or refreshing a
		// match leaves the stored count as it was.
		int currentMax = sp.getInt("acc_count", 1);
		try{
			long currentTime = System.currentTimeMillis();
			// The stored values are compared in their ciphered form, so matching depends on
			// encryptDes giving the same output for the same input.
			String userAcc = DesCipher.encryptDes(ServerConfig.deviceId);
			int indexIsNotEmpty = 0;
			// Each branch of the loop either commits and stops, or counts one occupied slot, so
			// indexIsNotEmpty reaches currentMax only when nothing matched and nothing was empty.
			for(int i = 1; i <= currentMax; i++){
				String tmp = sp.getString(String.valueOf(i), "");
				if(TextUtils.isEmpty(tmp)){
					edit.putString(String.valueOf(i), userAcc);
					edit.putLong("time" + i, currentTime);
					edit.commit();
					break;
				}else{
					if(!tmp.equals(userAcc)){
						indexIsNotEmpty++;
						continue;
					}else{
						edit.putLong("time" + i, currentTime);
						edit.commit();
						break;
					}
				}
			}
			/*
			 * 所有位置都已被其他账号占用，把当前账号追加到末尾
			 */
			if(indexIsNotEmpty == currentMax){
				currentMax++;
				edit.putString(String.valueOf(currentMax),
						userAcc);
				edit.putLong("time" + currentMax, currentTime);
				edit.putInt("acc_count", currentMax);
				edit.commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same slot rules as saveCodeAccount, applied to the password-mode file, and it also stores
	 * the password entered at login.
	 */
	public void savePasswordAccount(){
		SharedPreferences sp = activity.getSharedPreferences("config5", Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		int currentMax = sp.getInt("acc_count", 1);
		try{
			long currentTime = System.currentTimeMillis();
			// deviceId holds the email set by onLoginResult; loginToken holds the password text
			// the login button stored.
			String userAcc = DesCipher.encryptDes(ServerConfig.deviceId);
			// Ciphered up front even when it ends up unused, because each of the three write paths
			// below may need it.
			String userPwd = DesCipher.encryptDes(GameActivity.instance.loginToken);
			int indexIsNotEmpty = 0;
			for (int i = 1; i <= currentMax; i++) {
				String tmp = sp.getString("item" + i, "");
				if (TextUtils.isEmpty(tmp)) {
					edit.putString("item" + i, userAcc);
					// loginInProgress carries the auto-login checkbox state here; when it is off
					// the slot keeps an empty password, so the account is remembered without its
					// secret.
					if (GameActivity.instance.loginInProgress) {
						edit.putString("value" + i, userPwd);
					} else {
						edit.putString("value" + i, "");
					}
					edit.putLong("time" + i, currentTime);
					edit.commit();
					break;
				} else {
					if (!tmp.equals(userAcc)) {
						indexIsNotEmpty++;
						continue;
					} else {
						if (GameActivity.instance.loginInProgress) {
							edit.putString("value" + i, userPwd);
						} else {
							edit.putString("value" + i, "");
						}
						edit.putLong("time" + i, currentTime);
						edit.commit();
						break;
					}
				}
			}
			// Reached only when every existing slot holds a different account; the new slot is
			// currentMax+1 and acc_count grows by one.
			if (indexIsNotEmpty == currentMax) {
				currentMax++;
				edit.putString("item" + currentMax, userAcc);
				if (GameActivity.instance.loginInProgress) {
					edit.putString("value" + currentMax, userPwd);
				} else {
					edit.putString("value" + currentMax, "");
				}
				edit.putLong("time" + currentMax, currentTime);
				edit.putInt("acc_count", currentMax);
				edit.commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 界面的主体部分
	 */

	@Override
	public View createContentView() {
		// Builds the main area: the phone input with its dropdown, both mode layouts and their
		// controls.
		View phone_login = View.inflate(GameActivity.instance,
				R.layout.phone_login, null);
		this.emailInput = (EditText) phone_login
				.findViewById(R.id.email);
		emailInput.clearFocus();//手机号码输入框
		// Created before loadAccounts below, which notifies it at the end.
		this.accountAdapter = new AccountAdapter();
		this.spinnerButton = (ImageButton) phone_login.findViewById(R.id.phone_spinner);//下拉列表页面
		spinnerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAccountDropdown();
			}
		});

		// 两种登录方式各自的布局
		final RelativeLayout code_login = (RelativeLayout) phone_login
				.findViewById(R.id.code_login_layout);
		final RelativeLayout password_login = (RelativeLayout) phone_login
				.findViewById(R.id.password_login_layout);
		// Restores the last mode saved by onLoginResult; with nothing saved (-1) the visibility of
		// the layouts is left as inflated, and loginWay keeps its default of 0.
		final SharedPreferences sp = activity.getSharedPreferences("login_way", Activity.MODE_PRIVATE);
		int getWay = sp.getInt("way_type", -1);
		if(getWay == 0){
			code_login.setVisibility(View.VISIBLE);
			password_login.setVisibility(View.GONE);
			loginWay = 0;
		}else if(getWay == 1){
			code_login.setVisibility(View.GONE);
			password_login.setVisibility(View.VISIBLE);
			loginWay = 1;
		}

		// Runs after loginWay is set above, so it reads the matching preferences file.
		loadAccounts();

		codeInput = (EditText) phone_login.findViewById(R.id.code);
		codeInput.clearFocus();
		smsCodeButton = (Button) phone_login
				.findViewById(R.id.get_sms_verification_code);
		// Requests an SMS code for the trimmed phone number off the UI thread, then updates the UI
		// through runOnUiThread in both outcomes so the loading indicator is always hidden.
		smsCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				// Posts to the smsThread looper, so this only works while that thread is running;
				// onHide quits it.
				new Handler(getSmsThread(PhoneLoginPage.this).getLooper())
						.post(new Runnable() {
							@Override
							public void run() {
								final LoginResponse loginResp = AccountManager
										.generateMobileVerifyCode(getEmailInput(PhoneLoginPage.this)
												.getText().toString().trim());
								// Result type 1 is treated as success: the button is disabled and
								// a 60 second countdown starts. update then shows 59 down to 0,
								// and the tick after that re-enables it.
								if (loginResp.getResultType() == 1) {
									GameActivity.instance
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													GameActivity.instance
															.hideLoading();
													// A panel opened meanwhile may have taken over
													// or dropped this page's tick.
													SecondTicker.getInstance().registerObserver(
															EventCodes.eventCode999, PhoneLoginPage.this);
													setCountdown(PhoneLoginPage.this, 60);
													getSmsCodeButton(PhoneLoginPage.this).setEnabled(
															false);
												}
											});
								} else {
									// The message is read on the worker thread and captured as
									// final for the UI runnable; a null message just hides the
									// loading indicator.
									final String message = loginResp
											.getMessage();
									GameActivity.instance
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													GameActivity.instance.hideLoading();
													if (message != null) {
														MainSceneUi.getInstance().animToast.showText(message);
													}
												}
											});
								}
							}
						});

			}
		});

		// Switches to password mode: shows the password layout and forget-password button, hides
		// the terms button, relabels login, and reloads accounts from the password-mode file.
		toPasswordButton = (Button) phone_login.findViewById(R.id.change_to_password);
		toPasswordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code_login.setVisibility(View.GONE);
				password_login.setVisibility(View.VISIBLE);
				loginWay = 1;
				getForgetPasswordButton(PhoneLoginPage.this).setVisibility(View.VISIBLE);
				getStatementButton(PhoneLoginPage.this).setVisibility(View.GONE);
				getLoginButton(PhoneLoginPage.this).setText("登录");
				loadAccounts();
			}
		});

		// Switches back to code mode, the mirror of the handler above, reloading accounts from the
		// code-mode file.
		toCodeButton = (Button) phone_login.findViewById(R.id.change_to_code);
		toCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				password_login.setVisibility(View.GONE);
				code_login.setVisibility(View.VISIBLE);
				loginWay = 0;
				getForgetPasswordButton(PhoneLoginPage.this).setVisibility(View.GONE);
				getStatementButton(PhoneLoginPage.this).setVisibility(View.VISIBLE);
				getLoginButton(PhoneLoginPage.this).setText("注册/登录");
				loadAccounts();
			}
		});

		passwordInput = (EditText) phone_login.findViewById(R.id.pwd);
		autoLoginCheckBox = (CheckBox) phone_login.findViewById(R.id.checkbox_autologin);
		// Starts unticked; the dropdown ticks it when a saved password is picked.
		autoLoginCheckBox.setChecked(false);
		return phone_login;
	}


	/**
	 * 界面的下半部分
	 */

	@Override
	public View createBottomView() {
		// Builds the footer: forget-password, terms and the login button.
		View binding_account_login_bottom = View.inflate(
				GameActivity.instance, R.layout.binding_account_login_bottom,
				null);
		forgetPasswordButton = (Button) binding_account_login_bottom
				.findViewById(R.id.forget_password);// 忘记密码按钮
		// Opens the password panel with a null account, unlike onLoginResult, which passes the
		// logged-in email.
		forgetPasswordButton.setOnClickListener(new OnClickListener() {// 忘记密码按钮的响应函数
					@Override
					public void onClick(View view) {
						SoundPlayer.playButtonSound((byte) 0);
						PasswordPanel passwordPanel = new PasswordPanel(
								GameActivity.instance, PhoneLoginPage.this.getOwner(), null);

						GameActivity.instance.windowManager
								.showWindow(passwordPanel);
					}
				});

		statementButton = (Button) binding_account_login_bottom
				.findViewById(R.id.statement1);
		statementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 0);
				// The terms window's back button pops this page's navigator instead of the
				// window's own default behaviour.
				final TabWindow eulaWindow = new EulaWindow(getOwner());
				eulaWindow.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playSoundById(R.raw.button_sound_close);
						getStatementNavigator(PhoneLoginPage.this).goBack();
					}
				});
				GameActivity.instance.windowManager.showWindow(eulaWindow);

			}
		});

		loginButton = (Button) binding_account_login_bottom
				.findViewById(R.id.binding_and_login);// 登录按钮

		// Sets up the footer for the loginWay value held when this method runs; the mode buttons
		// keep it in step after that.
		if(loginWay == 0){
			forgetPasswordButton.setVisibility(View.GONE);
			statementButton.setVisibility(View.VISIBLE);
			loginButton.setText("注册/登录");
		}else if(loginWay == 1){
			forgetPasswordButton.setVisibility(View.VISIBLE);
			statementButton.setVisibility(View.GONE);
			loginButton.setText("登录");
		}

		// Reads the phone and the code or password for the current mode, and refuses empty input
		// with a toast.
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				String userName = getEmailInput(PhoneLoginPage.this).getText().toString().trim();
				String passWords = "";
				if(getLoginWay(PhoneLoginPage.this) == 0){
					passWords = getCodeInput(PhoneLoginPage.this).getText().toString().trim();
				}else if(getLoginWay(PhoneLoginPage.this) == 1){
					passWords = getPasswordInput(PhoneLoginPage.this).getText().toString().trim();
				}
				// The token is stored before validation so that onLoginResult and
				// savePasswordAccount can read the entered secret later.
				GameActivity.instance.loginToken = passWords;
				if ("".equals(userName) || "".equals(passWords)) {
					MainSceneUi.getInstance().animToast.showTextRes(R.string.B0026);
				} else {
					// The login is only sent when ServerConfig.debugMode is true; before doLogin
					// it shows loading and logs the current account out.
					if (ServerConfig.debugMode) {
						GameActivity.instance.showLoading();
						AccountManager.logout();
						PhoneLoginPage.doLogin(PhoneLoginPage.this, userName, passWords);
					}
				}
			}
		});
		return binding_account_login_bottom;
	}

	// 登录逻辑执行函数
	public static void doLogin(PhoneLoginPage phoneLoginPage, String userName,
			String passWords) {
		phoneLoginPage.submitCredentials(userName, passWords);
	}

	/**
	 * Type 4 stands for code login and 5 for password login. With a callback attached, the
	 * credentials go straight to it with this page as the handler. Otherwise a LoginHandler starts
	 * an async login with empty strings.
	 */
	public final void submitCredentials(String userName, String passWords) {
		if (callback != null) {
			GameActivity.instance.loginToken = passWords;
			callback.onResponse(loginWay == 0 ? 4 : 5 , userName, passWords, this);
		} else {
			LoginHandler handler = new LoginHandler(this);
			// When GameActivity.sendPauseResume is set, type 0 is sent instead of the mode's type.
			if (!GameActivity.sendPauseResume) {
				handler.loginAsync(this, loginWay == 0 ? 4 : 5, "", "");
			} else {
				handler.loginAsync(this, 0, "", "");
			}
		}
	}

	/**
	 * Stops the countdown ticks and the SMS worker. Once the thread has quit, its looper no longer
	 * runs posted requests.
	 */
	@Override
	public void onHide() {
		SecondTicker.getInstance()
				.unregisterObserver(EventCodes.eventCode999);
		if (this.smsThread != null) {
			smsThread.quit();
		}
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

	/**
	 * Called after a successful login. The password panel is shown once per account while no
	 * password is set; that path saves nothing and does not enter the game. Otherwise the account
	 * and mode are saved, the auto-login secret is stored when enabled, and enterGame closes the
	 * page.
	 */
	@Override
	public void onLoginResult(ValidationResult result) {
		GameActivity.instance.hideLoading();
		this.controller.setUserInfo(result);
		ServerConfig.deviceId = result.getEmail();
		// The reminder flag is kept per account by appending the email to the key.
		SharedPreferences sp = activity.getSharedPreferences("set_pwd_remind", Activity.MODE_PRIVATE);
		boolean hasReminded = sp.getBoolean("has_reminded" + ServerConfig.deviceId, false);
		if (!result.getPasswordHasSet() && !hasReminded) {
			PasswordPanel passwordPanel = new PasswordPanel(GameActivity.instance, this.getOwner(), result.getEmail());
			GameActivity.instance.windowManager.showWindow(passwordPanel);
		} else {
			// The chosen mode is saved so that createContentView reopens in it next time.
			SharedPreferences waySp = activity.getSharedPreferences("login_way", Activity.MODE_PRIVATE);
			Editor waySpEdit = waySp.edit();
			String userPwd = GameActivity.instance.loginToken;
			// Code logins always set loginInProgress to true, so they always store the secret;
			// password logins follow the auto-login checkbox.
			if (loginWay == 0) {
				GameActivity.instance.loginInProgress = true;
				this.saveCodeAccount();
				waySpEdit.putInt("way_type", 0);
			} else if (loginWay == 1) {
				// Must be set before savePasswordAccount, which decides from it whether to keep
				// the password.
				GameActivity.instance.loginInProgress = autoLoginCheckBox.isChecked();
				this.savePasswordAccount();
				waySpEdit.putInt("way_type", 1);
			}
			waySpEdit.commit();
			// Saves the auto-login choice through SecureStore, then stores the entered token as
			// the secret only when that choice is on.
			SecureStore.setFlag(GameActivity.instance,
					GameActivity.instance.loginInProgress);
			if (GameActivity.instance.loginInProgress) {
				this.rememberPassword(userPwd);
			}
			// The result's getBelleriaId value is passed as enterGame's first argument, which ends
			// up in ServerConfig.language.
			this.enterGame(result.getBelleriaId(), result.getEmail());
		}
	}

	/**
	 * Shows loading and logs out first when auto-login is off. It then sets the language, switches
	 * the game data to deviceId and closes this window.
	 */
	public final void enterGame(String language, String deviceId) {
		GameActivity.instance.showLoading();
		if (!GameActivity.instance.loginInProgress) {
			AccountManager.logout();
		}
		ServerConfig.language = language;
		GameActivity.instance.gameInfo.switchAccount(deviceId);
		this.baseWindow.closeWindow();
	}

	public static WindowFrame getNavigator(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.baseWindow;
	}

	/**
	 * Stores the callback and immediately reports the current inputs to it, as type 4 with the
	 * code or type 5 with the password.
	 */
	@Override
	public void attach(ResponseCallback callback) {
		this.callback = callback;
		if (this.loginWay == 0) {
			callback.onResponse(4, this.emailInput.getText().toString()
					.trim(), this.codeInput.getText().toString().trim(), this);
		} else if (this.loginWay == 1) {
			callback.onResponse(5, this.emailInput.getText().toString()
					.trim(), this.passwordInput.getText().toString().trim(),
					this);
		}
	}

	/**
	 * Runs on each SecondTicker tick; it does nothing while countdown is -1, so ticks without an
	 * active countdown are harmless.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (countdown > 0) {
			countdown--;
			smsCodeButton.setText(String.valueOf(countdown));
		} else if (countdown != -1) {
			// Reached on the tick after the display showed 0, which ends the countdown and
			// re-enables the SMS button.
			countdown = -1;
			smsCodeButton.setText("获取验证码");
			smsCodeButton.setEnabled(true);
		}
	}

	/**
	 * Hides loading and shows the failure message in an info dialog; the response code is not
	 * used.
	 */
	@Override
	public void onFailure(int responseCode, String message) {
		GameActivity.instance.hideLoading();
		AlertManager.show(GameActivity.instance,
				new InfoAlertDialog(GameActivity.instance, message));
	}

	/**
	 * Stores the given callback and reports the current inputs to it exactly as attach does.
	 */
	@Override
	public void detach(ResponseCallback callback) {
		this.callback = callback;
		if (this.loginWay == 0) {
			callback.onResponse(4, this.emailInput.getText().toString()
					.trim(), this.codeInput.getText().toString().trim(), this);
		} else if (this.loginWay == 1) {
			callback.onResponse(5, this.emailInput.getText().toString()
					.trim(), this.passwordInput.getText().toString().trim(),
					this);
		}
	}

	public static Button getForgetPasswordButton(
			PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.forgetPasswordButton;
	}

	public static Button getStatementButton(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.statementButton;
	}

	public static Button getLoginButton(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.loginButton;
	}

	public static WindowFrame getStatementNavigator(
			PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.baseWindow;
	}

	public static ServerLogin getController(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.controller;
	}

	/**
	 * Returns the live list as a raw List, so callers see and can change this page's entries
	 * directly.
	 */
	public static List getAccounts(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.accounts;
	}

	public static CheckBox getAutoLoginCheckBox(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.autoLoginCheckBox;
	}

	public static Button getSmsCodeButton(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.smsCodeButton;
	}

	public static HandlerThread getSmsThread(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.smsThread;
	}

	public static PopupWindow getPopupWindow(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.popupWindow;
	}

	public static EditText getPasswordInput(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.passwordInput;
	}

	public static EditText getEmailInput(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.emailInput;
	}

	public static byte getLoginWay(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.loginWay;
	}

	/**
	 * Sets the mode field only and returns the new value; it does not switch the layouts or reload
	 * accounts the way the mode buttons do.
	 */
	public static byte setLoginWay(PhoneLoginPage phoneLoginPage, byte loginWay) {
		return phoneLoginPage.loginWay = loginWay;
	}

	public static EditText getCodeInput(PhoneLoginPage phoneLoginPage) {
		return phoneLoginPage.codeInput;
	}

	/**
	 * Sets the field and returns it; setting 60 starts a countdown that update runs down on each
	 * tick.
	 */
	public static int setCountdown(PhoneLoginPage phoneLoginPage, int countdown) {
		return phoneLoginPage.countdown = countdown;
	}

}

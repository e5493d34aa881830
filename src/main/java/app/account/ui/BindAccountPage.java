/*
 * Builds a tab page where the player enters an email and a password twice, checks them locally,
 * and passes them to a LoginCallback. handle stores the callback and shows the page. The bind
 * button reads the three fields, runs its checks in a fixed order and shows one toast for the
 * first failure. The page also receives the outcome: onMessage and onServerError hide the loading
 * indicator shown on submit, then either mark the session online through onBindSuccess or show the
 * server's message.
 */
package app.account.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.ServerConfig;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.SoundPlayer;
import sso.config.callback.FailureCallback;
import sso.config.callback.LoginCallback;
import sso.config.callback.ResultHandler;

/**
 * 绑定与注册
 */
public class BindAccountPage extends TabWindow implements ResultHandler, FailureCallback {
	
	/**
	 * Filled from the trimmed field text on each bind click, so they hold the last submitted
	 * values, not live input.
	 */
	public String account, password, rePassword;
	public EditText emailView, pwdView, repwdView;
	
	/**
	 * Set by handle; while it is null, a valid submit in debug mode calls nothing.
	 */
	public LoginCallback listener;
	
	public BindAccountPage(TabWindow request) {
		super(GameActivity.instance, request);
		
		setTitleRes(R.string.B0012);
	};

	@Override
	public void onHide() {
	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onSelected() {

	}
	
	@Override
	public View createContentView() {
		ViewGroup page = (ViewGroup) View.inflate(activity, R.layout.binding_account_binding_and_registered, null);
		
		// 邮箱
		emailView = (EditText) page.findViewById(R.id.email);
		
		// 密码
		pwdView = (EditText) page.findViewById(R.id.pwd);
		
		// 重新输入密码
		repwdView = (EditText) page.findViewById(R.id.repwd);
		
		// 「回车键」，采用DONE
		emailView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pwdView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		repwdView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailView.clearFocus();
		pwdView.clearFocus();
		repwdView.clearFocus();
		
		return page;
	}
	
	@Override
	public View createBottomView() {
		ViewGroup bottom = (ViewGroup) View.inflate(activity, R.layout.binding_account_login_bottom, null);
			
		// 使用声明
		Button btnUseStatement = (Button) bottom.findViewById(R.id.statement1);
		btnUseStatement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				EulaWindow window = new EulaWindow(BindAccountPage.this);
				baseWindow.showWindow(window);
			}
		});
		
		// 绑定并登陆
		Button btnBindAndLogin = (Button) bottom.findViewById(R.id.binding_and_login);
		btnBindAndLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				account = emailView.getText().toString().trim();
				password = pwdView.getText().toString().trim();
				rePassword = repwdView.getText().toString().trim();
				
				// Trimming comes first, so a field holding only spaces counts as empty here.
				if ("".equals(account) || "".equals(password) || "".equals(rePassword)) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.B0026);
				} else {
					// Requires word characters, optional -word or .word groups, an @, a host of
					// letters and digits joined by dots or hyphens, and a final dot part; for
					// example a.b-c@mail-host.org passes, while a@host fails for lacking a dot
					// suffix.
					if (!account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
						MainSceneUi.getInstance().animToast.showToastById(R.string.B0035);
					} else {
						if (!password.equals(rePassword)) {
							MainSceneUi.getInstance().animToast.showToastById(R.string.B0036);
						} else {
							// Reached only when both passwords are equal, so the two length tests
							// agree; abc12 (5 characters) is rejected and abc123 passes.
							if (password.length() < 6 || rePassword.length() < 6) {
								MainSceneUi.getInstance().animToast.showToastById(R.string.B0037);
							} else {
								// The loading indicator is shown before the callback runs;
								// onMessage or onServerError hide it again.
								activity.showLoading();
								if (ServerConfig.debugMode) {
									if (null != listener) {
										listener.onSuccess(account, password, rePassword, account);
									}
								}
							}
						}
					}
				}
			}
		});

		return bottom;
	}
	
	@Override
	public void onRefresh() {
	}
	
	/**
	 * 显示错误信息
	 * @param message
	 */
	public void showErrorMessage(String message) {
		MainSceneUi.getInstance().animToast.showToast(message);
	}
	
	/**
	 * The given account string becomes ServerConfig.deviceId and online is set true before the
	 * window closes and the B0030 toast appears.
	 */
	public void onBindSuccess(String account) {
		ServerConfig.online = true;
		ServerConfig.deviceId = account;
		baseWindow.closeWindow();
		MainSceneUi.getInstance().animToast.showToastById(R.string.B0030);
	}
	
	@Override
	public void handle(LoginCallback listener) {
		// Stored before the window is shown, so the bind button can reach the callback as soon as
		// the page is visible.
		this.listener = listener;
		baseWindow.showWindow(this);
	}

	@Override
	public void onServerError(int errorCode, String errorMessage) {
		activity.hideLoading();
		showErrorMessage(errorMessage);
	}

	@Override
	public void onMessage(String deviceId) {
		activity.hideLoading();
		onBindSuccess(deviceId);
	}
}

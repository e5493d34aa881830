/*
 * Shows a tab page for changing the password of an email account. In debug mode the email comes
 * from AccountManager, and the old and new passwords are typed in. The confirm button validates
 * all four values before passing them to a SuccessCallback. register stores that callback and
 * opens the page. Results arrive through three paths, and each one hides the loading indicator:
 * onProtocolFinished for protocol 20008, onCancel, which closes the page and logs out, and
 * onError, which shows the given message.
 */
package app.account.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.SoundPlayer;
import app.account2.AccountManager;
import sso.config.callback.ErrorCallback;
import sso.config.callback.ListenerRegistrar;
import sso.config.callback.SuccessCallback;

/**
 * 账号管理
 */
public class ChangePasswordPage extends TabWindow implements ProtocolListener, ErrorCallback, ListenerRegistrar {
	
	/** 邮箱 */
	public TextView	emailView;
	/** 旧密码 */
	public EditText	oldPwdView;
	/** 新密码 */
	public EditText	newPwdView;
	/** 确认新密码 */
	public EditText	surePwdView;
	
	/**
	 * Set by register; while it is null, a valid submit only shows the loading indicator.
	 */
	public SuccessCallback listener;
	
	public ChangePasswordPage(TabWindow request) {
		super(GameActivity.instance, request);
		
		setTitleRes(R.string.B0017);
	}
	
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
		ViewGroup page = (ViewGroup) View.inflate(activity, R.layout.binding_account_change_password, null);
		
		// 邮箱
		emailView = (TextView) page.findViewById(R.id.email);
		// Outside debug mode the email text is empty, so a click stops at the empty-field check
		// and shows B0026.
		emailView.setText(ServerConfig.debugMode ? AccountManager.getAccountInfo().getMessage() : "");
		oldPwdView = (EditText) page.findViewById(R.id.old_pwd);
		newPwdView = (EditText) page.findViewById(R.id.new_pwd);
		surePwdView = (EditText) page.findViewById(R.id.sure_pwd1);
		oldPwdView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPwdView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		surePwdView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPwdView.clearFocus();
		newPwdView.clearFocus();
		surePwdView.clearFocus();
		
		return page;
	}
	
	@Override
	public View createBottomView() {
		ViewGroup bottom = (ViewGroup) View.inflate(activity, R.layout.binding_account_make_sure_change, null);
		
		Button btnChangePwd = (Button) bottom.findViewById(R.id.make_sure_change);
		btnChangePwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				String account = emailView.getText().toString().trim();
				String oldPwd = oldPwdView.getText().toString().trim();
				String newPwd = newPwdView.getText().toString().trim();
				String confPwd = surePwdView.getText().toString().trim();
				// Each check returns on failure, so only the first failing rule produces a toast;
				// the order is empty fields, email format, match, then length.
				if ("".equals(account) || "".equals(oldPwd) || "".equals(newPwd) || "".equals(confPwd)) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.B0026);
					return;
				}
				if (!account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.B0035);
					return;
				}
				if (!newPwd.equals(confPwd)) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.B0036);
					return;
				}
				// The old password's length is checked too, so an old password under six
				// characters blocks the change even when the new one is valid.
				if (oldPwd.length() < 6 || newPwd.length() < 6 || confPwd.length() < 6) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.B0037);
					return;
				}
				
				activity.showLoading();
				
				if (ServerConfig.debugMode) {
					if (listener != null) {
						listener.onComplete(account, oldPwd, newPwd, confPwd);
					}
				}
			}
		});
		
		return bottom;
	}
	
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onProtocolFinished(Protocol p) {
		// Protocols other than 20008 are ignored; stateCode 1 counts as success, and any other
		// code shows the protocol's errorMessage and keeps the page open.
		if (p.protocolId == 20008) {
			activity.hideLoading();
			if (p.stateCode == 1) {
				baseWindow.closeWindow();
				MainSceneUi.getInstance().animToast.showToastById(R.string.B0034);
			} else {
				MainSceneUi.getInstance().animToast.showToast(p.errorMessage);
			}
		}
	}
	
	@Override
	public void onCancel() {
		activity.hideLoading();
		baseWindow.closeWindow();
		MainSceneUi.getInstance().animToast.showToastById(R.string.B0034);
		// Logout runs after the page closes and the toast is shown, so the session ends last.
		AccountManager.logout();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		activity.hideLoading();
		MainSceneUi.getInstance().animToast.showToast(errorMessage);
	}

	@Override
	public void register(SuccessCallback listener) {
		// The callback is stored before the window opens, so the confirm button can reach it once
		// the page is visible.
		this.listener = listener;
		baseWindow.showWindow(this);
		
	}
}

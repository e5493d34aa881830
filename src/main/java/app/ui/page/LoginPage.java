/*
 * Logs in through LoginManager when handleStateChange hands it a Tickable. On code 1 it sets
 * ServerConfig.language from the user id and ticks that Tickable; any other code shows an alert
 * whose button exits the game. onShow shows a privacy-policy dialog that is built once and then
 * reused.
 */
package app.ui.page;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;

import app.account.LoginManager;
import app.core.ServerLogin;
import app.engine.state.Tickable;
import app.net.ServerConfig;
import app.ui.alert.AlertManager;
import app.ui.shop.PrivacyPolicyDialog;
import app.game.action.DialogHelper;

// 登陆窗口
public class LoginPage extends ServerLogin
{
	public Tickable presenter;
	public PrivacyPolicyDialog overlay;

	@Override
	public void onShow() // 显示弹窗
	{
		if(overlay == null)
			overlay = new PrivacyPolicyDialog(GameActivity.instance);
		AlertManager.showDialog(GameActivity.instance, overlay);
	}

	// 请求登录
	public void requestLogin()
	{

		LoginManager.getInstance().login(new LoginManager.LoginListener()
		{
			@Override
			public void onLoginResult(int code, String userId, String token)
			{
				if (code == 1) // 登录成功
				{
					// The value is the prefix Mi_ joined to the user id, so user id 42 gives
					// Mi_42.
					ServerConfig.language = "Mi_" + userId;
					presenter.tick();
				}
				else
				{
					DialogHelper.showAlert(2131626428, new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							GameActivity.instance.exitGame();
						}
					});
				}
			}
		});
	}

	@Override
	public void handleStateChange(Tickable presenter)
	{
		// Stored before requestLogin, because the success callback calls presenter.tick().
		this.presenter = presenter;
		requestLogin();
	}
}

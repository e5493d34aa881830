/*
 * Builds a two-page tab window holding a PhoneLoginPage and an AccountLoginView, both given the
 * same ServerLogin and navigator. Its left button plays the close sound, then goes back when a
 * navigator exists, or otherwise replaces the window with a new LoginChooseView.
 */
package account.phone;

import android.view.View;

import app.game.action.SoundPlayer;
import app.core.ServerLogin;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LoginPanel extends TabWindow2 {

	public LoginPanel(TabWindow navigator, final ServerLogin serverLogin) {
		super(navigator);
		setTitle("登录");
		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playSoundById(R.raw.button_sound_close);

				if (navigator != null) {
					baseWindow.goBack();
				} else {
					LoginChooseView view = new LoginChooseView(GameActivity.instance, serverLogin);
					baseWindow.replaceWindow(view);
				}
			}
		});

		addPage(new PhoneLoginPage(GameActivity.instance, serverLogin, navigator));
		addPage(new AccountLoginView(GameActivity.instance, serverLogin, navigator));
	}
}

/*
 * Full-screen start window with a quick-login button. The button logs out, builds a LoginPanel and
 * opens it on tab 1 when "login_way" records an email login from AccountLoginView. While the
 * window is active, isTransparent opens an exit options dialog and returns true.
 */
package account.phone;

import app.account2.AccountManager;
import app.core.ServerLogin;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog2.ExitOptionsDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LoginChooseView extends TabWindow
{
    /**
     * Set in the constructor and cleared by onHide; it decides which branch isTransparent takes.
     */
    public boolean active = false;
    public ServerLogin listener;

    public LoginChooseView(Context context, ServerLogin listener)
    {
        super(GameActivity.instance, null);
        active = true;
        this.listener = listener;
        setFullScreen(true);
    }

    @Override
    public boolean isTransparent()
    {
        // Each call made while the window is active shows a new ExitOptionsDialog.
        if (active)
        {
            ExitOptionsDialog dlg = new ExitOptionsDialog(false);
            AlertManager.show(GameActivity.instance, dlg);

            return true;
        }
        else
        {
            return super.isTransparent();
        }
    }

    @Override
    public View createContentView()
    {
        View content = View.inflate(activity, R.layout.login_choose_layout, null);

        Button btnQuick = (Button) content.findViewById(R.id.quick_login);
        btnQuick.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 0);
                loginQuick();
            }
        });

        return content;
    }

    @Override
    public View createBottomView()
    {
        // This window has no bottom bar.
        return null;
    }

    @Override
    public void onHide()
    {
        active = false;
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void onDeselected()
    {
    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public void onRefresh()
    {
    }

    public void loginQuick()
    {
        // Clears any loading indicator and the old session before the panel opens.
        GameActivity.instance.hideLoading();
        AccountManager.logout();

        LoginPanel loginPanel = new LoginPanel(this, listener);

        SharedPreferences prefs = activity.getSharedPreferences("login_way", Context.MODE_PRIVATE);
        // A missing key gives -1, so the panel keeps its default tab unless an email login was
        // recorded.
        if (prefs.getInt("way_type", -1) == 2)
        {
            loginPanel.selectTab(1);
        }

        baseWindow.showWindow(loginPanel);
    }
}

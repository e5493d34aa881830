/*
 * Invite-code prompt used during login: the player either submits a code, which is sent as
 * protocol 1019 through GameData with this dialog as listener, or switches to the default server
 * through the ServerLogin callback. An accepted code makes the callback retry the connection. An
 * empty code or a rejected reply closes the alert and shows a message whose button opens a new
 * dialog.
 */
package account.phone;

import app.core.ServerLogin;
import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.NameRequest;
import app.ui.alert.AlertButton;
import app.ui.alert.AlertCallback;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class InviteCodeDialog extends AlertContent implements ProtocolListener
{
    public EditText codeEdit;
    public boolean done = false;
    public ServerLogin callback;
    public Context context;

    public InviteCodeDialog(Context context, ServerLogin callback)
    {
        size = AlertSize.Middle;
        this.callback = callback;
        this.context = context;

        // Buttons appear in the order they are added: submit first, then switch account.
        buttons = new ArrayList<AlertButton>();

        contentView = View.inflate(context, R.layout.login_code_alert_layout, null);
        codeEdit = (EditText) contentView.findViewById(R.id.edittext_reword_codes);
        codeEdit.clearFocus();
        title = context.getString(R.string.nv01s173);

        AlertButton btnSwitchAccount = new AlertButton(context, R.layout.alert_button_green);
        btnSwitchAccount.setTextResource(R.string.S04995);

        AlertButton btnSubmit = new AlertButton(context, R.layout.alert_button_green);
        btnSubmit.setTextResource(R.string.S10085);

        buttons.add(btnSubmit);
        buttons.add(btnSwitchAccount);

        btnSwitchAccount.setSoundAndCallback(0, new AlertCallback()
        {
            @Override
            public void onClick()
            {
                // Switching closes the alert before handing control to the callback.
                done = true;
                AlertManager.hide();
                InviteCodeDialog.this.callback.switchServerDefault();
            }
        });

        btnSubmit.setSoundAndCallback(0, new AlertCallback()
        {
            @Override
            public void onClick()
            {
                String code = codeEdit.getText().toString().trim();

                if (!TextUtils.isEmpty(code))
                {
                    done = true;
                    GameActivity.instance.showLoading();
                    GameData gameData = GameData.getInstance();
                    // The shared 1019 request object is filled with the code before sending; the
                    // reply comes back to onProtocolFinished below.
                    NameRequest request = (NameRequest) gameData.getProtocol(1019);
                    request.setName(code);

                    gameData.sendRequest(true, InviteCodeDialog.this, 1019);
                }
                else
                {
                    // An empty code closes this alert; dismissing the message builds a new dialog
                    // instead of showing this one again.
                    AlertManager.hide();

                    DialogHelper.showMessage("您输入的特邀码无效", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            showInviteDialog(InviteCodeDialog.this.context, InviteCodeDialog.this.callback);
                        }
                    });
                }
            }
        });
    }

    public static void showInviteDialog(Context context, ServerLogin callback)
    {
        AlertManager.show(context, new InviteCodeDialog(context, callback));
    }

    @Override
    public void onHide()
    {
        super.onHide();
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        // Only protocol 1019 is handled here.
        int type = protocol.protocolId;
        int state = protocol.stateCode;
        switch (type)
        {
            case 1019:
                // State 1 means the code was accepted; any other state shows the server's
                // errorMessage and offers the prompt again.
                if (state == 1)
                {
                    this.callback.retryConnect();

                    done = true;
                    AlertManager.hide();
                }
                else
                {
                    AlertManager.hide();
                    DialogHelper.showMessage(protocol.errorMessage, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            showInviteDialog(context, callback);
                        }
                    });
                }

                // Runs for both outcomes and ends the loading shown on submit.
                GameActivity.instance.hideLoading();
                break;
        }
    }
}

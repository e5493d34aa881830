/*
 * Provides the compose tab of the mail window, with editors for the receiver, the title and the
 * body. The send button is enabled only while both the receiver and the title contain non-blank
 * text. Clicking it copies the three texts into the reused `sendArgument` and hands that to action
 * 76. The `needsReset` flag is set when the tab is deselected and is cleared by the prefill
 * methods, so `onSelected` wipes the editors unless a prefill happened since the last deselection.
 */
package app.mail.window;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.request.SendArgument;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class SendMailWindow extends TabWindow {

    public EditText receiverEdit;
    public EditText titleEdit;
    public EditText bodyEdit;
    public Button sendButton;

    public View contentView2;
    /**
     * One argument object is reused for every send; each click overwrites its three fields.
     */
    public SendArgument sendArgument = new SendArgument();
    /**
     * Starts as true, so the first selection clears the editors unless a prefill method ran first.
     */
    public boolean needsReset = true;

    public final MailWindow mailWindow;

    public SendMailWindow(MailWindow mailWindow) {
        super(GameActivity.instance, null);
        this.mailWindow = mailWindow;
        setTitleRes( R.string.S10047);
        // `createBottomView` attaches watchers to `receiverEdit` and `titleEdit`, so it depends on
        // these editors having been created here.
        initViews();
    }

    @Override
    public View createContentView() {
        return contentView2;
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(activity, R.layout.mail_content_dialog_send_bottom, null);
        sendButton = (Button) bottomView.findViewById(R.id.mail_content_dialog_send_bottom_button);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                String title = titleEdit.getText().toString();
                String body = bodyEdit.getText().toString();
                String receiverName = receiverEdit.getText().toString();

                TextUtils.isEmpty(title);

                // The texts are read at click time, so the last edits before the click are what
                // gets sent.
                sendArgument.receiverName = receiverName;
                sendArgument.title = title;
                sendArgument.content = body;

                Logger.logDebug("mailSendArgument.receivedPlayerName:", receiverName);
                Logger.logDebug("mailSendArgument.title:", sendArgument.title);
                Logger.logDebug("mailSendArgument.contend:", sendArgument.content);

                sendRequest(ActionFactory.getInstance().create(76));
            }
        });

        // The button starts disabled. Each watcher recomputes it from both fields: a receiver of
        // only spaces with the title "Hi" trims to an empty receiver, so the button stays
        // disabled.
        sendButton.setEnabled(false);
        receiverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // `setText` calls from the prefill methods also reach these watchers, so the
                // enabled state follows text set in code as well as typed text.
                boolean isValid = s.toString().trim().length() > 0 && titleEdit.getText().toString().trim().length() > 0;
                sendButton.setEnabled(isValid);
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isValid = s.toString().trim().length() > 0 && receiverEdit.getText().toString().trim().length() > 0;
                sendButton.setEnabled(isValid);
            }
        });

        return bottomView;
    }

    @Override
    public void onHide() {
        // No operation
    }

    @Override
    public void onDeselected() {
        // Marks the editors for clearing the next time this tab is selected.
        needsReset = true;
    }

    @Override
    public void onSelected() {
        Logger.logDebug("SendGameWindow", "SendGameWindow: onActive");
        // A prefill method that ran since the last deselection sets the flag to false, so its text
        // survives this selection.
        if (needsReset) {
            resetContentUI();
        }
    }

    @Override
    public void onRefresh() {
        // No operation
    }

    @Override
    public void onRemove() {
        // No operation
    }

    public final void initEditors() {
        contentView2 = LayoutInflater.from(activity).inflate(R.layout.mail_write, null);
        receiverEdit = (EditText) contentView2.findViewById(R.id.mail_write_editText1);
        receiverEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        receiverEdit.clearFocus();

        titleEdit = (EditText) contentView2.findViewById(R.id.mail_write_editText2);

        // Prefilled only when receiverName is neither null nor "".
        String receiver = mailWindow.receiverName;
        // The mail window's `receiverName` is read only once, while the editors are built.
        if (receiver != null && !receiver.equals("")) {
            receiverEdit.setText(mailWindow.receiverName);
        }

        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleEdit.clearFocus();

        bodyEdit = (EditText) contentView2.findViewById(R.id.mail_write_editText3);
        bodyEdit.clearFocus();
    }

    public final void initViews() {
        initEditors();
    }

    /**
     * Fills the receiver and puts the reply prefix before the title, for example `prefix + "T"`
     * for the title "T". It also keeps the text from being cleared on the next selection.
     */
    public void setReceiverName(String receiver, String title) {
        Logger.logDebug("SendGameWindow", "SendGameWindow: setReceiverName");
        receiverEdit.setText(receiver);
        String prefix = GameActivity.instance.getString(R.string.mail_action_reply_prefix);
        titleEdit.setText(prefix + title);
        needsReset = false;
    }

    public void setSendName(String receiver) {
        // Same as a prefill with an empty title, so the title field is cleared.
        setSendNameAndTitle(receiver, "");
    }

    public void setSendNameAndTitle(String receiver, String title) {
        Logger.logDebug("SendGameWindow", "SendGameWindow: setSendName");
        receiverEdit.setText(receiver);
        titleEdit.setText(title);
        needsReset = false;
    }

    /**
     * Changes only the title and the body; the receiver and `needsReset` are left as they are.
     */
    public void setForwardContent(String title, String content) {
        String prefix = GameActivity.instance.getString(R.string.mail_action_forward_prefix);
        titleEdit.setText(prefix + title);
        bodyEdit.setText(content);
    }

    public void resetContentUI() {
        Logger.logDebug("SendGameWindow", "SendGameWindow: resetContentUI");
        receiverEdit.setText("");
        titleEdit.setText("");
        bodyEdit.setText("");
    }

    /**
     * Runs the given action on the shared `sendArgument` filled by the send button.
     */
    public void sendRequest(RequestCallback callback) {
        callback.execute(sendArgument);
    }
}

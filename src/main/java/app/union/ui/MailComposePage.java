/*
 * Builds a page with a title field and a content field. The send button stays disabled until the
 * title has text. Sending puts the title text into PlayerInfo.name and the content text into
 * PlayerInfo.title, then runs a MapJumpStep with that PlayerInfo.
 */
package app.union.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.battle.step.MapJumpStep;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.PlayerInfo;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MailComposePage extends TabWindow {
    public Button sendButton;
    public EditText titleInput;
    public EditText contentInput;

    public MailComposePage(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S530);
    }

    @Override
    public View createContentView() {
        ViewGroup view = (ViewGroup) View.inflate(this.activity, R.layout.union_mail_content, null);
        this.sendButton = (Button) view.findViewById(R.id.mail_send_button);
        // The click handler reads titleInput and contentInput only when clicked, after they have
        // been assigned below, so the order of setup here is not a problem.
        this.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.name = titleInput.getText().toString();
                playerInfo.title = contentInput.getText().toString();
                new MapJumpStep(playerInfo).execute();
            }
        });
        // Starts disabled because the title starts empty; the watcher added below is what enables
        // it.
        this.sendButton.setEnabled(false);
        this.titleInput = (EditText) view.findViewById(R.id.mail_write_title);
        this.contentInput = (EditText) view.findViewById(R.id.mail_write_content);
        this.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending is only allowed once a title has been entered
                if (MailComposePage.this.sendButton != null) {
                    MailComposePage.this.sendButton.setEnabled(s.length() > 0);
                }
            }
        });
        // Clearing the title after the watcher is attached calls afterTextChanged with length 0,
        // so the button stays disabled.
        this.contentInput.setText("");
        this.contentInput.clearFocus();
        this.titleInput.setText("");
        this.titleInput.clearFocus();
        return view;
    }

    @Override
    public View createBottomView() {
        // This page has no bottom bar.
        return null;
    }

    @Override
    public void onHide() {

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
}

/*
 * Builds the content of an alert that shows one scrollable message with an OK button and a cancel
 * button. The constructor inflates the layout and sets a default title from resources, then
 * creates both buttons. Each button's callback forwards to onOkClicked or onCancelClicked, which
 * are empty here and meant to be overridden. updateButtonList appends the buttons to the inherited
 * buttons list, so it can only run after initButtons has created them.
 */
package app.battle.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

import app.ui.alert.AlertButton;
import app.ui.alert.AlertCallback;
import app.ui.alert.AlertContent;

/**
 * 消息对话框提示框中只能显示信息
 */
public class MessageDialog extends AlertContent {

    public final TextView messageView;
    public final Context context;
    public AlertButton okButton;
    public AlertButton cancelButton;

    public MessageDialog(Context context) {
        // The list must exist before initButtons, which ends by adding both buttons to it.
        buttons = new ArrayList<AlertButton>();
        this.context = context;
        contentView = View.inflate(context, R.layout.alert_infoalert_content, null);
        messageView = (TextView) contentView.findViewById(R.id.infoalert_text);
        // Lets a message longer than the text view scroll inside it rather than being cut off.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        title = context.getString(R.string.Alert_Info);

        // Runs last because the buttons need the context assigned above.
        initButtons();
    }

    public MessageDialog(Context context, int textId) {
        // The single-argument constructor runs first, so messageView exists before the text is
        // set.
        this(context);
        setMessageRes(textId);
    }

    public MessageDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    /**
     * The OK button's callback calls this hook, so a subclass overrides it to act on confirmation.
     */
    public void onOkClicked() {// 子类重写

    }

    public void onCancelClicked() {// 子类重写

    }

    /**
     * Appends cancel first and then OK, so cancel sits before OK in the list. Calling it again
     * without clearing the list adds both buttons a second time; resetButtons clears first.
     */
    public void updateButtonList() {
        buttons.add(cancelButton);
        buttons.add(okButton);
    }

    /**
     * 获得确定按钮
     */
    public View getOkView() {
        return okButton.getView();
    }

    /**
     * 获得取消按钮
     */
    public View getCancelView() {
        return cancelButton.getView();
    }

    /**
     * OK uses the plain button layout and cancel uses the red one. Each callback only delegates to
     * the matching hook, so subclasses change behaviour without touching the buttons.
     */
    public void initButtons() {
        okButton = new AlertButton(context, R.layout.alert_button);
        okButton.setTextResource(R.string.S10085);
        okButton.setSoundAndCallback(0, new AlertCallback() {
            @Override
            public void onClick() {
                onOkClicked();
            }
        });

        cancelButton = new AlertButton(context, R.layout.alert_button_red);
        cancelButton.setTextResource(R.string.S10471);
        cancelButton.setSoundAndCallback(1, new AlertCallback() {
            @Override
            public void onClick() {
                onCancelClicked();
            }
        });

        updateButtonList();
    }

    /**
     * Rebinds only the OK callback, with a different first argument, and leaves cancel's callback
     * as it was. It then rebuilds the list in the same cancel-then-OK order.
     */
    public void resetButtons() {
        buttons.clear();
        okButton.setSoundAndCallback(2, new AlertCallback() {
            @Override
            public void onClick() {
                onOkClicked();
            }
        });
        updateButtonList();
    }


    public void setOkText(int stringId) {
        okButton.setTextResource(stringId);
    }

    public void setCancelText(int stringId) {
        cancelButton.setTextResource(stringId);
    }

    public void setMessageRes(int stringId) {
        messageView.setText(stringId);
    }

    public void setMessageSpanned(Spanned spanned) {
        messageView.setText(spanned);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageColor(int textColor) {
        // textColor is a color resource id resolved through the context's resources, not a raw
        // ARGB value.
        messageView.setTextColor(context.getResources().getColor(textColor));
    }
}

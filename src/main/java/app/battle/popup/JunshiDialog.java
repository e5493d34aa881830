/*
 * Confirmation dialog opened by JunshiClickListener with the cost message. OK fills the protocol
 * 12046 message with type 1 and the panel medal's id, shows loading and sends it.
 * JunshiResultCallback handles the reply and uses getDialogActivity to reach the activity.
 */
package app.battle.popup;

import android.content.Context;

import app.net.GameData;
import app.net.message.payload.LabelMessage;
import app.battle.dialog.MessageDialog;
import com.belleria.war2victory.activity.GameActivity;

public class JunshiDialog extends MessageDialog {

    final JunshiClickListener clickListener;

    public JunshiDialog(JunshiClickListener clickListener, Context context, String s) {
        super(context, s);
        this.clickListener = clickListener;
    }

    public static GameActivity getDialogActivity(JunshiDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onOkClicked() {
        LabelMessage msg = (LabelMessage) GameData.getInstance().getProtocol(12046);
        msg.setTypeAndId((byte) 1, BaptizePanel.getMedal(clickListener.panel).id);
        activity.showLoading();
        GameData.getInstance().request(new JunshiResultCallback(this), 12046);
    }

}

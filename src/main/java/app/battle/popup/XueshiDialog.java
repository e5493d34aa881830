/*
 * Confirmation dialog opened by XueshiClickListener with the cost message. OK fills the protocol
 * 12046 message with type 2 and the panel medal's id, shows loading and sends it.
 * XueshiResultCallback handles the reply and uses getDialogActivity to reach the activity.
 */
package app.battle.popup;

import android.content.Context;

import app.net.GameData;
import app.net.message.payload.LabelMessage;
import app.battle.dialog.MessageDialog;
import com.belleria.war2victory.activity.GameActivity;

public class XueshiDialog extends MessageDialog {

    final XueshiClickListener clickListener;

    public XueshiDialog(XueshiClickListener clickListener, Context ctx, String message) {
        super(ctx, message);
        this.clickListener = clickListener;
    }

    public static GameActivity getDialogActivity(XueshiDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onOkClicked() {
        LabelMessage msg = (LabelMessage) GameData.getInstance().getProtocol(12046);
        msg.setTypeAndId((byte) 2, BaptizePanel.getMedal(clickListener.panel).id);
        activity.showLoading();
        GameData.getInstance().request(new XueshiResultCallback(this), 12046);
    }


}

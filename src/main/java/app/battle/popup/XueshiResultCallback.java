/*
 * Handles the 12046 reply for the Xueshi dialog. It hides loading and copies the reply's flag and
 * label into the panel's medalInfo as flag and artist, then shows the new artist in the property
 * text. A returned flag of 2 then makes the Xueshi button refuse further clicks.
 */
package app.battle.popup;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.LabelMessage;

public class XueshiResultCallback implements ProtocolListener {

    private final XueshiDialog dialog;

    public XueshiResultCallback(XueshiDialog xueshiDialog) {
        this.dialog = xueshiDialog;
    }

    @Override
    public void onProtocolFinished(Protocol res) {
        XueshiDialog.getDialogActivity(dialog).hideLoading();

        LabelMessage labelMessage = (LabelMessage) res;
        BaptizePanel.getMedalInfo(dialog.clickListener.panel).flag = labelMessage.getFlag();
        BaptizePanel.getMedalInfo(dialog.clickListener.panel).artist = labelMessage.getLabel();
        BaptizePanel.getPropertyText(dialog.clickListener.panel).setText(BaptizePanel.getMedalInfo(dialog.clickListener.panel).artist);
    }
}

/*
 * Handles the 12046 reply for the Houqin dialog. It hides loading and copies the reply's flag and
 * label into the panel's medalInfo as flag and artist, then shows the new artist in the property
 * text. A returned flag of 3 then makes the Houqin button refuse further clicks.
 */
package app.battle.popup;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.LabelMessage;

public class HouqinResultCallback implements ProtocolListener {

    private final HouqinDialog dialog;

    public HouqinResultCallback(HouqinDialog houqinDialog) {
        this.dialog = houqinDialog;
    }

    @Override
    public void onProtocolFinished(Protocol res) {
        HouqinDialog.getDialogActivity(dialog).hideLoading();
        LabelMessage labelMessage = (LabelMessage) res;
        BaptizePanel.getMedalInfo(dialog.clickListener.panel).flag = labelMessage.getFlag();
        BaptizePanel.getMedalInfo(dialog.clickListener.panel).artist = labelMessage.getLabel();
        BaptizePanel.getPropertyText(dialog.clickListener.panel).setText(BaptizePanel.getMedalInfo(dialog.clickListener.panel).artist);
    }
}

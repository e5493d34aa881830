/*
 * Handles the Houqin button on BaptizePanel. It plays the click sound, then shows tip nv01s930 if
 * the medal detail's flag is already 3, the type HouqinDialog sends. Otherwise it opens a
 * HouqinDialog with the preformatted cost message. panel is package-visible so the dialog and its
 * callback can reach it.
 */
package app.battle.popup;

import android.view.View;

import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

public class HouqinClickListener implements View.OnClickListener {

    final BaptizePanel panel;
    private final String message;

    public HouqinClickListener(BaptizePanel panel, String msg) {
        this.panel = panel;
        this.message = msg;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playButtonSound((byte) 0);
        if (BaptizePanel.getMedalInfo(panel).flag == 3) {
            MainSceneUi.getInstance().tipBar.showTextRes(R.string.nv01s930);
            return;
        }
        AlertManager.show(BaptizePanel.getHouqinActivity(panel), new HouqinDialog(this,BaptizePanel.getHouqinDialogActivity(panel),message));
    }
}

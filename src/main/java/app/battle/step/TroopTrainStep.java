/*
 * Sends 5043 with troopId and branches on the reply's stateCode: 1 chains 1005 and 5062, 2 shows a
 * fixed toast, and any other value shows the reply's error message; the last two also refresh
 * windows and hide loading.
 */
package app.battle.step;

import android.view.View;

import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.IntSetting;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

 public class TroopTrainStep extends BaseCommand {
    
    public int troopId;

    public TroopTrainStep(int troopId) {
        this.troopId = troopId;
    }

     @Override
    public void execute() {
        super.execute();
        ((IntSetting) GameData.getInstance().getPacket(5043)).setValue(troopId);
        network.send(this, 5043);
    }

     @Override
     public void onProtocolFinished(Protocol protocol) {
        // protocolId carries the id of the finished packet; each branch matches an id this step
        // sent.
        int id = protocol.protocolId;
        // Reached only after state 1: it calls requestChannel on the chat dispatcher and shows a
        // message whose click starts a default MarchRetryStep; this branch does not hide loading
        // itself.
        if (id == 1005) {
            activity.chatDispatcher.requestChannel((byte) 0,1,false);
            DialogHelper.showMessageRes(R.string.nv01s196,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MarchRetryStep().execute();
                        }
                    });
        } else if (id == 5043) {
            int state = protocol.stateCode;
            if (state == 1) {
                // The 5062 finish matches no branch, so only the 1005 finish drives what follows.
                network.send(this,1005, 5062);
            } else if (state == 2) {
                activity.hideLoading();
                windowManager.refresh();
                MainSceneUi.getInstance().animToast.showRes(R.string.nv01s193);
            } else {
                activity.hideLoading();
                windowManager.refresh();
                MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
            }
        }
    }
}

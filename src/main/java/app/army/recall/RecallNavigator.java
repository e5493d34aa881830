/*
 * Opens an expedition dialog once a set of protocol requests completes, holding the target and
 * army type in static fields between the launch call and the protocol callback. launch accepts
 * types 1 to 5 and registers the shared instance for a list of protocols. launchSpace accepts only
 * type 6 and first loads entry 19011, then registers a second list when that succeeds. When
 * protocol 3007 finishes with state 1, the stored fields are passed to a new ExpeditionDialog.
 */
package app.army.recall;

import com.belleria.war2victory.activity.GameActivity;

import app.net.GameData;
import app.net.ProtocolListener;
import app.net.Protocol;
import app.net.message.config.ObjectType;
import app.net.message.config.ExpeditionTimerState;
import app.app.net.expedition.ExpeditionData;
import app.ui.dialog.TabWindow;

public class RecallNavigator implements ProtocolListener {

    /**
     * Shared listener passed to every addObserver call, so all completions land in
     * onProtocolFinished.
     */
    public static RecallNavigator instance = new RecallNavigator();

    public static TabWindow pageSource;

    public static byte armyType;

    public static int targetX;

    public static int targetY;

    public static int targetZ;

    public static ObjectType mapMode;

    /**
     * Passed to the dialog and cleared right after the dialog is built, and also by launchNoFlag.
     */
    public static boolean pendingFlag = false;

    public static ExpeditionTimerState armyTarget;

    public static void launch(TabWindow pageSource, byte type, int x, int y, int z, ObjectType mapMode) {
        // Types outside 1 to 5 return before any state changes or loading is shown.
        if (type < 1 || type > 5) {
            return;
        }
        GameActivity.instance.showLoading();
        RecallNavigator.pageSource = pageSource;
        RecallNavigator.armyType = type;
        RecallNavigator.targetX = x;
        RecallNavigator.targetY = y;
        RecallNavigator.targetZ = z;
        // Clears any target left from an earlier space launch.
        RecallNavigator.armyTarget = null;
        RecallNavigator.mapMode = mapMode;

        // Types 2 and 3 additionally request protocol 2030
        if (type == 2 || type == 3)
            GameData.getInstance().addObserver(instance, 19005, 23002, 19001, 19009, 8018, 11027, 3007, 2030);
        else
            GameData.getInstance().addObserver(instance, 19005, 23002, 19001, 19009, 8018, 11027, 3007);
    }

    public static void launchNoFlag(TabWindow pageSource, byte type, int x, int y, ObjectType mapMode) {
        pendingFlag = false;
        // z is fixed at -1 for this form.
        launch(pageSource, type, x, y, -1, mapMode);
    }

    public static void launchSpace(TabWindow pageSource, byte type, ExpeditionTimerState target) {
        if (type != 6) {
            return;
        }
        GameActivity.instance.showLoading();
        RecallNavigator.pageSource = pageSource;
        RecallNavigator.armyType = type;
        // Coordinates are set to -1 here; the destination comes from the target object and its
        // expeditionId.
        RecallNavigator.targetX = -1;
        RecallNavigator.targetY = -1;
        RecallNavigator.targetZ = -1;
        RecallNavigator.armyTarget = target;
        RecallNavigator.mapMode = ObjectType.SPACE;
        ((ExpeditionData) GameData.getInstance().get(19011)).setExpeditionId(target.expeditionId);
        GameData.getInstance().addObserver(instance, 19011);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 3007:
                // Any state other than 1 returns early and leaves the dialog unopened.
                if (protocol.stateCode != 1) {
                    return;
                }
                ExpeditionDialog dialog = new ExpeditionDialog(pageSource, armyType, targetX,
                        targetY, targetZ, pendingFlag, armyTarget, mapMode);
                pendingFlag = false;
                GameActivity.instance.windowManager.show(dialog);
                GameActivity.instance.hideLoading();
                break;
            case 19011:
                if (protocol.stateCode != 1) {
                    return;
                }
                // After the expedition data loads, the follow-up list is registered; it ends with
                // 3007, whose success opens the dialog.
                GameData.getInstance().addObserver(instance, 19005, 23002, 19001,
                        19009, 8018, 3007);
                break;
        }
    }

}

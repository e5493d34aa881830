/*
 * Asks the player to confirm recalling a chosen amount paid in gold or gems, computing the price
 * from GameData entry 3011 with the same formulas as ArmyRecallDialog's seek bar. Confirming fills
 * a RecallRequest and sends it through the action created for id 80.
 */
package app.army.recall;

import android.content.Context;

import com.belleria.war2victorylib.R;

import app.battle.dialog.MessageDialog;
import app.core.request.ActionFactory;
import app.core.message.RecallRequest;
import app.core.request.RequestCallback;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.app.net.message.ArmyRecallInfo;

public class RecallConfirmDialog extends MessageDialog {

    public RecallRequest confirmRequest;

    public final byte armyType;

    public final int count;

    public final ArmyRecallInfo armyInfo;

    public double cost;

    public RecallConfirmDialog(Context context, byte type, int count) {
        super(context);

        this.armyType = type;
        this.count = count;
        this.armyInfo = (ArmyRecallInfo) GameData.getInstance().get(3011);

        String format;
        int capacity;

        // Type 0 pays with gold, any other type with gems
        if (type == 0) {
            format = context.getString(R.string.S50049);
            // With unitCost 25, count 100 and a multiplier ratio of 1.5: 2500 × 1.5 / 15 = 250, so
            // cost is 350.
            cost = Math.ceil(armyInfo.unitCost * count * (armyInfo.goldMultiplier * 1.0 / armyInfo.multiplierBase) / 15) + 100;
            capacity = armyInfo.goldCap;
        } else {
            format = context.getString(R.string.S50050);
            cost = Math.ceil(Math.pow(armyInfo.unitCost * count / 2500d, 0.45) * (armyInfo.gemMultiplier * 1.0 / armyInfo.multiplierBase)) + 10;
            capacity = armyInfo.gemCap;
        }

        String suffix = context.getString(R.string.S50051);
        // The format arguments are the price as int, the amount, the army's display name and the
        // cap for the chosen currency.
        String msg1 = String.format(format, (int) cost, count, ProtocolRegistry.getDisplayName(ServerConfig.level, armyInfo.armyType), capacity);
        String msg2 = String.format(suffix, armyInfo.recallMin, armyInfo.recallMax);
        String message = msg1 + "\n" + msg2;
        setMessage(message);
    }

    @Override
    public void onOkClicked() {
        confirmRequest = new RecallRequest();
        confirmRequest.unitId = armyInfo.armyId;
        confirmRequest.kind = armyType;
        // amount carries the truncated price and level carries the number of units chosen.
        confirmRequest.amount = (int) cost;
        confirmRequest.level = count;
        // The action created with id 80 carries the request built above.
        RequestCallback request = ActionFactory.getInstance().create(80);
        sendTo(request);
    }

    public void sendTo(RequestCallback request) {
        request.send(confirmRequest);
    }

}

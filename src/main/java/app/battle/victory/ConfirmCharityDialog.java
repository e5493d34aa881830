/*
 * Asks the player to confirm a charity action. The message shows the charity cost from the shared
 * charity info and the player's diamond count from the player info. OK builds an ActionTask from a
 * client state for the given city and sends it with the request that the action factory creates
 * for 60.
 */
package app.battle.victory;

import android.annotation.SuppressLint;
import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.model2.ClientState;
import app.core.request.ActionFactory;
import app.core.message.ActionTask;
import app.core.request.RequestCallback;
import app.net.GameData;
import app.net.city.CharityInfo;
import app.net.protocol.reply.PlayerInfo;

import com.belleria.war2victorylib.R;

@SuppressLint("ResourceAsColor")
public class ConfirmCharityDialog extends MessageDialog {

    public ActionTask action;
    public final long cityId;

    public ConfirmCharityDialog(Context context, long cityId) {
        super(context);
        this.cityId = cityId;
        CharityInfo charityInfo = (CharityInfo) GameData.getInstance().get(2027);
        PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().get(1005);
        String costFormat = context.getString(R.string.S100);
        String diamondFormat = context.getString(R.string.S10526);
        // Each format receives one value, so a cost of 50 with 120 diamonds gives two lines: the
        // cost string filled with 50, then the diamond string filled with 120.
        setMessage(String.format(costFormat, charityInfo.cost) + "\n" + String.format(diamondFormat, playerInfo.diamond));
        setOkText(R.string.S10948);
        setCancelText(R.string.S10129);
        setMessageColor(R.color.white);
    }

    @Override
    public void onOkClicked() {
        ClientState clientState = ClientState.create(cityId);
        // The action exists only after OK is pressed, so calling runAction before that sends null.
        action = new ActionTask(clientState);
        runAction(ActionFactory.getInstance().createRequest(60));
    }

    public void runAction(RequestCallback publicAction) {
        publicAction.send(action);
    }
}

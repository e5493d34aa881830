/*
 * Asks the player to confirm a queue speed-up. The text shows the diamond cost from the
 * SpeedUpInfo of protocol 3006 and the player's diamonds from the PlayerInfo of protocol 1005. OK
 * closes the alert and runs a SetTargetAction for the expedition's queueId.
 */
package app.army.recall;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.net.gameinfo.SpeedUpConfig;
import app.net.packet.SpeedUpInfo;
import app.battle.action.SetTargetAction;
import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.protocol.reply.PlayerInfo;
import app.ui.alert.AlertManager;

import com.belleria.war2victorylib.R;

public class SpeedUpAlertDialog extends MessageDialog
{
    private final SpeedUpConfig expedition;
    private Context context;
    public SpeedUpAlertDialog(Context context, SpeedUpConfig expedition, int type)
    {
        super(context);
        this.context = context;
        this.expedition = expedition;
        // All four texts are filled once here, so the dialog shows the values held at
        // construction.
        contentView = View.inflate(context, R.layout.training_speed_up_alert_layout, null);

        Resources res = this.context.getResources();

       TextView diamond_need = (TextView)contentView.findViewById(R.id.diamond_needs_text);
        SpeedUpInfo speedInfo = (SpeedUpInfo)GameData.getInstance().getProtocol(3006);
        diamond_need.setText(String.format(res.getText(R.string.S10730).toString(), new Object[]{speedInfo.diamondCost}));


        TextView timeShorten = (TextView)contentView.findViewById(R.id.time_shorten_text);
        // Type 14 picks strings S10726 and S10727 for this line and the next; any other type picks
        // S10728 and S10729.
        timeShorten.setText(String.format(res.getText(R.string.S11541).toString(), new Object[]{type == 14 ? res.getText(R.string.S10726) : res.getText(R.string.S10728)}));

        TextView speedUp_a_one = (TextView)contentView.findViewById(R.id.only_one_standby_text);
        speedUp_a_one.setText(res.getText(type == 14 ? R.string.S10727 : R.string.S10729).toString());

        PlayerInfo player = (PlayerInfo)GameData.getInstance().getProtocol(1005);

        TextView playerDiamond = (TextView)contentView.findViewById(R.id.player_diamond_text);
        playerDiamond.setText(String.format(res.getText(R.string.S10526).toString(), new Object[]{player.diamonds}));
    }

    @Override
    public void onOkClicked()
    {
        AlertManager.hide();
        new SetTargetAction(expedition.queueId).execute();
    }
}

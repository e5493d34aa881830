/*
 * A confirmation dialog for a map slot. The constructor stores x, y and zone, reads the
 * DetailPacket held under key 5030 and builds the message from it, and OK runs a SlotCommand with
 * the stored values.
 */
package app.union.ui;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.step.SlotCommand;
import app.net.GameData;
import app.net.message.data.DetailPacket;

import com.belleria.war2victorylib.R;

public class ConfirmActionDialog extends MessageDialog {
    public final Context context;
    public final DetailPacket cityData;
    public final int mapX;
    public final int mapY;
    public final int zone;

    public ConfirmActionDialog(Context context, int x, int y, int zone) {
        super(context);
        this.mapX = x;
        this.mapY = y;
        this.zone = zone;
        this.context = context;
        this.cityData = (DetailPacket) GameData.getInstance().getData(5030);
        refreshDescription();
    }

    @Override
    public void onOkClicked() {
        new SlotCommand(this.mapX, this.mapY, this.zone).execute();
    }

    public final void refreshDescription() {
        // mapId 0 or below gives S09439. Otherwise S09438 is filled with roomId, mapId + 1 and
        // mapId * roomId; for example mapId 2 and roomId 50 give 50, 3, 100.
        setMessage((this.cityData.mapId <= 0) ? this.context.getString(R.string.S09439) : String.format(this.context.getString(R.string.S09438), new Object[]{Integer
                .valueOf(this.cityData.roomId), Integer.valueOf(this.cityData.mapId + 1), Integer.valueOf(this.cityData.mapId * this.cityData.roomId)}));
    }
}

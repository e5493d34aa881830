/*
 * Sends packet 14013 with level as its id and, once it finishes, pushes a LegionCapitalWindow and
 * hides the loading indicator.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.packet.event.CityDetail;
import ui.legion.capital.LegionCapitalWindow;

import com.belleria.war2victory.activity.GameActivity;

public class LevelUpStep extends BaseCommand {
    public int level;
    public LevelUpStep(int level) {
        this.level = level;
    }

     @Override
    public void execute() {
        super.execute();
        ((CityDetail) GameData.getInstance().getPacket(14013)).setId(level);
		network.send(this,14013);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 14013) {
			// This local named level hides the int field of the same name for the rest of the
			// method.
			LegionCapitalWindow level = new LegionCapitalWindow(GameActivity.instance);
			windowManager.push(level);
			activity.hideLoading();
		}
	}
}

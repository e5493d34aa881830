/*
 * Opens the information window once fresh data arrives: execute requests two protocols and
 * registers for replies, and onProtocolFinished waits for the 20013 reply. On a success code it
 * builds an InfoPanel, picks the starting tab from the fight count and adds the panel to the
 * window manager. On any other code it shows the error message instead.
 */
package ui.menu;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.army.ArmyIntelData;
import app.net.packet.ResourceStatePacket;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;

public class NavigateAction extends BaseCommand {

    public int level = 0;

    public NavigateAction() {
        this(0);
    }

    public NavigateAction(int level) {
        this.level = level;
    }

    @Override
	public void execute() {
		super.execute();
        ((ResourceStatePacket) GameData.getInstance().getProtocol(
                20013)).request(1);
        ((ArmyIntelData) GameData.getInstance().getProtocol(
                19008)).request((byte) -1, 1);
        // Several protocol ids are registered, but only 20013 is acted on below; the others fall
        // to the default branch.
        GameData.getInstance().registerListener(this, 15006,
                19007, 19008,
                11027, 20013);
	}

	@Override
	public void onProtocolFinished(Protocol p) {
        switch (p.protocolId) {
        case 20013:
            if (p.stateCode == 1) {
                TabWindow2 window = new InfoPanel();
                int fightCount = ((ResourceStatePacket) p).fightCount;
                // A positive value opens the battle tab at index 2. Zero or less opens tab 0.
                window.selectTab(fightCount > 0 ? 2 : 0);
				activity.windowManager.addWindow(window);
                // Loading is hidden on success and on error.
                activity.hideLoading();
            } else {
                activity.hideLoading();
                MainSceneUi.getInstance().animToast.show(p.errorMessage);
            }
            break;
        default:
            break;
        }
	}

}

/*
 * Registers for a batch of protocols, and once 2001 replies it shows CityInfoTabs with tab value
 * selected and hides loading. The no-argument constructor selects tab 0.
 */
package app.task.handlers;

import app.city.population.CityInfoTabs;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.ui.dialog.TabWindow2;

public class ResetTask extends BaseCommand {

	public int value = 0;
	public ResetTask() {
		this(0);
	}
	public ResetTask(int value) {
		this.value = value;
	}

	@Override
	public void execute() {
		super.execute();
        GameData.getInstance().register(this, 2003, 2018, 2026, 2027, 11027, 15006, 19005, 23002, 19009, 2001);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
        // Replies from the rest of the batch are ignored.
        if (protocol.protocolId == 2001) {
        	TabWindow2 window = new CityInfoTabs();
        	window.selectTab(value);
            windowManager.show(window);
            activity.hideLoading();
        }
	}

}

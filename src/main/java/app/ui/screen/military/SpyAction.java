package app.ui.screen.military;

import app.battle.step.BaseCommand;
import app.formation.FormationTabsPage;
import app.net.Protocol;

/**
 * Opens the staff building (kind 10): loads the officers (11027) and the combinations (11045)
 * its pages read, then shows the formation tabs on the given tab.
 */
public class SpyAction extends BaseCommand {

	public int tab;

	public SpyAction() {
		this(0);
	}

	public SpyAction(int tab) {
		this.tab = tab;
	}

	@Override
	public void execute() {
		super.execute();
		network.send(this, 11027, 11045);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 11045) {
			activity.hideLoading();
			FormationTabsPage page = new FormationTabsPage();
			page.selectTab(tab);
			windowManager.showWindow(page);
		}
	}
}

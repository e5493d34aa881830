/*
 * Requests 14014 and, when it finishes, pushes a CapitalLevelPanel built with the stored target
 * window, then hides loading.
 */
package app.battle.step;

import app.net.Protocol;
import app.ui.dialog.TabWindow;
import app.union.ui.CapitalLevelPanel;

 public class TargetOpenStep extends BaseCommand {

    public final TabWindow target;

    public TargetOpenStep(TabWindow target) {
        this.target = target;
    }

     @Override
    public void execute() {
        // super.execute() is not called here; the loading indicator is shown directly instead.
        activity.showLoading();
		network.send(this, 14014);

	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		if (id == 14014) {
			final CapitalLevelPanel level = new CapitalLevelPanel(target);
			windowManager.push(level);
			activity.hideLoading();
		}
	}

}

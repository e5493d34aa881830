/*
 * Requests 5032 and, once it finishes, hides loading and pushes a UnionMasterPage built from the
 * stored target window and amount.
 */
package app.battle.step;

import app.net.Protocol;
import app.ui.dialog.TabWindow;
import app.union.ui.UnionMasterPage;

 public class TargetAmountStep extends BaseCommand {

    public final TabWindow target;
    public final int amount;

    public TargetAmountStep(TabWindow target, int amount) {
        this.target = target;
        this.amount = amount;
    }

     @Override
    public void execute() {
        // execute does not call super.execute(); it shows the loading indicator directly before
        // sending.
        activity.showLoading();
		network.send(this, 5032);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		if (id == 5032) {
			activity.hideLoading();

			UnionMasterPage union = new UnionMasterPage(target,amount);
			windowManager.push(union);
		}
	}


}

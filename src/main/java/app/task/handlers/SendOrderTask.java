/*
 * Submits the four percentage shares from OrderData as protocol 2015. A reply with stateCode 1
 * leads to a second registration, for 2014, whose reply hides loading, clears the window stack and
 * shows a toast. Any other stateCode ends the chain at once, hiding loading and showing the
 * server's error message.
 */
package app.task.handlers;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.order.OrderData;
import app.net.request.OrderRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class SendOrderTask extends BaseCommand {

	public final OrderData data;

	public SendOrderTask(OrderData data) {
		this.data = data;
	}
	@Override
	public void execute() {
		super.execute();
		// setOrder takes the four shares in this order.
		OrderRequest request = (OrderRequest) GameData.getInstance().get(2015);
		request.setOrder(data.lsPercent, data.syPercent, data.gtPercent, data.xkPercent);
		GameData.getInstance().register(this, 2015);
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
        switch(protocol.protocolId) {
        // Reached only after a successful 2015, since 2014 is registered nowhere else here.
        case 2014:
            GameActivity.instance.hideLoading();
            windowManager.clearStack();
            MainSceneUi.getInstance().animToast.showRes(R.string.S09658);
            break;
        case 2015:
            if (protocol.stateCode == 1) {
                GameData.getInstance().register(this, 2014);
            } else {
                GameActivity.instance.hideLoading();
                MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
            }
            break;
        }
	}

}

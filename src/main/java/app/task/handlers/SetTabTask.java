/*
 * Sends protocol 2006 with count and time from PositionData, then on the reply hides loading and
 * shows a CityFormFragment wrapping the data's window. QueryTask sends the same request but only
 * refreshes the open window.
 */
package app.task.handlers;

import app.city.population.CityFormFragment;
import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.request.CityFormData;
import app.task.data.PositionData;

public class SetTabTask extends BaseCommand {

	public final PositionData data;
	public SetTabTask(PositionData data) {
		this.data = data;
	}

	@Override
	public void execute() {
        activity.showLoading();
        CityFormData request = (CityFormData) network.get(2006);
        request.setCity(data.count, data.time);
        network.register(this, 2006);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
    	switch(protocol.protocolId) {
    	case 2006:
			activity.hideLoading();
			CityFormFragment form = new CityFormFragment(data.window);
			windowManager.show(form);
			break;
    	}
	}

}

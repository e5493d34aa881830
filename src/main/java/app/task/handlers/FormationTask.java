/*
 * Sends protocol 2008 with count and time from TimedData. Its reply hides loading and shows a
 * CityFormWindow built from the data's window and level.
 */
package app.task.handlers;

import app.city.population.CityFormWindow;
import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.request.FormationRequest;
import app.task.data.TimedData;

public class FormationTask extends BaseCommand {

	public final TimedData data;
	public FormationTask(TimedData data) {
		this.data = data;
	}

	@Override
	public void execute() {
        activity.showLoading();
        FormationRequest request = (FormationRequest) network.get(2008);
        // setFormation takes count then time; the window is built only after the 2008 reply, from
        // window and level.
        request.setFormation(data.count, data.time);
        network.register(this, 2008);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Replies for any other protocol id are ignored.
		switch(protocol.protocolId) {
		case 2008:
			activity.hideLoading();
			CityFormWindow formation = new CityFormWindow(data.window, data.level);
			windowManager.show(formation);
			break;
		}
}

}

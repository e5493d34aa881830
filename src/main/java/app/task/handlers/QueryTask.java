package app.task.handlers;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.request.CityFormData;
import app.task.data.RangeData;

public class QueryTask extends BaseCommand {

	public final RangeData data;
	public QueryTask(RangeData data) {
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
        // The same 2006 request as SetTabTask, but the reply opens nothing; it hides the loader
        // and refreshes the open list, which shows the page that came back.
        case 2006:
            activity.hideLoading();
            windowManager.refreshWindow();
            break;
        }
	}

}

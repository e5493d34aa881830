/*
 * Claims a reward for one city. execute shows the loading overlay, fills request 2022 with the
 * city id and registers for it. On stateCode 1 it registers for a batch ending in 2001, whose
 * reply opens CityInfoTabs, shows a toast and hides loading. Any other stateCode hides loading and
 * shows the server error.
 */
package app.task.handlers;

import app.city.population.CityInfoTabs;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.request.RewardRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ClaimRewardTask extends BaseCommand {

	public long id;
	public ClaimRewardTask(long id) {
		this.id = id;
	}

	@Override
	public void execute() {
        activity.showLoading();
        RewardRequest request = (RewardRequest) GameData.getInstance().get(2022);
        request.cityId = id;
        network.register(this, 2022);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
        case 2001:{
            windowManager.show(new CityInfoTabs());
            MainSceneUi.getInstance().animToast.showRes(R.string.S11072);
            GameActivity.instance.hideLoading();
            break;}
        case 2022:
            if (protocol.stateCode == 1) {
                // Only the 2001 reply is acted on; the other ids fall through the switch.
                GameData.getInstance().register(this, 2003, 2018, 2026, 2027, 11027, 15006, 19005, 23002, 2001, 19009);
            } else {
                GameActivity.instance.hideLoading();
                MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
            }
            break;
        }
	}

}

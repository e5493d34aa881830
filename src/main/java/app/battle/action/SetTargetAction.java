/*
 * Sends request 3015 for one hero id and handles the completions that follow it as a chain. Before
 * calling send(this, 3015), it sets the hero id on the object that GameData holds for 3015.
 */
package app.battle.action;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.request.HeroRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

/**
 * 按英雄ID发送 3015 请求
 *
 */
public class SetTargetAction extends BaseCommand {

	public long heroId;
	
	public SetTargetAction(long heroId)
	{
		this.heroId = heroId;
	}
	
	@Override
	public void execute() {
		super.execute();
		//网络
        HeroRequest caller = (HeroRequest)GameData.getInstance().getProtocol(3015);
        // The id is stored on the request object from getProtocol(3015) and not passed to send, so
        // it must be set before send is called.
        caller.setHeroId(heroId);
		network.send(this, 3015);
	}

	@Override
	public void onProtocolFinished(Protocol request) {
		// 3015 triggers 1005, 3006 and 3005. Only the 3006 completion closes the page, hides the
		// loading indicator and shows the toast.
		switch (request.protocolId) {
		case 3015:
			network.send(this, 1005, 3006, 3005);
			break;
		case 3006:
			windowManager.closeWindow();
            activity.hideLoading();
			MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s609);
			break;
		}
	}
}

package app.battle.action;

import app.battle.map.BuildMenu;
import app.battle.position.MapPosition;
import app.battle.step.BaseCommand;
import app.telrador.SceneWindow;
import app.net.GameData;
import app.net.Protocol;
import app.net.request.MoveRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

/**
 * 向 MapPosition 派出的 StepCommand
 */
public class MoveToAction extends BaseCommand {

	public MapPosition data;
	
	public MoveToAction(MapPosition data)
	{
		this.data = data;
	}
	
	@Override
	public void execute() {
		super.execute();
		
		//网络
        MoveRequest caller = (MoveRequest)GameData.getInstance().getProtocol(3003);
        caller.setTarget(data.mapX, data.mapY);
        activity.showLoading();
		network.send(this, 3003);
	}

	@Override
	public void onProtocolFinished(Protocol request) {
		// Each completed step sends the next one. 3003 triggers 3005 and 3006, and 3006 triggers
		// 1005 and 2026 plus a city refresh. The loading indicator shown in execute is hidden only when
		// 2026 completes.
		switch (request.protocolId) {
		case 2026:
			windowManager.showWindow(new SceneWindow(null, BuildMenu.selectedBuilding));
			MainSceneUi.getInstance().animToast.showToastById(R.string.S11067);
            activity.hideLoading();
			break;
		case 3003:
			network.send(this, 3005, 3006);
			break;
		case 3006:
			network.send(this, 1005, 2026);
			activity.getSceneHolder().getCityMap().refreshCities();
			break;
		}
	}
}

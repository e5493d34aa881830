package app.telrador.task;

import app.battle.map.BuildingSprite;
import app.battle.step.BaseCommand;
import app.telrador.TrainingQueuePanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.SpeedUpInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

public class ArmyUnitTask extends BaseCommand {
	public int slot = 0;
	public BuildingSprite armyConfig;
	public TabWindow page;

	public ArmyUnitTask(BuildingSprite armyConfig) {
		// Opens on tab 0 with no parent page.
		this(0, armyConfig, null);
	}

	public ArmyUnitTask(int slot, BuildingSprite armyConfig, TabWindow page) {
		this.slot = slot;
		this.armyConfig = armyConfig;
		this.page = page;
	}

	@Override
	public void execute() {
		super.execute();

		// request the army data of this building; the factory window opens on the reply
		SpeedUpInfo armyData = (SpeedUpInfo) GameData.getInstance().getRequest(3006);
		armyData.setBuildingId(armyConfig.buildingData.id);
		GameData.getInstance().sendRequest(this, 11027,
				19009,
				3006);

	}

	@Override
	public void onProtocolFinished(Protocol result) {
		// Only the 3006 reply opens the window; the replies to 11027 and 19009 fall through to
		// default.
		switch (result.protocolId) {
		case 3006:
			activity.hideLoading();

			TabWindow2 window;
			window = new TrainingQueuePanel(page, armyConfig);
			// slot selects which tab is shown first when the window opens.
			window.selectTab(slot);
			activity.windowManager.showWindow(window);

			break;
		default:
			break;
		}
	}

}

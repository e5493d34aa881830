/*
 * Finds the highest-level building whose type matches mode and requests its data with protocol
 * 3006. When the reply arrives, it opens a training dialog for the chosen slot. execute stores the
 * found building in unit, and onProtocolFinished reads it later, so the reply handler depends on
 * execute having found one. If no building matches, a toast chosen by mode is shown and nothing is
 * sent.
 */
package app.battle.action;

import app.battle.map.BuildingSprite;
import app.battle.model2.ToggleOptions;
import app.battle.step.BaseCommand;
import app.city.stats.CityStats;
import app.telrador.SceneWindow;
import app.telrador.TrainingDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.SpeedUpInfo;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 派出单位
 */
public class UnitSendAction extends BaseCommand {

	public BuildingSprite unit;

	public int slot;

	public int mode;

	public TabWindow source;

	public UnitSendAction(int slot, int mode, TabWindow source)
	{
		this.slot = slot;
		this.mode = mode;
		this.source = source;
	}

	@Override
	public void execute() {
		// If unit stays null, the else branch shows a toast and sends nothing. Without a request,
		// onProtocolFinished is never reached with a null unit.
		unit = findTargetUnit();

		if (unit != null)
		{
            activity.showLoading();

			SpeedUpInfo info = (SpeedUpInfo) GameData.getInstance().getProtocol(3006);
			info.setBuildingId(unit.buildingData.id);
			
			GameData.getInstance().send(this, 3006);
		}
		else {
			//消息提示
			switch (mode) {
			// Mode 7 and mode 14 each have their own toast. Every other mode shows the generic
			// message, which the reply handler also uses when the slot is missing.
			case 7:
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s234);
				break;
			case 14:
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s233);
				break;
			default:
				MainSceneUi.getInstance().animToast.showToastById(R.string.S50136);
				break;
			}
		}
	}

	/**
	 * Only modes 7 and 14 search the map; any other mode returns null. Mode 14 also accepts
	 * buildings of type 25.
	 */
	public final BuildingSprite findTargetUnit()
	{
		BuildingSprite unit = null;

		switch (mode)
		{
		case 14:
		case 7:

			BuildingSprite[] units = GameActivity.instance.getSceneHolder().getCityMap().tiles;

			// Scans exactly the first 35 tiles, so the tiles array needs at least that many
			// non-null entries with buildingData.
			for (int i=0;i<35;i++)
			{
				if (units[i].buildingData.type == mode
						|| (mode == 14 && units[i].buildingData.type == 25))
				{
					//取 level 最大的一个
					int level = units[i].buildingData.x;
					// The strict comparison keeps the earlier tile on ties. Example: matching
					// tiles with x values 3, 5, 5 yield the first tile with x 5.
					if (unit == null || unit.buildingData.x < level) unit = units[i];
				}
            }

			break;
		}

		return unit;
	}

	@Override
	public void onProtocolFinished(Protocol request) {
		SpeedUpInfo info = (SpeedUpInfo) GameData.getInstance().getProtocol(3006);
		// The slot's position in the reply's slotIds picks the matching entry from collectRoutes,
		// and -1 means the reply has no such slot. routes must have at least index+1 entries.
		int index = info.slotIds.indexOf(slot);
		ArrayList<ToggleOptions> routes = CityStats.collectRoutes(unit);

		if (index >= 0)
		{
			//生产
			SceneWindow parent = new SceneWindow(null, unit);
			windowManager.showWindow(new TrainingDialog(parent, unit, routes.get(index), info.getSlotData(slot)));
            //隐藏网络提示
            activity.hideLoading();
		}
		else {
            activity.hideLoading();

			MainSceneUi.getInstance().animToast.showToastById(R.string.S50136);
		}
	}
}

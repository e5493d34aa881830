/*
 * Requests the buff item list, using protocol 8007 with request type 5. When the reply arrives, it
 * sorts the items by ascending secondsPerUse and opens a BuildingHelpWindow for the building. The
 * window opens only when more than 1000 ms of duration remains and endTime is positive; otherwise
 * only the loading indicator is hidden.
 */
package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.packet.map.BuildingItem;

import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts the buff item list by ascending seconds value and opens the
 * BuildingHelpWindow for the building.
 */
public class BuildingSortRequest extends BaseCommand {
	public BuildingItem buildingData;
	public BuildingSprite building;
	
	public BuildingSortRequest(BuildingItem building, BuildingSprite buildingWrapper) {
		buildingData = building;
		this.building = buildingWrapper;
	}
	
	/** Requests the buff item list. */
	@Override
	public void execute() {
		super.execute();
		
		((BuffManager) GameData.getInstance().getProtocol(8007)).setRequestType(5);
	    GameData.getInstance().sendRequest(this, 1005, 8007);
	}

	/** {@inheritDoc} */
	@Override
	public void onProtocolFinished(Protocol p) {
		int type = p.protocolId;
		switch (type) {
			case 8007 : {
				activity.hideLoading();
		
				// A duration of 1000 or less, or an endTime of zero or below, returns without
				// opening a window; for example, a duration of 800 stops here.
				if (buildingData.duration <= 1000 || buildingData.endTime <= 0 ) {
					return;
				}
				
				BuffManager buffManager = (BuffManager)p;
				// Sorts the list returned by getItems in place before the window is created.
				Collections.sort(buffManager.getItems(), new HoursComparator());
				
				windowManager.open(new BuildingHelpWindow(building));
				break;
			}
		}
	}
	
	/** Orders the BuffSlotItems by ascending seconds value. */
	public class HoursComparator implements Comparator<BuffSlotItem> {

		@Override
		public int compare( BuffSlotItem object1, BuffSlotItem object2 ) {
			// Equal secondsPerUse returns 0, and Collections.sort is stable, so equal items keep
			// their received order.
			if (object1.secondsPerUse > object2.secondsPerUse) {
				return 1;
			} else if (object1.secondsPerUse < object2.secondsPerUse) {
				return -1;
			}
			return 0;
		}
		
	}
}

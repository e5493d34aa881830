package app.ui.building.levelup;

import app.battle.dialog.MessageDialog;
import app.battle.map.BuildingSprite;
import app.battle.model2.StatusFlags;
import app.net.packet.map.MapCell;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Confirmation dialog whose message depends on whether the available
 * count reaches the required capacity.
 */
public class BuildingCancelDialog extends MessageDialog {
	public final BuildingSprite building;
	public final boolean forceFinish;
	public final boolean canAfford;

	/**
	 * Computes whether the available count reaches the capacity (canAfford)
	 * and builds the appropriate confirmation message.
	 */
	public BuildingCancelDialog(Context context, BuildingSprite building, boolean forceFinish, StatusFlags sf) {
		super(context);
		
		this.forceFinish = forceFinish;
		this.building = building;
		MapCell data = sf.payload;
		// An available count exactly equal to the capacity also counts as affordable.
		canAfford = (data.count >= data.capacity);

		String msg;
		if (canAfford) {
			msg = String.format(context.getString(R.string.nv01s142), context.getString(R.string.S60008), data.capacity, data.name, data.count);
		} else {
			// The shortfall message uses the next level (level + 1) and capacity times the cell
			// level. For example, capacity 10 at level 3 shows 30.
			msg = String.format(context.getString(R.string.nv01s163), building.buildingData.x + 1, data.capacity * data.level);
		}
		setMessage(msg);
	}

	/** Forwards the user's confirmation to the building's requestUpgrade. */
	@Override
	public void onOkClicked() {
		// OK forwards to requestUpgrade whichever message was shown.
		building.requestUpgrade(forceFinish);
	}

	/** Discards silently, clears the spinner. */
	@Override
	public void onCancelClicked() {
		GameActivity.instance.hideLoading();
	}
}

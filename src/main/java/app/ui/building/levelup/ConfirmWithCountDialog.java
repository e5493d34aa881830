package app.ui.building.levelup;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.map.BuildingSprite;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Confirmation dialog that forwards the user's choice to the building,
 * with an optional count.
 */
public class ConfirmWithCountDialog extends MessageDialog {
	public final BuildingSprite building;
	public final boolean useItems;
	public int count;

	public ConfirmWithCountDialog(Context context, BuildingSprite building, boolean useItems) {
		super(context);
		this.useItems = useItems;
		this.building = building;
		setMessageRes(R.string.S122);
	}

	/** Calls executeAction when count &gt; 0; otherwise requests standard construct with the items flag. */
	@Override
	public void onOkClicked() {
		// count starts at 0. Unless a caller sets it, OK takes the requestConstruct path with the
		// items flag.
		if (count > 0)
			building.executeAction(useItems, count);
		else
			building.requestConstruct(useItems);
	}

	/** Cancellation simply hides the spinner. */
	@Override
	public void onCancelClicked() {
		// The spinner was shown before this dialog appeared, so cancelling must clear it.
		GameActivity.instance.hideLoading();
	}
}

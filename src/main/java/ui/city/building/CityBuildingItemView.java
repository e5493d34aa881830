/*
 * Holds the widgets of one city building list row and turns a row state code into the action
 * button's background, label and enabled flag. The owning row fills the fields after inflating its
 * layout and calls setState on every refresh.
 */
package ui.city.building;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.game.ui.mainui.building.CityCountdownProgressBar;
import com.belleria.war2victorylib.R;

public class CityBuildingItemView {
	public View rootView;
	public CityCountdownProgressBar progressBar;
	public Button actionButton;
	public TextView nameText;
	public TextView remainTimeText;
	public ImageView icon;
	public ImageView helpIcon;

	/**
	 * Starts at -1, which matches none of the three states, so the first setState with a real
	 * state always styles the button.
	 */
	public int state = -1;

	public void setState(int state) {
		// Skips restyling when a refresh repeats the same state. A code outside the three cases is
		// still stored but leaves the button unchanged.
		if (this.state == state)
			return;

		this.state = state;

		switch (state) {
		case CityBuildingListItem.STATE_SPEED_UP:
			actionButton
					.setBackgroundResource(R.drawable.button_city_building_selector_green);
			actionButton.setText(R.string.nv01s183);
			actionButton.setEnabled(true);
			break;
		case CityBuildingListItem.STATE_PROGRESS:
			actionButton
					.setBackgroundResource(R.drawable.button_city_building_selector_yellow);
			actionButton.setText(R.string.S10001);
			actionButton.setEnabled(true);
			break;
		case CityBuildingListItem.STATE_HELP:
			actionButton
					.setBackgroundResource(R.drawable.button_city_building_selector_blue);
			actionButton.setText(R.string.nv01s179);
			actionButton.setEnabled(true);
			break;
		}
	}
}

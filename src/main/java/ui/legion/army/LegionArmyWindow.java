/*
 * Single tab page listing the legion's armies: createContentView builds an ArmyListAdapter inside
 * a ListPanel, and each time the tab is selected the list is redrawn and scrolled back to its
 * first row.
 */
package ui.legion.army;

import android.view.View;
import android.widget.ListView;

import app.list.ListPanel;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionArmyWindow extends TabWindow {
	public ArmyListAdapter adapter;
	public ListView listView;
	public final LegionArmyPanel armyPanel;

	public LegionArmyWindow(LegionArmyPanel win) {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S10144);
		armyPanel = win;
	}

	@Override
	public View createContentView() {
		adapter = new ArmyListAdapter(armyPanel);
		ListPanel listPanel = ListPanel.create();
		listView = listPanel.setAdapter(adapter);
		listView.setDividerHeight(8);
		return listPanel.getView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		refreshList();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Needs createContentView to have run first, since adapter and listView are only assigned
	 * there.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
		// Jumps back to position 0 so a reselected tab always starts at the top of the list.
		listView.setSelection(0);
		listView.invalidate();
	}

}

/*
 * Hosts the officer selection grid in a tab window, passing its showAll flag, listener and two
 * officer lists to a FormationSelectAdapter built in createContentView; the title is also chosen
 * by showAll. Each time the tab is selected it re-reads ArmyData, sorts its officers list in place
 * and redraws the pages. When officerCount differs from the last recorded value, it also jumps to
 * the first page and resets the item count. onSelected does nothing until createContentView has
 * made the adapter.
 */
package app.formation;

import app.list.GridPagerView;
import app.net.GameData;
import app.protocol.packet.ArmyData;
import app.protocol.packet.OfficerData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

//page 组
public class FormationSelectPage extends
		TabWindow {

	public FormationSelectAdapter adapter;

	public boolean showAll = false;

	public ArmyData armyData = (ArmyData) GameData.getInstance().getData(11027);

	public FormationSelectAdapter.OnOfficerSelectListener listener;
	public ArrayList<OfficerData> officers;
	public ArrayList<OfficerData> otherOfficers;

	public FormationSelectPage(
			Context context,
			boolean showAll, 
			FormationSelectAdapter.OnOfficerSelectListener listener,
			ArrayList<OfficerData> officers,
			ArrayList<OfficerData> otherOfficers) {
		super(GameActivity.instance);
		this.showAll = showAll;
		this.listener = listener;
		this.officers = officers;
		this.otherOfficers = otherOfficers;
		setTitleRes(showAll ? R.string.S09626 : R.string.G004017);
	}

	public GridPagerView listView;

	@Override
	public View createContentView() {
		adapter = new FormationSelectAdapter(activity, showAll, listener, officers, otherOfficers);
		// lastCount starts at the officer count seen when the grid is built, so a later onSelected
		// resets the pages only if that count has changed.
		lastCount = armyData.officerCount;
		listView = new GridPagerView(GameActivity.instance, adapter);
		listView.setEmptyTextResId(R.string.nv01s035);
		listView.setItemCount(adapter.getCount());
		listView.setRefreshing(false);
		return listView.getRootView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRemove() {

	}

	public int lastCount;

	@Override
	public void onSelected() {
		armyData = (ArmyData) GameData.getInstance().getData(11027);
		if (adapter!= null) {
			sortOfficers();
			listView.refreshPages();
			int count = armyData.officerCount;
			if (lastCount != count) {
				lastCount = count;
				listView.setCurrentPage(0);
				listView.setItemCount(count);
			}
		}
	}

	@Override
	public void onDeselected() {

	}

	public void sortOfficers() {
		// 排序
		Comparator<OfficerData> officerListComparator = new Comparator<OfficerData>() {
			public int compare(OfficerData officer1, OfficerData officer2) {

				// Officers with state 2 sort after all others. Within each group a higher star
				// comes first, then a higher level, then a lower id. For example, star 5 against
				// star 3 returns -1, so the star 5 officer is placed first.
				if ((officer1.state == 2) != (officer2.state == 2)) {
					return (officer1.state == 2) ? 1 : -1;
				}
				// 星级
				if (officer2.star > officer1.star) {
					return 1;
				} else if (officer2.star < officer1.star) {
					return -1;
				}
	
				// 等级
				if (officer2.level > officer1.level) {
					return 1;
				} else if (officer2.level < officer1.level) {
					return -1;
				}
	
				// 数据id
				if (officer1.id > officer2.id) {
					return 1;
				} else if (officer1.id < officer2.id) {
					return -1;
				} else {
					return 0;
				}
			}
		};

		// Collections.sort is stable and reorders armyData.officers in place.
		Collections.sort(armyData.officers, officerListComparator);
	}
}

/*
 * Shows a ranking list built from the cached protocol 24010 reply, which is taken from GameData
 * when the page is constructed. createContentView wraps its entries in a CityRankList. The page
 * has no bottom bar.
 */
package app.rank.city;

import app.ui.dialog.TabWindow;
import app.net.GameData;
import app.core.game.data.net.rank.ArmyGroupListData;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityChallengeRankPage extends TabWindow {
	
	public CityChallengeRankPage(TabWindow parent) {
		super(GameActivity.instance, parent);
		setTitleRes(R.string.S10026);
		challengeData = (ArmyGroupListData)GameData.getInstance().getProtocol(24010);
	}

	public CityRankList rankList;
	public ArmyGroupListData challengeData;
	
	@Override
	public View createContentView() {
		rankList = new CityRankList(activity);
		rankList.setData(challengeData.entries);
		return rankList.createView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onSelected() {}

	@Override
	public void onDeselected() {}

	@Override
	public void onRefresh() {
		// This needs the rankList made in createContentView. The data object is not fetched again,
		// so only changes made to that same object show up.
		rankList.setData(challengeData.entries);
		rankList.refresh();
	}

	@Override
	public void onHide() {}

	@Override
	public void onRemove() {}
}

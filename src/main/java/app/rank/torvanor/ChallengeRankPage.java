/*
 * Challenge ranking tab over the cached protocol 24010 reply. It shows rankEntries through a
 * TorvaNorRankList and has no bottom bar. onRefresh feeds the same entries again and scrolls to
 * the top.
 */
package app.rank.torvanor;

import app.ui.dialog.TabWindow;
import app.net.GameData;
import app.core.game.data.net.rank.ArmyGroupListData;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ChallengeRankPage extends TabWindow {
	
	public ChallengeRankPage(TabWindow parent, Context context) {
		super(GameActivity.instance, parent);
		activityContext = GameActivity.instance;
		setTitleRes(R.string.challenge_rank);
		rankData = (ArmyGroupListData)GameData.getInstance().getProtocol(24010);
	}

	public final Context activityContext;
	public TorvaNorRankList rankList;
	public ArmyGroupListData rankData;
	
	@Override
	public View createContentView() {
		// Passes this page as the TabWindow that a row click puts into SlotInfo.position for
		// InfoCommand.
		rankList = new TorvaNorRankList(activityContext,this);
		rankList.setData(rankData.rankEntries);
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
		rankList.setData(rankData.rankEntries);
		rankList.refresh();
	}

	@Override
	public void onHide() {}

	@Override
	public void onRemove() {}

}

/*
 * A tab listing officers from the cached protocol 24010 response, ArmyGroupListData, under a fixed
 * title. It reads that response once, when built, and binds its officer list in createContentView.
 * onRefresh rebinds the same list and scrolls to the top. The tab has no footer and sends no
 * requests.
 */
package app.ui.rank.officer;

import android.content.Context;
import android.view.View;

import app.net.GameData;
import app.core.game.data.net.rank.ArmyGroupListData;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OfficerRankFragment extends TabWindow {

	private OfficerRankController officerList;
	private final Context context = GameActivity.instance;
	
	private ArmyGroupListData rankData;
	
	public OfficerRankFragment(TabWindow owner, Context context) {
		super(GameActivity.instance, owner);
		setTitleRes(R.string.S10078);
		
		rankData = (ArmyGroupListData)GameData.getInstance().getProtocol(24010);
	}
	
	@Override
	public View createContentView() {
		officerList = new OfficerRankController(context);
		officerList.setData(rankData.officers);
		return officerList.createView();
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
		
	}

	@Override
	public void onRefresh() {
		officerList.setData(rankData.officers);
		officerList.scrollToTop();
	}

}

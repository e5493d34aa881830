/*
 * A tab that shows one of two lists from the cached response for protocol 24010: players when the
 * type is 0, influences otherwise, with a matching title. The response is read once, in the
 * constructor. onRefresh rebinds the same object's list and scrolls to the top without sending a
 * new request.
 */
package app.torvanor.search;

import android.content.Context;
import android.view.View;

import app.net.GameData;
import app.core.game.data.net.rank.ArmyGroupListData;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PlayerRankFragment extends TabWindow {

	private byte listType;
	private PlayerRankController playerController;
	private final Context context = GameActivity.instance;
	
	private ArmyGroupListData playerData;
	
	public PlayerRankFragment(TabWindow owner, Context context, byte type) {
		super(GameActivity.instance, owner);
		
		listType = type;
		setTitleRes(type == 0 ? R.string.S10165 : R.string.nv01s923);
		
		playerData = (ArmyGroupListData)GameData.getInstance().getProtocol(24010);
	}
	
	@Override
	public View createContentView() {
		playerController = new PlayerRankController(context, this, listType);
		// Runs before createView, so at this point setData only hands the list to the adapter.
		playerController.setData(listType == 0 ? playerData.players : playerData.influences);
		return playerController.createView();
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
		playerController.setData(listType == 0 ? playerData.players : playerData.influences);
		playerController.scrollToTop();
	}
	
}

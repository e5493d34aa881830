/*
 * Lists the cached reply of request 24010 in a RankListController and has no bottom bar. It passes
 * itself as the adapter's page, so row taps report this page. It sends no requests: onRefresh only
 * rebinds the items that rankData already holds and scrolls to the top.
 */
package app.torvanor.rank;

import app.net.GameData;
import app.core.game.data.net.rank.ArmyGroupListData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TorvaNorRankPage extends TabWindow {

    /**
     * Always GameActivity.instance; the list controller is built with this value.
     */
    public final Context context = GameActivity.instance;
    public ArmyGroupListData rankData;//军团
    public RankListController listController;

    public TorvaNorRankPage(TabWindow parent, Context context) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10165);
        // Read once here; onRefresh reuses this object and does not read GameData again.
        this.rankData = (ArmyGroupListData) GameData.getInstance().get(24010);
    }

    @Override
    public View createBottomView() {
    	return null;
    }

    @Override
    public View createContentView() {
        listController = new RankListController(context, this);
        listController.setItems(rankData.items);
        return listController.createView();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
        listController.setItems(rankData.items);
        // Runs refreshList on the panel, then selects row 0 when the list has rows.
        listController.scrollToTop();
    }

    @Override
    public void onRemove() {
    }

}

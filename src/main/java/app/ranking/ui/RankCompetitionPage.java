/*
 * Shows either the player ranking or the union ranking from protocol data that is read once from
 * GameData (id 24010) at construction. createContentView builds only the controller for the chosen
 * mode, so the other controller field stays null. onRefresh rebinds from that same rankConfig
 * object and scrolls back to the top, and it needs createContentView to have run first.
 */
package app.ranking.ui;

import app.net.GameData;
import app.game.client.data.net.model.TorvaNorListData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class RankCompetitionPage extends TabWindow {
    public PlayerRankController playerController;
    public UnionRankController unionController;
    public final Context context;
    public TorvaNorListData rankConfig;
    public boolean playerMode;

    public RankCompetitionPage(TabWindow page, Context context, byte type) {
        super(GameActivity.instance, page);
        // The context field takes GameActivity.instance, not the context argument.
        this.context = GameActivity.instance;
        this.rankConfig = (TorvaNorListData)GameData.getInstance().getProtocol(24010);
        // type 10 shows the player ranking, anything else the union ranking
        this.playerMode = (type == 10);
        this.setTitleRes(this.playerMode ? R.string.S10165 : R.string.S09535);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public View createContentView() {
        if (this.playerMode) {
            (this.playerController = new PlayerRankController(this.context, this)).setData(this.rankConfig.playerRanks);
            return this.playerController.createView();
        }
        (this.unionController = new UnionRankController(this.context, this)).setData(this.rankConfig.unionRanks);
        return this.unionController.createView();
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

    /**
     * Sends no request; it rebinds the lists already held by rankConfig and returns to the first
     * row.
     */
    @Override
    public void onRefresh() {
        if (this.playerMode) {
            this.playerController.setData(this.rankConfig.playerRanks);
            this.playerController.resetToFirst();
            return;
        }
        this.unionController.setData(this.rankConfig.unionRanks);
        this.unionController.resetToFirst();
    }
}

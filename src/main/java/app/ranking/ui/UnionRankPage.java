/*
 * Shows one page of the union ranking at a time, fetched through protocol 24015, with page
 * controls and search buttons at the bottom. A page change from the page bar or a pull on the list
 * sets the page on rankData, shows the loading indicator and sends a request with this page as
 * listener. onProtocolFinished stores the reply in rankData, and on success onSelected sets the
 * pull modes and page bar and rebinds the adapter from it. createContentView must run before
 * createBottomView, because the bottom view registers its listener on pullList and updatePullMode
 * sets its mode.
 */
package app.ranking.ui;

import app.battle.handler.MoveHandler;
import app.battle.model.CityPosition;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.data.UnionRankData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import app.ui.search.FindByNamePage;
import app.ui.search.FindByRankPage;
import app.ui.search.SearchPage;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class UnionRankPage extends TabWindow implements ProtocolListener
{
    /**
     * Page bar that hosts the bottom buttons and lets the user pick a page number.
     */
    public PageBar listPanel;
    public PullRefreshPanel pullList;
    public Button myTorvaNorButton;
    public Button findByRankButton;
    public Button findByNameButton;
    public SearchPage rankPage;
    /**
     * Protocol object holding the current page, page count, items and highlight rank; taken from
     * GameData at construction and replaced by each reply.
     */
    public UnionRankData rankData;
    public UnionRankAdapter unionAdapter;
    
    public UnionRankPage(final SearchPage rankPage) {
        super(GameActivity.instance);
        this.rankPage = rankPage;
        this.setTitleRes(R.string.nv01s668);
        this.rankData = (UnionRankData)GameData.getInstance().getProtocol(24015);
        // Rows get rankPage as their page, so a row click hands the SearchPage to its task.
        this.unionAdapter = new UnionRankAdapter(this.activity, rankPage);
    }

    @Override
    public View createBottomView() {
        this.listPanel = new PageBar(this.activity);
        final View inflate = View.inflate(this.activity, R.layout.army_group_bottom, null);
        (this.myTorvaNorButton = (Button)inflate.findViewById(R.id.my_army_group_button)).setVisibility(View.VISIBLE);
        // The shared bottom layout's button gets this page's own label.
        this.myTorvaNorButton.setText(R.string.nv01s100);
        this.myTorvaNorButton.setOnClickListener(new MyTorvaNorListener());
        this.findByRankButton = (Button)inflate.findViewById(R.id.find_by_rank);
        (this.findByNameButton = (Button)inflate.findViewById(R.id.find_by_name)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Both search dialogs get type 9, the same value MyTorvaNorListener puts in
                // CityPosition.index.
                AlertManager.show(UnionRankPage.this.activity, new FindByNamePage(UnionRankPage.this.activity, (byte)9, (byte)(-1), UnionRankPage.this.rankPage));
            }
        });
        this.findByRankButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                AlertManager.show(UnionRankPage.this.activity, new FindByRankPage(UnionRankPage.this.activity, (byte)9, (byte)(-1), UnionRankPage.this.rankPage));
            }
        });
        // A pull up asks for the next page and a pull down for the previous one; updatePullMode
        // enables only the directions that lead to a page that exists.
        this.pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
                // The pre-increment changes rankData.page itself before setPage receives the new
                // value, e.g. page 4 becomes 5.
                UnionRankPage.this.rankData.setPage(++UnionRankPage.this.rankData.page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(UnionRankPage.this, 24015);
            }
            
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
                UnionRankPage.this.rankData.setPage(--UnionRankPage.this.rankData.page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(UnionRankPage.this, 24015);
            }
        });
        this.listPanel.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(final int page) {
                UnionRankPage.this.rankData.setPage(page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(UnionRankPage.this, 24015);
            }
        });
        // Runs after the listeners are set, so the pull mode and page bar match the data cached at
        // construction.
        this.updatePullMode();
        this.listPanel.setContent(inflate);
        return this.listPanel.getRoot();
    }
    
    @Override
    public View createContentView() {
        (this.pullList = new PullRefreshPanel()).setDividerHeight(0);
        this.pullList.setAdapter(this.unionAdapter);
        return this.pullList.getView();
    }
    
    @Override
    public void onHide() {
    }
    
    /**
     * Empties the adapter and nulls its list, so the list view counts zero rows from then on.
     */
    @Override
    public void onRemove() {
        if (this.unionAdapter != null) {
            this.unionAdapter.clear();
        }
    }
    
    @Override
    public void onDeselected() {
    }
    
    /**
     * Rebuilds the controls and rows from rankData on each selection and after each successful
     * reply.
     */
    @Override
    public void onSelected() {
        this.reload(0);
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onProtocolFinished(final Protocol protocol) {
        // Only replies whose protocolId equals 24015 are handled.
        if (protocol.protocolId == 24015) {
            this.rankData = (UnionRankData)protocol;
            // A stateCode of 1 counts as success; any other value shows the reply's error message
            // and leaves the rows as they were.
            if (this.rankData.stateCode == 1) {
                this.onSelected();
            }
            else {
                MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
            }
            // Runs for both outcomes, so the loading indicator and the pull animation stop even
            // after an error.
            GameActivity.instance.hideLoading();
            this.pullList.refreshComplete();
        }
    }
    
    /**
     * Copies the current page's items into the adapter, sets the highlight and then redraws the
     * list.
     */
    public void bindData(final int n) {
        this.unionAdapter.replaceItems(this.rankData.items);
        this.unionAdapter.setHighlightRank(this.rankData.highlightRank);
        this.pullList.refreshList();
    }
    
    // allows pulling only toward pages that exist
    public void updatePullMode() {
        this.listPanel.resetInput();
        final int page = this.rankData.page;
        final int pageCount = this.rankData.pageCount;
        // Examples: page 1 of 1 disables pulling, page 1 of 4 allows only a pull from the end,
        // page 2 of 4 allows both, page 4 of 4 allows only a pull from the start.
        if (page <= 1) {
            if (page >= pageCount) {
                this.pullList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            }
            else {
                this.pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        else if (page < pageCount) {
            this.pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        }
        else {
            this.pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        this.listPanel.setCurrentPage(this.rankData.page);
        this.listPanel.setPageAmount(this.rankData.pageCount);
    }
    
    /**
     * Uses rankData as it stands, i.e. the last reply or the data cached at construction, without
     * reading GameData again.
     */
    public void reload(int n) {
        this.updatePullMode();
        this.bindData(n);
    }
    
    /**
     * Plays the button sound, then builds a CityPosition with rankPage as city and index 9 and
     * executes a MoveHandler with it.
     */
    public class MyTorvaNorListener implements View.OnClickListener
    {
        public void onClick(final View view) {
            SoundPlayer.playButtonSound((byte)0);
            final CityPosition cityPosition = new CityPosition();
            cityPosition.city = UnionRankPage.this.rankPage;
            cityPosition.index = 9;
            new MoveHandler(cityPosition).execute();
        }
    }
}

/*
 * Shows one page of the torvaNor ranking at a time, fetched through protocol 24013, with page
 * controls and search buttons at the bottom. A page change from the page bar or a pull on the list
 * sets the page on rankData, shows the loading indicator and sends a request with this page as
 * listener. onProtocolFinished takes the reply, and on success onSelected reloads the cached
 * protocol from GameData, sets the pull modes and page bar, and rebinds the adapter.
 * createContentView must run before createBottomView, because the bottom view registers its
 * listener on pullList and updatePullMode sets its mode.
 */
package app.ranking.ui;

import app.battle.handler.MoveHandler;
import app.battle.model.CityPosition;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.data.TorvaNorRankData;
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

public class TorvaNorRankPage extends TabWindow implements ProtocolListener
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
     * Protocol object holding the current page, page count, items and highlight rank; replaced by
     * each reply and read again from GameData on reload.
     */
    public TorvaNorRankData rankData;
    public PlayerRankAdapter playerAdapter;
    
    public TorvaNorRankPage(final SearchPage rankPage) {
        super(GameActivity.instance);
        this.rankPage = rankPage;
        this.setTitleRes(R.string.nv01s667);
        this.rankData = (TorvaNorRankData)GameData.getInstance().getProtocol(24013);
        // Rows get rankPage as their page, so a row click hands the SearchPage to its task.
        this.playerAdapter = new PlayerRankAdapter(this.activity, rankPage);
    }

    @Override
    public View createBottomView() {
        this.listPanel = new PageBar(this.activity);
        final View inflate = View.inflate(this.activity, R.layout.army_group_bottom, null);
        (this.myTorvaNorButton = (Button)inflate.findViewById(R.id.my_army_group_button)).setVisibility(View.VISIBLE);
        this.myTorvaNorButton.setOnClickListener(new MyTorvaNorListener());
        this.findByRankButton = (Button)inflate.findViewById(R.id.find_by_rank);
        (this.findByNameButton = (Button)inflate.findViewById(R.id.find_by_name)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Both search dialogs get type 10, the same value MyTorvaNorListener puts in
                // CityPosition.index.
                AlertManager.show(TorvaNorRankPage.this.activity, new FindByNamePage(TorvaNorRankPage.this.activity, (byte)10, (byte)(-1), TorvaNorRankPage.this.rankPage));
            }
        });
        this.findByRankButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                AlertManager.show(TorvaNorRankPage.this.activity, new FindByRankPage(TorvaNorRankPage.this.activity, (byte)10, (byte)(-1), TorvaNorRankPage.this.rankPage));
            }
        });
        // A pull up asks for the next page and a pull down for the previous one; updatePullMode
        // enables only the directions that lead to a page that exists.
        this.pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
                // The pre-increment changes rankData.page itself before setPage receives the new
                // value, e.g. page 2 becomes 3.
                TorvaNorRankPage.this.rankData.setPage(++TorvaNorRankPage.this.rankData.page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorRankPage.this, 24013);
            }
            
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
                TorvaNorRankPage.this.rankData.setPage(--TorvaNorRankPage.this.rankData.page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorRankPage.this, 24013);
            }
        });
        this.listPanel.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(final int page) {
                TorvaNorRankPage.this.rankData.setPage(page);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorRankPage.this, 24013);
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
        this.pullList.setAdapter(this.playerAdapter);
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
        if (this.playerAdapter != null) {
            this.playerAdapter.clear();
        }
    }
    
    @Override
    public void onDeselected() {
    }
    
    /**
     * Rebuilds the controls and rows from the cached protocol data on each selection and after
     * each successful reply.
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
        // Only replies whose protocolId equals 24013 belong to this page. All others are ignored.
        if (protocol.protocolId == 24013) {
            this.rankData = (TorvaNorRankData)protocol;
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
        this.playerAdapter.replaceItems(this.rankData.items);
        this.playerAdapter.setHighlightRank(this.rankData.highlightRank);
        this.pullList.refreshList();
    }
    
    // allows pulling only toward pages that exist
    public void updatePullMode() {
        this.listPanel.resetInput();
        final int page = this.rankData.page;
        final int pageCount = this.rankData.pageCount;
        // Examples: page 1 of 1 disables pulling, page 1 of 5 allows only a pull from the end,
        // page 3 of 5 allows both, page 5 of 5 allows only a pull from the start.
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
     * Reads protocol 24013 again from GameData rather than using rankData as the reply set it,
     * then updates the controls before rebinding the rows.
     */
    public void reload(int n) {
        this.rankData = (TorvaNorRankData)GameData.getInstance().getProtocol(24013);
        this.updatePullMode();
        this.bindData(n);
    }
    
    /**
     * Plays the button sound, then builds a CityPosition with rankPage as city and index 10 and
     * executes a MoveHandler with it.
     */
    public class MyTorvaNorListener implements View.OnClickListener
    {
        public void onClick(final View view) {
            SoundPlayer.playButtonSound((byte)0);
            final CityPosition cityPosition = new CityPosition();
            cityPosition.city = TorvaNorRankPage.this.rankPage;
            cityPosition.index = 10;
            new MoveHandler(cityPosition).execute();
        }
    }
}

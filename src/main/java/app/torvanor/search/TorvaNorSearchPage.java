/*
 * Serves two paged lists from one page, chosen by mode at construction: ArmyGroupData from request
 * 24001 or RankData from request 24016, shown through a PlayerRankController. createContentView
 * must run before createBottomView, which wires the pull listener and the PageBar to set a page on
 * the active data and request it again with this page as listener. onProtocolFinished stores the
 * reply under its id and, on state code 1, calls onSelected, which runs reload. reload first lets
 * updatePaging set the pull direction and PageBar state, then bindPage pushes the items and the
 * selected id and scrolls to row 0.
 */
package app.torvanor.search;

import app.battle.handler.MoveHandler;
import app.battle.model.CityPosition;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.client.game.data.net.rank.ArmyGroupData;
import app.game.client.data.net.model.RankData;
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

public class TorvaNorSearchPage extends TabWindow implements ProtocolListener {

    /**
     * Passed to the list controller, to both find dialogs and to MoveHandler as the city.
     */
    public SearchPage parent;

    /**
     * 0 shows {@link #torvaNorData}, any other value shows {@link #rankData}.
     */
    public byte mode;

    /**
     * Read from GameData only when mode is 0.
     */
    public ArmyGroupData torvaNorData;//军团
    /**
     * Read from GameData only when mode is not 0.
     */
    public RankData rankData;
    /**
     * Created in createContentView; createBottomView, bindPage and updatePaging call it, so they
     * need that method to have run first.
     */
    public PlayerRankController listController;

    public PageBar pager;
    public Button myTorvaNorButton;
    public Button findByNameButton;
    public Button findByRankButton;

    public TorvaNorSearchPage(SearchPage parent, byte mode) {
        super(GameActivity.instance);

        this.mode = mode;
        this.parent = parent;

        // Every later branch on mode repeats this split: 0 means torvaNorData with request 24001,
        // any other value means rankData with request 24016.
        setTitleRes(mode == 0 ?
            R.string.S10165 :
            R.string.nv01s923);

        final GameData data = GameData.getInstance();
        if (mode == 0)
            this.torvaNorData = (ArmyGroupData) data.get(24001);
        else
            this.rankData = (RankData) data.get(24016);
    }

    @Override
    public View createBottomView() {
        pager = new PageBar(activity);

        final View bottomView = View.inflate(activity, R.layout.army_group_bottom, null);
        myTorvaNorButton = (Button) bottomView.findViewById(R.id.my_army_group_button);
        // Always visible here, unlike the member page, where the access state decides.
        myTorvaNorButton.setVisibility(View.VISIBLE);
        myTorvaNorButton.setOnClickListener(new TorvaNorSearchClickListener());

        findByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);

        findByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);
        findByNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                // Both find dialogs receive this page's mode, where the member page passes a fixed
                // 1.
                AlertManager.show(getSearchActivity(TorvaNorSearchPage.this),
                    new FindByNamePage(getFindByNameActivity(TorvaNorSearchPage.this),
                        getMode(TorvaNorSearchPage.this),
                        (byte) -1,
                        parent));
            }
        });
        findByRankButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                AlertManager.show(getFindByRankActivity(TorvaNorSearchPage.this),
                    new FindByRankPage(getRankActivity(TorvaNorSearchPage.this),
                        getMode(TorvaNorSearchPage.this),
                        (byte) -1,
                        parent));
            }
        });

        // Pulling up steps one page forward, pulling down one page back. updatePaging only enables the pull
        // direction whose target page exists, which keeps the index within 1..pageAmount.
        listController.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Shown before either request; onProtocolFinished hides it for both 24001 and
                // 24016.
                GameActivity.instance.showLoading();
                if (getMode(TorvaNorSearchPage.this) == 0) {
                    // Moves one page forward, for example pageIndex 2 asks for page 3.
                    getTorvaNorData(TorvaNorSearchPage.this).setPage(getTorvaNorData(TorvaNorSearchPage.this).pageIndex + 1);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24001);
                } else {
                    getRankData(TorvaNorSearchPage.this).setPage(getRankData(TorvaNorSearchPage.this).pageIndex + 1);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24016);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                GameActivity.instance.showLoading();
                if (getMode(TorvaNorSearchPage.this) == 0) {
                    getTorvaNorData(TorvaNorSearchPage.this).setPage(getTorvaNorData(TorvaNorSearchPage.this).pageIndex - 1);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24001);
                } else {
                    getRankData(TorvaNorSearchPage.this).setPage(getRankData(TorvaNorSearchPage.this).pageIndex - 1);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24016);
                }
            }

        });

        pager.setListener(new PageBar.PageSelectListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                GameActivity.instance.showLoading();
                if (getMode(TorvaNorSearchPage.this) == 0) {
                    getTorvaNorData(TorvaNorSearchPage.this).setPage(pageIndex);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24001);
                } else {
                    getRankData(TorvaNorSearchPage.this).setPage(pageIndex);
                    GameData.getInstance().request(TorvaNorSearchPage.this, 24016);
                }
            }

        });

        // Needs the pager built above and listController from createContentView.
        updatePaging();

        pager.setContent(bottomView);

        return pager.getRoot();
    }

    @Override
    public View createContentView() {
        // Gets the parent SearchPage and the mode, then the rows and selected id of whichever data
        // the mode picked.
        listController = new PlayerRankController(activity, parent, mode);
        if (mode == 0) {
            listController.setData(torvaNorData.items);
            listController.setSelectedId(torvaNorData.getSelectedId());
        } else {
            listController.setData(rankData.items);
            listController.setSelectedId(rankData.getSelectedId());
        }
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
        // Also runs after each successful reply, so a newly loaded page is rebound and scrolled to
        // its first row.
        reload(0);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Replies are told apart by comparing protocolId with the request ids.
     */
    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 24001:
                torvaNorData = (ArmyGroupData) protocol;
                // The reply replaces the stored data, so the next setPage acts on it. Any state
                // code other than 1 shows the reply's error message.
                if (torvaNorData.stateCode != 1) {
                    final String errorMessage = protocol.errorMessage;
                    MainSceneUi.getInstance().animToast.show(errorMessage);
                } else {
                    onSelected();
                }
                break;
            case 24016:
                rankData = (RankData) protocol;
                if (rankData.stateCode != 1) {
                    final String errorMessage = protocol.errorMessage;
                    MainSceneUi.getInstance().animToast.show(errorMessage);
                } else {
                    onSelected();
                }
                break;
            // Other ids return before hideLoading, so this page leaves their loading state alone.
            default:
                return;
        }
        // Reached for both handled ids, on success and on failure.
        GameActivity.instance.hideLoading();
    }

    public void bindPage(int scrollIndex) {
        if (mode == 0) {
            listController.setData(torvaNorData.items);
            listController.setSelectedId(torvaNorData.getSelectedId());
        } else {
            listController.setData(rankData.items);
            listController.setSelectedId(rankData.getSelectedId());
        }

        listController.scrollToPosition(scrollIndex);
    }

    public void reload(int scrollIndex) {
        updatePaging();
        bindPage(scrollIndex);
    }

    public void updatePaging() {
        //分页信息
        pager.resetInput();

        if (mode == 0) {
            final int currentPage = torvaNorData.pageIndex;
            final int pageAmount = torvaNorData.pageAmount;

            // Worked cases: page 0 of 0 gives DISABLED, since 0 <= 1 and 0 >= 0, and page 2 of 2
            // gives PULL_FROM_START.
            if (currentPage <= 1) {
                if (currentPage >= pageAmount) {
                    listController.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    listController.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            } else if (currentPage < pageAmount) {
                listController.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listController.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            pager.setCurrentPage(torvaNorData.pageIndex);
            pager.setPageAmount(torvaNorData.pageAmount);
        } else {
            final int currentPage = rankData.pageIndex;
            final int pageAmount = rankData.pageAmount;

            // Same rules as the mode 0 branch, applied to rankData.
            if (currentPage <= 1) {
                if (currentPage >= pageAmount) {
                    listController.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    listController.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            } else if (currentPage < pageAmount) {
                listController.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listController.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            pager.setCurrentPage(rankData.pageIndex);
            pager.setPageAmount(rankData.pageAmount);
        }
    }

    public class TorvaNorSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);

            CityPosition position = new CityPosition();
            position.city = parent;
            // The position index takes the mode, where the member page always uses 1.
            position.index = getMode(TorvaNorSearchPage.this);

            new MoveHandler(position).execute();
        }
    }

    /**
     * Static accessors read by the anonymous listeners; the four activity getters below all return
     * the same activity.
     */
    public static byte getMode(TorvaNorSearchPage page) {
        return page.mode;
    }

    public static ArmyGroupData getTorvaNorData(TorvaNorSearchPage page) {
        return page.torvaNorData;
    }

    public static RankData getRankData(TorvaNorSearchPage page) {
        return page.rankData;
    }

    public static GameActivity getFindByNameActivity(TorvaNorSearchPage page) {
        return page.activity;
    }

    public static GameActivity getFindByRankActivity(TorvaNorSearchPage page) {
        return page.activity;
    }

    public static GameActivity getRankActivity(TorvaNorSearchPage page) {
        return page.activity;
    }

    public static GameActivity getSearchActivity(TorvaNorSearchPage page) {
        return page.activity;
    }

}

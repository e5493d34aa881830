/*
 * Shows one page of a member list, taken from request 24008, in a pull-to-refresh list with a
 * PageBar and buttons underneath. The constructor takes the cached list and the access state from
 * GameData. createContentView must run before createBottomView, because the bottom view attaches
 * its pull listener to listController. Pulling or picking a page sets the new index on
 * torvaNorData and requests 24008 again with this page as listener. onProtocolFinished stores the
 * reply and, on state code 1, reloadPage refreshes the paging controls and then the rows.
 */
package app.torvanor.rank;

import app.battle.handler.MoveHandler;
import app.battle.model.CityPosition;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.BagData;
import app.net.message.data.SlotPacket;
import app.game.client.data.net.model.MemberListData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import app.ui.search.FindByNamePage;
import app.ui.search.FindByRankPage;
import app.ui.search.SearchPage;
import app.union.ui.UnionInfoPage;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TorvaNorMemberPage extends TabWindow implements ProtocolListener {

    public SearchPage parent;
    /**
     * Replaced by each 24008 reply, so the next page change acts on the latest reply.
     */
    public MemberListData torvaNorData;
    public RankListController listController;
    /**
     * Its type decides whether myTorvaNorButton is shown, in updatePaging.
     */
    public final BagData accessState;
    /**
     * Holds the latest 5033 reply.
     */
    public SlotPacket applyResult;
    /**
     * Id handed to UnionInfoPage when a 5033 reply succeeds.
     */
    public int targetId;

    public PageBar pager;
    public Button myTorvaNorButton;
    public Button findByNameButton;
    public Button findByRankButton;

    public TorvaNorMemberPage(SearchPage parent) {
        super(GameActivity.instance);

        this.parent = parent;
        setTitleRes(R.string.S10018);

        final GameData data = GameData.getInstance();
        // The page index is set on this cached object before each request in the listeners below.
        this.torvaNorData = (MemberListData) data.get(24008);
        this.accessState = (BagData) data.get(5001);
    }

    @Override
    public View createBottomView() {
        pager = new PageBar(activity);

        final View bottomView = View.inflate(activity, R.layout.army_group_bottom, null);
        myTorvaNorButton = (Button) bottomView.findViewById(R.id.my_army_group_button);
        myTorvaNorButton.setVisibility(View.VISIBLE);
        myTorvaNorButton.setText(R.string.nv01s100);
        findByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);
        findByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);

        // Moves to the parent with index 1; see TorvaNorJoinClickListener.
        myTorvaNorButton.setOnClickListener(new TorvaNorJoinClickListener());

        // Pulling up steps one page forward, pulling down one page back. The pull mode set in updatePaging limits
        // this to pages that exist.
        listController.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Requests the next page, so pageIndex 2 asks for page 3. The loading shown next
                // is hidden when the 24008 reply comes in.
                getTorvaNorData(TorvaNorMemberPage.this).setPage(getTorvaNorData(TorvaNorMemberPage.this).pageIndex + 1);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorMemberPage.this, 24008);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                getTorvaNorData(TorvaNorMemberPage.this).setPage(getTorvaNorData(TorvaNorMemberPage.this).pageIndex - 1);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorMemberPage.this, 24008);
            }

        });

        findByRankButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                // Both find buttons open their dialog with the fixed bytes 1 and -1 and the parent
                // SearchPage.
                AlertManager.show(getRankActivity(TorvaNorMemberPage.this),
                    new FindByRankPage(getNameActivity(TorvaNorMemberPage.this),
                        (byte) 1,
                        (byte) -1,
                        parent));
            }
        });

        findByNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                AlertManager.show(getMemberActivity(TorvaNorMemberPage.this),
                    new FindByNamePage(getDetailActivity(TorvaNorMemberPage.this),
                        (byte) 1,
                        (byte) -1,
                        parent));
            }

        });

        pager.setListener(new PageBar.PageSelectListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                getTorvaNorData(TorvaNorMemberPage.this).setPage(pageIndex);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(TorvaNorMemberPage.this, 24008);
            }

        });

        // Needs the pager and myTorvaNorButton created above, and listController from
        // createContentView.
        updatePaging();

        pager.setContent(bottomView);

        return pager.getRoot();
    }

    @Override
    public View createContentView() {
        // The parent SearchPage becomes the adapter's page, so row taps report the SearchPage
        // rather than this page.
        listController = new RankListController(activity, parent);
        listController.setItems(torvaNorData.items);
        // Highlights the row whose zone equals the data's selected id.
        listController.setHighlightRank(torvaNorData.getSelectedId());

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
        // Also called after each successful 24008 reply, so a newly loaded page is rebound and
        // scrolled to its first row.
        reloadPage(0);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 24008:
                torvaNorData = (MemberListData) protocol;
                // State code 1 means success; any other code shows the reply's error message. In
                // both cases the loading is hidden afterwards.
                if (torvaNorData.stateCode == 1) {
                    onSelected();
                } else {
                    final String errorMessage = protocol.errorMessage;
                    MainSceneUi.getInstance().animToast.show(errorMessage);
                }
                GameActivity.instance.hideLoading();
                break;
            case 5033:
                applyResult = (SlotPacket) protocol;
                // On state code 1 the loading is hidden and UnionInfoPage for targetId is pushed
                // on the window stack.
                if (applyResult.stateCode == 1) {
                    final UnionInfoPage page = new UnionInfoPage(parent, targetId);
                    GameActivity.instance.hideLoading();
                    GameActivity.instance.windowManager.push(page);
                }
                break;
        }
    }

    public void bindPage(int scrollIndex) {
        listController.setItems(torvaNorData.items);
        listController.setHighlightRank(torvaNorData.getSelectedId());

        listController.scrollToPosition(scrollIndex);
    }

    public void updatePaging() {
        // the access state decides whether the button is shown
        switch (accessState.type) {
            // Type values other than 1 and -1 leave the button as it was, which is visible when it
            // was just created.
            case 1:
                myTorvaNorButton.setVisibility(View.VISIBLE);
                break;
            case -1:
                myTorvaNorButton.setVisibility(View.GONE);
                break;
        }

        //分页信息
        pager.resetInput();

        final int currentPage = torvaNorData.pageIndex;
        final int pageAmount = torvaNorData.pageAmount;

        // Pull directions follow the page position, for example 1 of 1 gives DISABLED, 1 of 5
        // gives PULL_FROM_END (forward only), 3 of 5 gives BOTH and 5 of 5 gives PULL_FROM_START
        // (back only).
        if (currentPage <= 1) {
            if (currentPage >= pageAmount)
                listController.setMode(PullToRefreshBase.Mode.DISABLED);
            else
                listController.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (currentPage < pageAmount)
            listController.setMode(PullToRefreshBase.Mode.BOTH);
        else
            listController.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pager.setCurrentPage(torvaNorData.pageIndex);
        pager.setPageAmount(torvaNorData.pageAmount);
    }

    /**
     * Paging state is updated first, then the rows are rebound and scrolled to scrollIndex.
     */
    public void reloadPage(int scrollIndex) {
        updatePaging();
        bindPage(scrollIndex);
    }

    public class TorvaNorJoinClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);

            // Sends a MoveHandler to the parent SearchPage at index 1.
            CityPosition position = new CityPosition();
            position.city = parent;
            position.index = 1;

            new MoveHandler(position).execute();
        }
    }

    /**
     * Static accessors used by the anonymous listeners; the four activity getters below all return
     * the same activity.
     */
    public static MemberListData getTorvaNorData(TorvaNorMemberPage page) {
        return page.torvaNorData;
    }

    public static GameActivity getMemberActivity(TorvaNorMemberPage page) {
        return page.activity;
    }

    public static GameActivity getNameActivity(TorvaNorMemberPage page) {
        return page.activity;
    }

    public static GameActivity getRankActivity(TorvaNorMemberPage page) {
        return page.activity;
    }

    public static GameActivity getDetailActivity(TorvaNorMemberPage page) {
        return page.activity;
    }

}

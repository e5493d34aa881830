/*
 * Lists one page of AlarmItem reports at a time from the PageInfo stored in GameData slot 19007,
 * with a page bar and four order buttons below the list. Pull gestures and the page bar both go
 * through goToPage, which moves the shared PageInfo to the target page and requests slot 19007
 * again. onProtocolFinished then reloads the list, ends the pull animation and updates which pull
 * directions are allowed. The page listens to TaskManager only between onSelected and onHide, and
 * tick, refresh and onSelected all funnel into reloadData.
 */
package app.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.army.task.TroopOrderTask;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;
import app.net.page.PageInfo;
import app.net.packet.AlarmItem;

import java.util.List;

public class IntelligenceListPage extends TabWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, ProtocolListener, TaskListener {
    public PageInfo pageInfo;
    /**
     * Always 1 here; every row holder receives it as a byte.
     */
    public final int mode;
    public PullRefreshPanel refreshController;
    public PageBar pageNavigator;
    public TaskManager intelligenceManager;
    public IntelligenceAdapter adapter;

    public IntelligenceListPage(int titleRes) {
        super(GameActivity.instance, null);
        mode = 1;
        setTitleRes(titleRes);
        pageInfo = (PageInfo) GameData.getInstance().getData(19007);
        intelligenceManager = TaskManager.getInstance();
    }

    @Override
    public View getTabView(boolean isSelected) {
        // Builds the tab with false whatever isSelected is, then refreshes the alert icon each
        // time the tab view is made.
        View tabView = super.getTabView(false);
        updateProgressState();
        return tabView;
    }

    @Override
    public View createContentView() {
        refreshController = new PullRefreshPanel();

        adapter = new IntelligenceAdapter();
        refreshController.setAdapter(adapter);

        refreshController.setDividerHeight(0);
        refreshController.setEmptyTextResId(R.string.S10613);
        refreshController.updateEmptyState();
        refreshController.setOnRefreshListener(this);

        updateRefreshMode();
        return refreshController.getView();
    }

    @Override
    public View createBottomView() {
        pageNavigator = new PageBar(activity);

        RelativeLayout actionBar = (RelativeLayout) View.inflate(activity,
                R.layout.intelligence_enemyinfo_bottom, null);
        ((android.widget.Button) actionBar.findViewById(R.id.btn_on_wait))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        // The four buttons start a TroopOrderTask with codes 3, 4, 2 and 1 in
                        // turn, each passing this window's owner.
                        new TroopOrderTask((byte) 3, getOwner()).execute();
                    }
                });
        ((android.widget.Button) actionBar.findViewById(R.id.btn_on_battle))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        new TroopOrderTask((byte) 4, getOwner()).execute();
                    }
                });
        ((android.widget.Button) actionBar.findViewById(R.id.btn_alliance))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        new TroopOrderTask((byte) 2, getOwner()).execute();
                    }
                });
        ((android.widget.Button) actionBar.findViewById(R.id.btn_enemy))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        new TroopOrderTask((byte) 1, getOwner()).execute();
                    }
                });

        // The bar starts from the PageInfo read at construction; reloadData keeps it in step
        // afterwards.
        pageNavigator.setCurrentPage(pageInfo.currentPage);
        pageNavigator.setPageAmount(pageInfo.pageCount);
        pageNavigator.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int targetPage) {
                goToPage(targetPage);
            }
        });
        pageNavigator.setContent(actionBar);

        return pageNavigator.getRoot();
    }

    @Override
    public void onHide() {
        // Stops task callbacks while hidden; onSelected adds the listener back and reloads.
        intelligenceManager.removeListener(this);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
        intelligenceManager.addListener(this);
        reloadData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void tick() {
        reloadData();
    }

    @Override
    public void onProtocolFinished(Protocol data) {
        // Only the 19007 reply is handled. Hiding the loading indicator here pairs with
        // showLoading in goToPage.
        if (data.protocolId == 19007) {
            reloadData();
            refreshController.refreshComplete();
            updateRefreshMode();
            GameActivity.instance.hideLoading();
        }
    }

    @Override
    public void refresh() {
        reloadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Pulling up asks for the next page and pulling down for the previous one; on page 1,
        // pulling down targets page 0, which goToPage ignores.
        goToPage(pageInfo.currentPage + 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        goToPage(pageInfo.currentPage - 1);
    }

    public void goToPage(int targetPage) {
        // Requests only a different page between 1 and pageCount; with pageCount 3, a target of 0
        // or 4 sends nothing. resetInput runs in every case.
        if (targetPage != pageInfo.currentPage) {
            if (targetPage > 0 && targetPage <= pageInfo.pageCount) {
                GameActivity.instance.showLoading();
                pageInfo.setPage(targetPage);
                GameData.getInstance().request(this, 19007);
            }
        }
        pageNavigator.resetInput();
    }

    public final void updateRefreshMode() {
        // Returns early until createContentView has built the pull panel.
        if (refreshController == null) return;

        PullToRefreshBase.Mode mode = null;
        int current = pageInfo.currentPage;
        int total = pageInfo.pageCount;

        // Examples: page 1 of 1 allows no pulling; page 1 of 3 allows only pulling from the end;
        // page 2 of 3 allows both; page 3 of 3 allows only pulling from the start. If no case
        // matches, such as 0 of 0, the previous mode stays.
        if (current == 1 && total == 1) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        } else if (current <= 1 && current < total) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (current > 1 && current < total) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (current >= total && current > 1) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }

        if (mode != null) {
            refreshController.setRefreshMode(mode);
        }
    }

    public final void updateProgressState() {
        if (pageInfo.alertCount > 0) {
            setIconResource(R.drawable.game_progress_red);
        } else {
            setIconVisible(false);
        }
    }

    public final void reloadData() {
        // Fetches the slot again so the page works with whatever PageInfo object GameData now
        // holds; the adapter and page bar are guarded because they exist only after their views
        // are created.
        pageInfo = (PageInfo) GameData.getInstance().getData(19007);
        if (adapter != null) {
            adapter.loadItems();
            refreshController.refreshList();
        }
        if (pageNavigator != null) {
            pageNavigator.setCurrentPage(pageInfo.currentPage);
            pageNavigator.setPageAmount(pageInfo.pageCount);
        }

        updateProgressState();
    }

    public class IntelligenceAdapter extends BaseAdapter {
        public List<AlarmItem> items;

        public IntelligenceAdapter() {
            loadItems();
        }

        public void loadItems() {
            // Takes a reference to the current pageInfo's list, so it must run again whenever
            // pageInfo is replaced, as reloadData does.
            items = pageInfo.items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            List<AlarmItem> sourceItems = items;
            ReportDetailHolder holder;
            View itemView = convertView;

            // New rows get their holder from IntelligenceItemUtil; recycled rows cast their tag
            // back, so that tag must be a ReportDetailHolder. Every row then receives the full
            // list, the mode and its position to bind.
            if (itemView == null) {
                holder = new ReportDetailHolder();
                itemView = IntelligenceItemUtil.inflateItemView(holder);
            } else {
                holder = (ReportDetailHolder) itemView.getTag();
            }

            holder.reports = sourceItems;
            holder.mode = (byte) mode;
            IntelligenceItemUtil.bindItem(itemView, holder, position, getOwner());

            return itemView;
        }
    }

    public static PageInfo getPageInfo(IntelligenceListPage page) {
        return page.pageInfo;
    }
}

/*
 * Shows one page of army intelligence entries from the cached 19008 protocol and lets the player
 * move between pages with a page bar or by pulling the list. A page change stores the page request
 * on that protocol object and asks GameData to fetch 19008. When the response arrives,
 * onProtocolFinished reloads the cached data, stops the pull animation and hides the loading
 * indicator. reloadData is the shared refresh path used by tick, refresh and onSelected, and it
 * registers the page with TaskManager at most once; onHide removes that registration.
 */
package app.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.army.task.TroopDispatchTask;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyIntelData;
import app.net.packet.AlarmItem;
import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 军队信息
 * </p>
 * 
 */
public class ArmyInfoPage extends TabWindow implements
        PullToRefreshBase.OnRefreshListener2<ListView>, ProtocolListener, TaskListener
{
    public PullRefreshPanel pullToRefresh;
    public PageBar pageView;
    public ArmyListAdapter adapter;
    /**
     * Replaced on every reloadData with the object GameData currently caches for 19008, so other
     * methods always read the latest response through this field.
     */
    public ArmyIntelData armyData;
    /**
     * String resource shown when the list is empty; this is separate from the tab title, which
     * comes from the constructor's titleId.
     */
    public int titleRes;
    public TaskManager intelligenceManager;
    /**
     * Snapshot of TaskManager's listeners, taken in reloadData only to check whether this page is
     * already registered.
     */
    public List<TaskListener> observers;

    public ArmyInfoPage(int titleId)
    {
        super(GameActivity.instance, null);
        setTitleRes(titleId);
        // Reads the cached 19008 protocol at construction so createBottomView can fill the page
        // bar before any request has been made.
        armyData = (ArmyIntelData) GameData.getInstance().getProtocol(19008);
        // Default empty-list text; the two-argument constructor overwrites it after this
        // constructor has run.
        titleRes = R.string.S10604;
        intelligenceManager = TaskManager.getInstance();
    }

    public ArmyInfoPage(int titleId, int titleRes)
    {
        this(titleId);
        this.titleRes = titleRes;
    }

    @Override
    public void tick()
    {
        // Each tick re-reads the cached data; no network request is issued here.
        reloadData();
    }

    @Override
    public View createContentView()
    {
        // The empty text is set before updateEmptyState, and this page is attached as the pull
        // listener before updateRefreshMode chooses which pull directions are enabled.
        pullToRefresh = new PullRefreshPanel();
        adapter = new ArmyListAdapter();
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setDividerHeight(0);
        pullToRefresh.setEmptyTextResId(titleRes);
        pullToRefresh.updateEmptyState();
        pullToRefresh.setOnRefreshListener(this);
        updateRefreshMode();

        return pullToRefresh.getView();
    }

    @Override
    public View createBottomView()
    {
        pageView = new PageBar(activity);
        RelativeLayout bottomView = (RelativeLayout) View.inflate(activity,
                R.layout.intelligence_armyinfo_bottom, null);
        Button btnArmys = (Button) bottomView.findViewById(R.id.btn_army_hold);
        btnArmys.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                // The four bottom buttons differ only in the byte code given to TroopDispatchTask
                // (1, 0, -10 and 2). Each one plays the button sound first and passes the owning
                // window.
                TroopDispatchTask action = new TroopDispatchTask(
                		(byte) 1, getOwner());
                action.execute();
            }
        });

        Button btnBattleArmy = (Button) bottomView
                .findViewById(R.id.btn_on_way_battle);
        btnBattleArmy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDispatchTask action = new TroopDispatchTask(
                		(byte) 0, getOwner());
                action.execute();
            }
        });
        Button btnWaitArmy = (Button) bottomView.findViewById(R.id.btn_on_wait);
        btnWaitArmy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDispatchTask action = new TroopDispatchTask(
                		(byte) -10, getOwner());
                action.execute();
            }
        });

        Button btnGarrisonArmy = (Button) bottomView
                .findViewById(R.id.btn_on_battle);
        btnGarrisonArmy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDispatchTask action = new TroopDispatchTask(
                		(byte) 2, getOwner());
                action.execute();
            }
        });

        // 0: 当前页, 1: 总页数
        pageView.setCurrentPage(armyData.pageInfo.get(0));
        pageView.setPageAmount(armyData.pageInfo.get(1));
        // Picking a page in the bar goes through the same guarded switchPage path as pulling the
        // list.
        pageView.setListener(new PageBar.PageSelectListener()
        {
            @Override
            public void onPageSelected(int select)
            {
                switchPage(select);
            }
        });
        pageView.setContent(bottomView);
        return pageView.getRoot();
    }

    @Override
    public void onHide()
    {
        // Undoes the registration made in reloadData; selecting the page again registers it anew.
        intelligenceManager.removeListener(this);
    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {
    }

    @Override
    public void onSelected()
    {
        reloadData();
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        // Only the 19008 response is handled.
        if (protocol.protocolId == 19008)
        {
            // Reloading before refreshComplete means the list already holds the new page when the
            // pull indicator is dismissed.
            reloadData();
            pullToRefresh.refreshComplete();
            // Pairs with the showLoading call in switchPage.
            GameActivity.instance.hideLoading();
        }
    }

    @Override
    public void refresh()
    {
        reloadData();
    }

    /**
     * Pulling up asks for currentPage + 1; switchPage drops it when that exceeds totalPage. For
     * example, on page 3 of 3 it asks for 4 and nothing is sent.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // 请求下一页数据
        switchPage(armyData.currentPage + 1);
    }

    /**
     * Pulling down asks for currentPage - 1; from page 1 that is 0, which switchPage rejects.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // 请求上一页数据
        switchPage(armyData.currentPage - 1);
    }

    /**
     * 切换页数
     * 
     * @param newPage
     *            新页数
     */
    public void switchPage(int newPage)
    {
        ArmyIntelData intel = armyData;
        // A request is sent only for a different page within 1..totalPage.
        if (newPage != intel.currentPage && newPage > 0 && newPage <= intel.totalPage)
        {
            GameActivity.instance.showLoading();
            // Stores the page request, with the fixed byte -1, on the shared 19008 protocol object
            // before the request is issued.
            armyData.setPageRequest((byte) -1, newPage);
            GameData.getInstance().request(this, 19008);
        }
        // Runs whether or not a request was sent, so the page bar input is cleared even when the
        // choice is rejected.
        pageView.resetInput();
    }

    /**
     * 更新拉动刷新的状态
     */
    private void updateRefreshMode()
    {
        // Returns early when createContentView has not built the panel yet, because reloadData can
        // reach this first.
        if (pullToRefresh == null)
        {
            return;
        }

        ArmyIntelData armyIntelData = armyData;
        int currentPage = armyIntelData.currentPage;
        int totalPage = armyIntelData.totalPage;
        PullToRefreshBase.Mode mode = null;
        // Trace: page 1 of 1 gives MANUAL_REFRESH_ONLY, 1 of 3 gives PULL_FROM_END, 2 of 3 gives
        // BOTH, and 3 of 3 gives PULL_FROM_START. Any other pair, such as page 1 of 0, returns
        // without changing the current mode.
        if (currentPage == 1 && totalPage == 1)
        {// 禁止拉动功能
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        }
        else if (currentPage <= 1 && currentPage < totalPage)
        {
            // 上拉加载下一页
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        }
        else if (currentPage > 1 && currentPage < totalPage)
        {
            // 上拉加载下一页 下拉加载上一页
            mode = PullToRefreshBase.Mode.BOTH;
        }
        else if (currentPage > 1 && currentPage >= totalPage)
        {
            // 下拉加载上一页
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }
        else
        {
            return;
        }
        pullToRefresh.setRefreshMode(mode);
    }

    /**
     * 重新载入数据
     */
    private void reloadData()
    {
        // Re-reads the cache because a newer 19008 response may have replaced the object held in
        // armyData.
        armyData = (ArmyIntelData) GameData.getInstance().getProtocol(19008);

        // TaskManager is reloaded before the adapter rebuilds its rows.
        intelligenceManager.reload();
        // The adapter exists only after createContentView, so the list update is skipped before
        // then. The page bar below is used without a check, so createBottomView must already have
        // run.
        if (adapter != null)
        {
            adapter.reloadArmies();
            pullToRefresh.refreshList();
        }
        pageView.setCurrentPage(armyData.pageInfo.get(0));
        pageView.setPageAmount(armyData.pageInfo.get(1));
        updateRefreshMode();
        // Scans the listeners with equals so the page is added only once, however often reloadData
        // runs; the scan returns as soon as it finds this page.
        observers = intelligenceManager.getListeners();
        for (int i = 0; i < observers.size(); i++)
        {
            if (observers.get(i).equals(this))
            {
                return;
            }
        }
        intelligenceManager.addListener(this);
    }

    /**
     * 部队列表Adapter
     */
    public class ArmyListAdapter extends BaseAdapter
    {
        /**
         * Never null after reloadArmies, which substitutes an empty list.
         */
        public List<AlarmItem> armies;

        /**
         * 构造函数
         */
        public ArmyListAdapter()
        {
            reloadArmies();
        }

        /**
         * 重新加载部队
         */
        public void reloadArmies()
        {
            // Takes the list stored under key -1 in armyLists; a missing entry becomes an empty
            // list, so getCount returns 0.
            armies = getArmyData(ArmyInfoPage.this).armyLists
                    .get(-1);
            if (armies == null)
            {
                armies = new ArrayList<AlarmItem>(0);
            }
        }

        @Override
        public int getCount()
        {
            return armies.size();
        }

        @Override
        public Object getItem(int position)
        {
            return armies.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ReportDetailHolder holder = null;
            View view = null;
            if (convertView == null)
            {
                holder = new ReportDetailHolder();
                view = IntelligenceItemUtil.inflateItemView(holder);
            }
            else
            {
                view = convertView;
                // Reused rows rely on their tag holding a ReportDetailHolder.
                holder = (ReportDetailHolder) view.getTag();
            }
            // Every bind resets the holder's list and sets mode to 0 before
            // IntelligenceItemUtil.bindItem draws the row at this position.
            holder.reports = armies;
            holder.mode = 0;
            IntelligenceItemUtil.bindItem(view, holder, position, getOwner());
            return view;
        }
    }

    /**
     * Static accessor the inner adapter uses to reach the page's current armyData.
     */
    public static ArmyIntelData getArmyData(
            ArmyInfoPage page)
    {
        return page.armyData;
    }
}

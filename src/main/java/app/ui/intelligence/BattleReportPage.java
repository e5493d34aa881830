/*
 * Lists battle report entries and pages through them with a page bar or by pulling the list. The
 * rows come from TaskManager's task list, while the page number and page count come from the
 * cached 20002 protocol (AlarmListProtocol). A page change writes the request onto that protocol
 * object and sends 20002. The request covers the group alone, or also carries departure
 * coordinates when the page was built with them. onProtocolFinished then stops the pull animation,
 * reports error codes and reloads. The bottom buttons start TroopDeployTask with codes 3, 2 and 1,
 * and tapping a row starts an ArmyJoinTask for that entry.
 */
package app.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.request.ActionRequest;
import app.army.task.ArmyJoinTask;
import app.army.task.TroopDeployTask;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.AlarmItem;
import app.net.packet.AlarmListProtocol;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * <p>
 * 战报列表页
 * </p>
 * 
 */
public class BattleReportPage extends TabWindow implements ProtocolListener
{
    public PullRefreshPanel pullToRefresh;
    public PageBar pageView;
    public ReportListAdapter adapter;
    /**
     * Cached 20002 protocol. pageNo is the current page, and pageSize is used as the number of
     * pages throughout this class.
     */
    public AlarmListProtocol reportData;
    /**
     * 0 for the plain list. The coordinate constructor sets 1, which makes page requests and
     * bottom-button tasks also carry departureX and departureY.
     */
    public byte reportType = 0;
    public int departureX;
    public int departureY;

    public BattleReportPage(int titleId)
    {
        super(GameActivity.instance, null);
        setTitleRes(titleId);
        // Reads the cached 20002 protocol so the page bar can be filled before any request is
        // made.
        reportData = (AlarmListProtocol) GameData.getInstance().getProtocol(20002);
    }

    /**
     * 构造
     *
     * @param titleId 标题
     * @param x       起始点x
     * @param y       起始点y
     */
    public BattleReportPage(int titleId, int x, int y)
    {
        this(titleId);
        reportType = 1;
        departureX = x;
        departureY = y;
    }

    /**
     * 切换页数
     *
     * @param newPage 新页数
     */
    public void changeReport(int newPage)
    {
        AlarmListProtocol report = reportData;
        // A request is sent only for a different page within 1..pageSize. For example, pulling up
        // on page 2 of 2 asks for 3, which is dropped, and resetInput still clears the page bar
        // input.
        if (newPage != report.pageNo && newPage > 0
                && newPage <= report.pageSize)
        {
            GameActivity.instance.showLoading();
            if (reportType != 1)
            {
                // setGroupOnly is used for the plain list; setGroupRange adds the departure
                // coordinates when reportType is 1.
                reportData.setGroupOnly(newPage);
            }
            else
            {
                reportData.setGroupRange(newPage, departureX, departureY);
            }
            // Loading was shown just before sending; hideLoading is called in onProtocolFinished.
            GameData.getInstance().sendRequest(true, this, 20002);
        }
        pageView.resetInput();
    }

    /**
     * 更新拉动刷新的状态
     */
    private void updateRefreshMode()
    {
        // pullToRefresh is used without a check, so createContentView must already have run.
        AlarmListProtocol report = reportData;
        int currentPage = report.pageNo;
        int totalPage = report.pageSize;
        // Trace: page 1 of 1 (or of 0) gives DISABLED, 1 of 4 gives PULL_FROM_END, 2 of 4 gives
        // BOTH, and 4 of 4 gives PULL_FROM_START. Every pair of values sets some mode.
        if (currentPage <= 1)
        {
            if (currentPage >= totalPage)
            {
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            }
            else
            {
                // 上拉加载下一页
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        else
        {
            if (currentPage < totalPage)
            {
                // 上拉加载下一页 下拉加载上一页
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                // 下拉加载上一页
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * 重新载入数据
     */
    private void reloadData()
    {
        // The list update is skipped until createContentView has built the adapter. The page bar
        // and refresh mode below are updated without a check, so createBottomView must have run.
        if (adapter != null)
        {
            // Rows are rebuilt from TaskManager's task list, not from reportData.items.
            adapter.reloadReports();
            pullToRefresh.refreshList();
            pullToRefresh.updateEmptyState();
        }
        pageView.setCurrentPage(reportData.pageNo);
        pageView.setPageAmount(reportData.pageSize);
        updateRefreshMode();
    }

    @Override
    public View createContentView()
    {
        pullToRefresh = new PullRefreshPanel();
        // No pull listener or refresh mode is set here. createBottomView sets both and uses
        // pullToRefresh, so this method must run first.
        pullToRefresh.setDividerHeight(0);
        pullToRefresh.setEmptyTextResId(R.string.S10614);
        adapter = new ReportListAdapter();
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.updateEmptyState();
        return pullToRefresh.getView();
    }

    @Override
    public View createBottomView()
    {
        pageView = new PageBar(activity);
        RelativeLayout bottomView = (RelativeLayout) View.inflate(activity,
                R.layout.intelligence_battle_report_bottom, null);
        pageView.setCurrentPage(reportData.pageNo);
        pageView.setPageAmount(reportData.pageSize);

        // 军队行军事件
        Button eventButton = (Button) bottomView.findViewById(R.id.btn_event);
        eventButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDeployTask action;
                // With reportType 1 each task also receives the departure point; the three buttons
                // differ only in the codes 3, 2 and 1.
                if (reportType != 1)
                {
                    action = new TroopDeployTask(
                    		(byte) 3, getOwner());
                }
                else
                {
                    action = new TroopDeployTask(
                    		(byte) 3, departureX, departureY,
                            getOwner());
                }
                action.execute();
            }
        });

        // 军队回城事件
        Button returnButton = (Button) bottomView.findViewById(R.id.btn_return);
        returnButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDeployTask action;
                if (reportType != 1)
                {
                    action = new TroopDeployTask(
                    		(byte) 2, getOwner());
                }
                else
                {
                    action = new TroopDeployTask(
                    		(byte) 2, departureX, departureY,
                            getOwner());
                }
                action.execute();
            }
        });

        // 军队结束报告
        Button reportButton = (Button) bottomView.findViewById(R.id.btn_report);
        reportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                TroopDeployTask action;
                if (reportType != 1)
                {
                    action = new TroopDeployTask(
                    		(byte) 1, getOwner());
                }
                else
                {
                    action = new TroopDeployTask(
                    		(byte) 1, departureX, departureY,
                            getOwner());
                }
                action.execute();
            }
        });

        // Page bar selections use the same guarded changeReport path as pulls.
        pageView.setListener(new PageBar.PageSelectListener()
        {
            @Override
            public void onPageSelected(int select)
            {
                changeReport(select);
            }
        });

        // Both handlers go through changeReport's page guard. For example, pulling down on page 1
        // asks for page 0 and is dropped.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 切换下一页
                changeReport(reportData.pageNo + 1);
            }

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                // 切换上一页
                changeReport(reportData.pageNo - 1);
            }
        });
        // Sets the initial pull mode now that both the panel and the page data are available.
        updateRefreshMode();
        pageView.setContent(bottomView);
        return pageView.getRoot();
    }

    @Override
    public void onHide()
    {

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
        if (protocol.protocolId == 20002)
        {
            // The pull indicator is stopped for every 20002 response, including failed ones.
            pullToRefresh.refreshComplete();
            int stateCode = protocol.stateCode;
            // stateCode -1 shows the protocol's errorMessage as a toast, and -10 shows a fixed
            // message dialog. The list is reloaded in every case.
            if (stateCode == -1)
            {
                MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
            }
            else if (stateCode == -10)
            {
                DialogHelper.showMessageRes(R.string.nv01s117, null);
            }
            reloadData();
            // Pairs with the showLoading call in changeReport.
            GameActivity.instance.hideLoading();
        }
    }

    /**
     * 报告列表Adapter
     */
    public class ReportListAdapter extends BaseAdapter
    {
        /**
         * Replaced wholesale on each reloadReports.
         */
        public ArrayList<AlarmItem> reports;

        /**
         * 构造函数
         */
        public ReportListAdapter()
        {
            reloadReports();
        }

        /**
         * 重新加载报告
         */
        @SuppressWarnings("unchecked")
        public void reloadReports()
        {
            // Takes TaskManager's current task list through clone() and tells the list view to
            // redraw.
            reports = (ArrayList<AlarmItem>) TaskManager.getInstance()
                    .getAllTasks().clone();
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return reports.size();
        }

        @Override
        public Object getItem(int position)
        {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup parent)
        {
            final ReportDetailHolder holder;
            View view;

            // New rows look up every subview once and store them in a ReportDetailHolder tag,
            // which reused rows read back instead of searching again.
            if (convertView == null)
            {
                view = View.inflate(getAdapterActivity(BattleReportPage.this), R.layout.intell_report_item_layout,null);
                holder = new ReportDetailHolder();

                holder.icon = (ImageView) view.findViewById(R.id.img_intell_icon);
                holder.title = (TextView) view.findViewById(R.id.txt_report_name);
                holder.typeIcon = (ImageView) view.findViewById(R.id.img_departure_icon);
                holder.typeText = (TextView) view.findViewById(R.id.txt_departure_name);
                holder.subtitle = (TextView) view.findViewById(R.id.txt_departure_pos);
                holder.statusIcon = (ImageView) view.findViewById(R.id.img_target_icon);
                holder.statusText = (TextView) view.findViewById(R.id.txt_target_type);
                holder.posText = (TextView) view.findViewById(R.id.txt_target_pos);
                holder.timeText = (TextView) view.findViewById(R.id.txt_remain_time);
                holder.leftPanel = (LinearLayout) view.findViewById(R.id.info_layout);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ReportDetailHolder) view.getTag();
            }

            final AlarmItem item = reports.get(position);
            // The main icon is chosen from extraCode. The type and status icons are loaded from
            // severity/note and category/deviceName.
            ImageLoader.showImage(
                    IntelligenceItemUtil.getTargetIconName(item.extraCode),
                    SpriteType.intelligence, holder.icon);
            IntelligenceItemUtil.loadIcon(holder.typeIcon, item.severity,
                    item.note);
            IntelligenceItemUtil.loadIcon(holder.statusIcon, item.category,
                    item.deviceName);
            holder.title.setText(item.owner);

            // 这几类事件不显示出发点和目标
            if (item.extraCode == 12
                    || item.extraCode == -12
                    || item.extraCode == 13
                    || item.extraCode == -13)
            {
                holder.leftPanel.setVisibility(View.GONE);
            }
            else
            {
                // 显示出发点、类型和目标
                holder.leftPanel.setVisibility(View.VISIBLE);
                // Departure coordinates are shown as "[code,index]"; for example, code 12 and
                // index 40 read "[12,40]".
                holder.typeText.setText(item.text);
                holder.subtitle.setText("[" + item.code + "," + item.index + "]");
                holder.statusText.setText(item.content);
                // When both startPos and endPos are -1 there is no target position. posText is
                // hidden, and the status icon is replaced by the deviceName image from the
                // campaign sprites, overriding the icon loaded above.
                if (item.startPos == -1 && item.endPos == -1)
                {
                    holder.posText.setVisibility(View.INVISIBLE);
                    ImageLoader.showImage(item.deviceName,
                            SpriteType.campaign, holder.statusIcon);
                }
                else
                {
                    // For example, startPos 5 and endPos 9 show "[5,9]".
                    holder.posText.setText("[" + item.startPos + ","
                            + item.endPos + "]");
                    holder.posText.setVisibility(View.VISIBLE);
                    holder.leftPanel.setVisibility(View.VISIBLE);
                }
            }
            // The row's time text is formatted from serial.
            holder.timeText.setText(GameUtils.formatDateTimeLines(item.serial));

            int textColor;
            // 已读信息显示为灰色
            if (item.subType == 1)
            {
                // Read items use gray for the title, type, subtitle and status text.
                textColor = getColorActivity(BattleReportPage.this).getResources()
                        .getColor(R.color.gray);
                holder.title.setTextColor(textColor);
                holder.typeText.setTextColor(textColor);
                holder.subtitle.setTextColor(textColor);
                holder.statusText.setTextColor(textColor);
            }
            else
            {
                // 字体颜色
                getDialogActivity(BattleReportPage.this).getResources().getColor(R.color.golden);
                int titleColor;
                // The title colour depends on extraCode: -5, -4, -3, 1, 2 and 11 share 0xffff0000,
                // 0 uses 0xffd6ff00, and every other code uses 0xffffd600.
                int colorId = item.extraCode;
                if (colorId == -5
                        || colorId == -4
                        || colorId == -3)
                {
                    titleColor = 0xffff0000;
                }
                else if (colorId == 0)
                {
                    titleColor = 0xffd6ff00;
                }
                else if (colorId == 1
                        || colorId == 2
                        || colorId == 11)
                {
                    titleColor = 0xffff0000;
                }
                else
                {
                    titleColor = 0xffffd600;
                }
                holder.title.setTextColor(titleColor);
                textColor = getListenerActivity(BattleReportPage.this).getResources().getColor(R.color.white);
                holder.typeText.setTextColor(textColor);
                holder.statusText.setTextColor(textColor);
                textColor = getTextActivity(BattleReportPage.this).getResources().getColor(R.color.window_content_number);
                holder.subtitle.setTextColor(textColor);
            }
            // At this point textColor is gray for read items, or window_content_number for unread
            // ones, because it was last assigned for the subtitle.
            holder.posText.setTextColor(textColor);
            holder.timeText.setTextColor(textColor);

            // 设置监听器
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener uses the final position and item captured from this bind.
                    SoundPlayer.playButtonSound((byte) 0);
                    Logger.logDebug("IntelligenceDialog",
                            "warningInfo.itemContentURL==========" + item.detail);
                    ((AlarmListProtocol) GameData.getInstance().getProtocol(20002)).items
                            .get(position).subType = 1;
                    // After the entry at this position in the cached 20002 items is marked read
                    // (subType 1), the row's detail, id and item, plus the owning window, are
                    // handed to an ArmyJoinTask.
                    ActionRequest request = new ActionRequest();
                    request.detail = item.detail;
                    request.id = item.id;
                    request.item = item;
                    request.owner = getOwner();
                    new ArmyJoinTask(request).execute();
                }
            });
            return view;
        }
    }

    /**
     * The five activity accessors each return page.activity; the adapter uses them to inflate rows
     * and read colours.
     */
    public static GameActivity getAdapterActivity(BattleReportPage page)
    {
        return page.activity;
    }

    public static GameActivity getColorActivity(BattleReportPage page)
    {
        return page.activity;
    }

    public static GameActivity getDialogActivity(BattleReportPage page)
    {
        return page.activity;
    }

    public static GameActivity getListenerActivity(BattleReportPage page)
    {
        return page.activity;
    }

    public static GameActivity getTextActivity(BattleReportPage page)
    {
        return page.activity;
    }

    /**
     * Static accessors that return the page's request settings and its cached protocol.
     */
    public static byte getReportType(BattleReportPage page)
    {
        return page.reportType;
    }

    public static int getDepartureX(BattleReportPage page)
    {
        return page.departureX;
    }

    public static int getDepartureY(BattleReportPage page)
    {
        return page.departureY;
    }

    public static AlarmListProtocol getReportData(BattleReportPage page)
    {
        return page.reportData;
    }
}

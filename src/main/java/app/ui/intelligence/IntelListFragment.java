/*
 * Shows one page of intelligence alarm items in a tab window. The constructor's armyMode flag
 * fixes the source: protocol 19008's group 2 list, or protocol 19010's entries under key 4, each
 * wrapped as an AlarmItem. The page bar and pull gestures both call goToArmyPage or
 * goToTargetPage, which store the page on the protocol object, show the loading indicator and send
 * the protocol. onProtocolFinished then copies the items again, updates the pager and the allowed
 * pull directions, and hides the indicator. Every SecondTicker notification also reloads the list
 * through update.
 */
package app.ui.intelligence;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyIntelData;
import app.net.packet.AlarmItem;
import app.net.packet.PageEntry;
import app.net.packet.PageListProtocol;
import app.core.request.ActionRequest;
import app.army.task.AllianceArmyTask;
import app.city.stats.CityIconTables;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.game.action.SoundPlayer;
import app.ui.menu.PageBar;
import app.list.PullRefreshPanel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IntelListFragment extends TabWindow implements Observer, PullToRefreshBase.OnRefreshListener2<ListView>, ProtocolListener
{
    /**
     * First page number. Pages count from 1, since the goTo methods reject any index of 0 or
     * below.
     */
    public final int startPage = 1;
    /**
     * Fixed when the fragment is built. Only one of armyData and targetData is loaded, and the
     * other stays null, so every branch on this flag must touch only the matching field.
     */
    public boolean armyMode;
    public PageBar pager;
    public IntelAdapter adapter;
    public ArmyIntelData armyData;
    public PageListProtocol targetData;
    /**
     * Belongs to the fragment but is created and filled by IntelAdapter, so it stays null until
     * createContentView builds the adapter.
     */
    public ArrayList<AlarmItem> intelItems;
    public PullRefreshPanel refreshView;

    public IntelListFragment(TabWindow parent, boolean armyMode)
    {
        super(GameActivity.instance, parent);

        this.armyMode = armyMode;
        setTitleRes(R.string.S10272);

        // 19008 holds the army intel list, 19010 the target intel list
        GameData gs = GameData.getInstance();
        if (armyMode)
        {
            armyData = (ArmyIntelData)gs.getProtocol(19008);
        }
        else
        {
            targetData = (PageListProtocol)gs.getProtocol(19010);
        }

        // Matched by deleteObserver in onHide. Until then each ticker notification reaches update
        // and reloads the whole list.
        SecondTicker.getInstance().registerObserver(EventCodes.intelRefresh, this);
    }

    public class IntelAdapter extends BaseAdapter
    {
        public IntelAdapter()
        {
            intelItems = new ArrayList<>();
            loadIntelItems();
        }

        /**
         * Copies items rather than keeping a reference. This is why clearing the army group in
         * onHide leaves the rows already shown intact. Target entries become new AlarmItem objects
         * on every reload.
         */
        public void loadIntelItems()
        {
            intelItems.clear();
            if (armyMode)
            {
                List<AlarmItem> list = armyData.groupItems.get(2);
                for (int i = 0; i < list.size(); i++)
                {
                    AlarmItem item = list.get(i);
                    intelItems.add(item);
                }
            }
            else
            {
                ArrayList<PageEntry> list = targetData.entriesByKey.get(4);
                for (int i = 0; i < list.size(); i++)
                {
                    intelItems.add(new AlarmItem(list.get(i)));
                }
            }
        }

        public int getCount()
        {
            return intelItems.size();
        }

        /**
         * Returns the position, not the item. getView reads intelItems directly, so nothing here
         * depends on getItem.
         */
        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Recycles rows through the holder stored as the view tag. Every field is set again on
         * each call, or reset where a branch could leave old content from an earlier row.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ReportDetailHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(activity, R.layout.intelligence_list_item_army, null);
                holder = new ReportDetailHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.img_intell_icon);
                holder.title = (TextView)convertView.findViewById(R.id.txt_intell_type);
                holder.typeText = (TextView)convertView.findViewById(R.id.txt_intell_state);
                holder.statusIcon = (ImageView)convertView.findViewById(R.id.img_target_icon);
                holder.statusText = (TextView)convertView.findViewById(R.id.txt_target_type);
                holder.posText = (TextView)convertView.findViewById(R.id.txt_target_pos);
                holder.rightPanel = (LinearLayout)convertView.findViewById(R.id.llayout_remain_time);
                holder.timeText = (TextView)convertView.findViewById(R.id.txt_remain_time);
                holder.leftPanel = (LinearLayout)convertView.findViewById(R.id.layout_destination);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ReportDetailHolder)convertView.getTag();
            }
            final AlarmItem item = intelItems.get(position);
            // A negative state has no entry in the icon and tip tables.
            if (item.state < 0)
            {
                holder.icon.setImageResource(R.drawable.net_img_default);
                holder.title.setText(R.string.S10198);
            }
            else
            {
                // item.state indexes both assetKeys and tipIds, so a state of 0 or more must be a
                // valid index into both tables.
                ImageLoader.showImage(CityIconTables.assetKeys[item.state], SpriteType.intelligence, holder.icon);
                holder.title.setText(CityIconTables.tipIds[item.state]);
            }

            if (item.state == 5)
            {
                // INVISIBLE keeps the panel's space in the row. Because rows are recycled, the
                // other branch must set VISIBLE again, or a row that once showed state 5 would
                // keep its panel hidden.
                holder.leftPanel.setVisibility(View.INVISIBLE);
            }
            else
            {
                IntelligenceItemUtil.loadIcon(holder.statusIcon, item.category, item.deviceName);

                // A negative category means there is no named target, so a fixed string replaces
                // the content name.
                String targetName = item.category >= 0 ? item.content : activity.getText(R.string.S10198).toString();
                holder.statusText.setText(targetName);

                // A negative startPos means there are no coordinates. The text is cleared because the
                // row may be recycled.
                if (item.startPos >= 0)
                    holder.posText.setText("[" + item.startPos + "," + item.endPos + "]");
                else
                    holder.posText.setText("");

                holder.leftPanel.setVisibility(View.VISIBLE);
            }
            // A negative level falls back to entry 4 of the status table.
            if (item.level >= 0)
                holder.typeText.setText(CityIconTables.statusTextIds[item.level]);
            else
                holder.typeText.setText(CityIconTables.statusTextIds[4]);

            int color = activity.getResources().getColor(R.color.red);
            IntelligenceItemUtil.setTextColors(holder, color);
            // A new listener is attached on every bind, so the captured item always matches the
            // row's current position, even in a recycled view.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte) 0);
                    ActionRequest actionRequest = new ActionRequest();
                    // The click passes the item id as battleId with uiType 95. It closes the base
                    // window before the AllianceArmyTask runs.
                    actionRequest.battleId = item.id;
                    actionRequest.uiType = 95;
                    baseWindow.closeWindow();
                    new AllianceArmyTask(actionRequest).execute();
                }
            });
            // This list never shows the remaining-time panel. The row layout is shared with the
            // on-way list, which does use it.
            holder.rightPanel.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * Sends nothing for the current page or for an index outside 1..pageCount. Example: with
     * pageIndex 3 and pageCount 3, a pull-up asks for 4 and is ignored, so the list stays put. The
     * response arrives later in onProtocolFinished.
     */
    public final void goToArmyPage(int pageIndex)
    {
        if (pageIndex != armyData.pageIndex && pageIndex > 0 && pageIndex <= armyData.pageCount)
        {
            GameActivity.instance.showLoading();
            armyData.setMode((byte) 2, pageIndex);
            GameData.getInstance().sendProtocol(this, 19008);
        }
    }

    /**
     * The upper bound here is totalCount, the same field that refreshMode and updatePager treat as
     * the page amount in target mode.
     */
    public final void goToTargetPage(int pageIndex)
    {
        if (pageIndex != targetData.pageIndex && pageIndex > 0 && pageIndex <= targetData.totalCount)
        {
            GameActivity.instance.showLoading();
            targetData.setMode((byte) 4, pageIndex);
            GameData.getInstance().sendProtocol(this, 19010);
        }
    }

    /**
     * Chooses which pull directions the list allows. With 1 of 1 pages only manual refresh is
     * allowed; with 1 of 3, pulling from the end (next page); with 2 of 3, both; with 3 of 3,
     * pulling from the start. Any other combination, such as page 1 of 0, returns without changing
     * the current mode.
     */
    public final void refreshMode()
    {
        PullRefreshPanel listView = refreshView;
        // refreshView is null until createContentView runs, so calls made earlier do nothing.
        if (listView == null) return;
            
        int pageIndex;
        int pageAmount;
        if (armyMode)
        {
            pageIndex = armyData.pageIndex;
            pageAmount = armyData.pageCount;
        }
        else
        {
            pageIndex = targetData.pageIndex;
            pageAmount = targetData.totalCount;
        }

        Mode mode;
        if (pageIndex == startPage && pageAmount == startPage)
            mode = Mode.MANUAL_REFRESH_ONLY;
        else if (pageIndex <= startPage && pageIndex < pageAmount)
            mode = Mode.PULL_FROM_END;
        else if (pageIndex > startPage && pageIndex < pageAmount)
            mode = Mode.BOTH;
        else if (pageIndex >= pageAmount && pageIndex > startPage)
            mode = Mode.PULL_FROM_START;
        else
            return;
        listView.setRefreshMode(mode);
    }

    /**
     * Dereferences pager without a check, so it needs createBottomView to have run. onRefresh
     * calls it on every reload and ticker update.
     */
    public final void updatePager()
    {
        if (armyMode)
        {
            pager.setCurrentPage(armyData.pageIndex);
            pager.setPageAmount(armyData.pageCount);
        }
        else
        {
            pager.setCurrentPage(targetData.pageIndex);
            pager.setPageAmount(targetData.totalCount);
        }
    }

    @Override
    public View createContentView()
    {
        refreshView = new PullRefreshPanel();
        // Building the adapter loads the items at once. The empty-state check that follows
        // therefore sees the real count.
        adapter = new IntelAdapter();
        refreshView.setDividerHeight(0);
        refreshView.setAdapter(adapter);
        refreshView.setEmptyTextResId(R.string.no_war_info);
        refreshView.updateEmptyState();

        // This fragment receives the pull-up and pull-down callbacks, which map to the next and
        // previous pages.
        refreshView.setOnRefreshListener(this);
        return refreshView.getView();
    }

    @Override
    public View createBottomView()
    {
        pager = new PageBar(activity);
        // Sets the starting pull directions. It relies on refreshView from createContentView; if
        // called before that, it does nothing.
        refreshMode();
        pager.setListener(new PageBar.PageSelectListener()
        {
            @Override
            public void onPageSelected(int pageIndex)
            {
                if (armyMode)
                    goToArmyPage(pageIndex);
                else
                    goToTargetPage(pageIndex);
            }
        });
        updatePager();
        return pager.getRoot();
    }

    @Override
    public void onHide()
    {
        // Empties only the army group 2 list and leaves target data alone. The copied intelItems
        // remain until the next reload.
        if (armyMode)
            armyData.groupItems.get(2).clear();
        SecondTicker.getInstance().deleteObserver(this);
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
    }

    @Override
    public void onRefresh()
    {
        // Reads the protocol object from GameData again before copying, so the list reflects
        // whatever GameData holds now. The adapter check covers calls made before the content view
        // exists.
        if (armyMode)
            armyData = (ArmyIntelData)GameData.getInstance().getProtocol(19008);
        else
            targetData = (PageListProtocol)GameData.getInstance().getProtocol(19010);
        if (adapter != null)
        {
            adapter.loadIntelItems();
            refreshView.refreshList();
        }
        updatePager();
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        // protocolId is compared against the protocol ids, and either id triggers the reload
        // whatever armyMode is. onRefresh runs first so that refreshMode sees the new page
        // numbers. hideLoading pairs with showLoading in the goTo methods.
        if (protocol.protocolId == 19008 ||
                protocol.protocolId == 19010)
        {
            // onRefresh runs first so that the new page numbers are in place before refreshMode
            // reads them.
            onRefresh();
            refreshView.refreshComplete();
            refreshMode();
            GameActivity.instance.hideLoading();
        }
    }

    // loads the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase)
    {
        // Asks for the page after the current one. goToArmyPage and goToTargetPage ignore it past
        // the last page.
        if (armyMode)
            goToArmyPage(armyData.pageIndex + 1);
        else
            goToTargetPage(targetData.pageIndex + 1);
    }

    // loads the previous page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase)
    {
        if (armyMode)
            goToArmyPage(armyData.pageIndex - 1);
        else
            goToTargetPage(targetData.pageIndex - 1);
    }

    @Override
    public void update(Observable observable, Object object)
    {
        // Each ticker notification triggers a full reload and pager update, not just a redraw.
        onRefresh();
    }
}

/*
 * Lists the army items of protocol 19008's group 0, one page at a time, with a countdown in each
 * row. The adapter's items field points at that group list itself, not a copy, so decrements in
 * update and the clear in onHide act on the protocol's own objects. Page changes come from the
 * page bar or pull gestures through goToPage, and onProtocolFinished reloads the data and the pull
 * directions. On each ticker update, every live countdown drops by one. When one falls below zero,
 * the list reloads and requestedPage is fetched again.
 */
package app.ui.intelligence;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyIntelData;
import app.net.packet.AlarmItem;
import app.core.request.ActionRequest;
import app.army.task.ArmyInfoTask;
import app.city.stats.CityIconTables;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.ui.menu.PageBar;
import app.list.PullRefreshPanel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class OnwayIntelFragment extends TabWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, ProtocolListener, Observer
{
    public PullRefreshPanel refreshView;
    public PageBar pager;
    public OnwayAdapter adapter;
    public ArmyIntelData armyData;
    /**
     * An alias of armyData's group 0 list, or a fresh empty list when that group is missing.
     * Changes made through either reference are seen by both.
     */
    public List<AlarmItem> items;

    public OnwayIntelFragment(TabWindow parent)
    {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10334);
        armyData = (ArmyIntelData)GameData.getInstance().getProtocol(19008);
        // Matched by deleteObserver in onHide. Until then update runs on every tick.
        SecondTicker.getInstance().addObserver(this);
    }

    public class OnwayAdapter extends BaseAdapter
    {
        /**
         * Holds the count last returned by getCount and is updated on each call.
         */
        public int itemCount;

        public OnwayAdapter()
        {
            loadOnwayItems();
        }

        public void loadOnwayItems()
        {
            items = armyData.groupItems.get(0);
            // A missing group gives an empty list, so getCount and update do not fail. This empty
            // list is not stored back into armyData.
            if (items == null)
                items = new ArrayList<AlarmItem>();
        }

        public class ViewHolder
        {
            public ImageView intelIcon;
            public ImageView targetIcon;
            public TextView intelType;
            public TextView intelState;
            public TextView targetType;
            public TextView targetPos;
            public View destinationLayout;
            public TextView remainTime;
        }

        /**
         * Sets the same color on three texts. getView then overrides intelType with golden, so the
         * order of those two calls matters.
         */
        public final void setViewColor(ViewHolder holder, int color)
        {
            holder.intelType.setTextColor(color);
            holder.intelState.setTextColor(color);
            holder.targetType.setTextColor(color);
        }

        public int getCount()
        {
            itemCount = items.size();
            return itemCount;
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses rows through the ViewHolder tag. Every field, including the destination panel's
         * visibility and the countdown's visibility, is set again each time, because a recycled
         * row may carry another item's values.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            Context context = activity;
            if (convertView == null)
            {
                convertView = View.inflate(context, R.layout.intelligence_list_item_army, null);
                holder = new ViewHolder();
                holder.intelIcon = (ImageView)convertView.findViewById(R.id.img_intell_icon);
                holder.intelType = (TextView)convertView.findViewById(R.id.txt_intell_type);
                holder.intelState = (TextView)convertView.findViewById(R.id.txt_intell_state);
                holder.targetIcon = (ImageView)convertView.findViewById(R.id.img_target_icon);
                holder.targetType = (TextView)convertView.findViewById(R.id.txt_target_type);
                holder.targetPos = (TextView)convertView.findViewById(R.id.txt_target_pos);
                holder.remainTime = (TextView)convertView.findViewById(R.id.txt_remain_time);
                holder.destinationLayout = convertView.findViewById(R.id.layout_destination);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            final AlarmItem item = items.get(position);
            if (item.state < 0)
            {
                holder.intelIcon.setImageResource(R.drawable.net_img_default);
                holder.intelType.setText(R.string.S10198);
            }
            else
            {
                ImageLoader.showImage(CityIconTables.assetKeys[item.state], SpriteType.intelligence, holder.intelIcon);
                holder.intelType.setText(CityIconTables.tipIds[item.state]);
            }

            // State 5 hides the destination panel but keeps its space. The other branch makes the
            // panel visible again for recycled rows.
            if (item.state == 5)
            {
                holder.destinationLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                IntelligenceItemUtil.loadIcon(holder.targetIcon, item.category, item.deviceName);

                String targetName = item.category >= 0 ? item.content : context.getText(R.string.S10198).toString();
                holder.targetType.setText(targetName);

                if (item.startPos >= 0)
                    holder.targetPos.setText("[" + item.startPos + "," + item.endPos + "]");
                else
                    holder.targetPos.setText("");

                holder.destinationLayout.setVisibility(View.VISIBLE);
            }
            if (item.level >= 0)
                holder.intelState.setText(CityIconTables.statusTextIds[item.level]);
            else
                holder.intelState.setText(CityIconTables.statusTextIds[4]);
            Resources rs = context.getResources();
            setViewColor(holder  , rs.getColor(R.color.white));
            holder.intelType.setTextColor(rs.getColor(R.color.golden));

            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte) 0);
                    // Looks up the item at click time rather than using the one captured at bind
                    // time. If the list changed since the row was drawn, the click acts on
                    // whatever item is now at that position.
                    AlarmItem item = items.get(position);
                    ActionRequest actionRequest = new ActionRequest();
                    // Sends uiType 93 with the item id as both itemId and targetId. The owner is
                    // set to this fragment, and mode is 0.
                    actionRequest.uiType = 93;
                    actionRequest.itemId = item.id;
                    actionRequest.targetId = item.id;
                    actionRequest.owner = OnwayIntelFragment.this;
                    actionRequest.mode = 0;
                    new ArmyInfoTask(actionRequest).execute();
                }
            });
            // endTime is the value that update lowers by one per tick, multiplied by 1000 before
            // formatting. The text is set even when the countdown is then hidden.
            holder.remainTime.setText(GameUtils.formatCountdown(item.endTime * 1000));
            // An endTime of zero or less hides the countdown, so a row at 0 shows no time.
            if (item.endTime > 0)
                holder.remainTime.setVisibility(View.VISIBLE);
            else
                holder.remainTime.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    public void reloadData()
    {
        // Reads the protocol object again before pointing the adapter at its group 0. The pager
        // update needs createBottomView to have run.
        armyData = (ArmyIntelData)GameData.getInstance().getProtocol(19008);
        if (adapter != null)
        {
            adapter.loadOnwayItems();
            refreshView.refreshList();
        }
        updatePager();
    }


    /**
     * Does nothing for the current page or for an index outside 1..pageCount. Otherwise it stores
     * mode 0 and the page on armyData and sends protocol 19008, which ends in onProtocolFinished.
     */
    public final void goToPage(int pageIndex)
    {
        if (pageIndex != armyData.pageIndex && pageIndex > 0 && pageIndex <= armyData.pageCount)
        {
            GameActivity.instance.showLoading();
            armyData.setMode((byte) 0, pageIndex);
            GameData.getInstance().sendProtocol(this, 19008);
        }
    }

    /**
     * Follows the same table as the paged intel list, with a literal 1 as the first page. Example:
     * page 2 of 2 allows only pulling from the start, for the previous page. Page 1 of 0 returns
     * without changing the mode.
     */
    public final void refreshMode()
    {
        PullRefreshPanel listView = refreshView;
        if (listView == null) return;

        int pageIndex, pageAmount;
        pageIndex = armyData.pageIndex;
        pageAmount = armyData.pageCount;

        Mode mode;
        if (pageIndex == 1 && pageAmount == 1)
            mode = Mode.MANUAL_REFRESH_ONLY;
        else if (pageIndex <= 1 && pageIndex < pageAmount)
            mode = Mode.PULL_FROM_END;
        else if (pageIndex > 1 && pageIndex < pageAmount)
            mode = Mode.BOTH;
        else if (pageIndex >= pageAmount && pageIndex > 1)
            mode = Mode.PULL_FROM_START;
        else
            return;
        listView.setRefreshMode(mode);
    }

    public final void updatePager()
    {
        pager.setCurrentPage(armyData.pageIndex);
        pager.setPageAmount(armyData.pageCount);
    }

    @Override
    public View createContentView()
    {
        refreshView = new PullRefreshPanel();
        adapter = new OnwayAdapter();
        refreshView.setAdapter(adapter);
        refreshView.setEmptyTextResId(R.string.no_onway_info);
        refreshView.updateEmptyState();

        refreshView.setOnRefreshListener(this);
        return refreshView.getView();
    }

    @Override
    public View createBottomView()
    {
        pager = new PageBar(activity);
        refreshMode();
        pager.setListener(new PageBar.PageSelectListener()
        {
            @Override
            public void onPageSelected(int pageIndex)
            {
                goToPage(pageIndex);
            }
        });
        updatePager();
        return pager.getRoot();
    }

    @Override
    public void onHide()
    {
        // Clearing group 0 also empties items, since both refer to the same list. Any redraw after
        // this shows an empty list.
        List<AlarmItem> group = armyData.groupItems.get(0);
        if (group != null)
            group.clear();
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
        reloadData();
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        // protocolId is compared against the protocol id. The reload runs first so that
        // refreshMode uses the new page numbers, and hideLoading pairs with showLoading in
        // goToPage.
        if (protocol.protocolId == 19008)
        {
            // Reloads first so that refreshMode sees the new page numbers. hideLoading closes the
            // indicator opened in goToPage.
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
        // Requests the next page. goToPage ignores it past pageCount.
        goToPage(armyData.pageIndex + 1);
    }

    // loads the previous page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase)
    {
        goToPage(armyData.pageIndex - 1);
    }

    // counts down each item's remaining seconds; reloads the page once one runs out
    @Override
    public void update(Observable observable, Object object)
    {
        if (items == null) return;
        for (int i = 0; i < items.size(); i++)
        {
            AlarmItem item = items.get(i);
            // Skips items with a negative endTime or a negative state. Example: endTimes 2, 0, -1
            // become 1 and -1. The second item triggers the reload and the loop stops, so the
            // third is never checked.
            if (item.endTime >= 0 && item.state >= 0)
            {
                items.get(i).endTime -= 1;
                if (items.get(i).endTime < 0)
                {
                    if (adapter != null)
                    {
                        adapter.loadOnwayItems();
                        refreshView.refreshList();
                    }
                    // goToPage sends nothing when requestedPage equals the current pageIndex or is
                    // out of range. In that case only the local reload above happens.
                    goToPage(armyData.requestedPage);
                    return;
                }
            }
        }
        // Runs on every tick with no expiry, so each row's countdown text is redrawn with its
        // decremented endTime.
        if (adapter != null)
        {
            adapter.loadOnwayItems();
            refreshView.refreshList();
        }
    }
}

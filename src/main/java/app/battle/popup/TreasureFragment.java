/*
 * Shows the player's treasure items in a paged grid and lets the player recover or lock selected
 * items through server requests. The grid reads the cached message 12001 from GameData each time
 * it binds, counts or syncs, and that message holds pages of 24 items keyed from 1.
 * onProtocolFinished builds the pager on the first 12001 reply and refreshes it on later ones.
 * Edit mode is marked by disabling pager sliding, and the item click handler checks that same flag
 * to choose between opening details and toggling a checkbox. Recovery sends message 12045 and
 * locking sends 12048, and each reply asks again for the 12001 page that holds the current screen
 * page.
 */
package app.battle.popup;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.lookup.TableLookup;
import app.battle.dialog.InfoAlertDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.payload.PagedItemsMessage;
import app.net.message.payload.SecondaryLongArrayMessage;
import app.net.message.payload.TrackListMessage;
import app.net.message.reply.TreasureItem;
import app.officer.equipment.ui.FindByNameDialog;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;
import app.ui.menu.RewardAlert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TreasureFragment extends NetTabWindow
        implements GridPagerView.PageRefreshListener
{
    /**
     * Last 12001 reply taken in onProtocolFinished; null until the first reply arrives, so
     * applySearch and onHide depend on it.
     */
    public PagedItemsMessage data;
    public TreasureAdapter adapter;
    /**
     * When set, the next refreshPager jumps to screen page 0 and selects dot 0, then clears the
     * flag.
     */
    public boolean resetPage = false;
    /**
     * Set only by applySearch; onDeselected reads it to decide whether to drop the search query.
     */
    public boolean needsReload = false;
    public GridPagerView pager;
    /**
     * Copied from the reply's firstPage and used by onEnd to pick the next page to request.
     */
    public int curPage;
    public Button rewardCodeButton;
    public Button editButton;
    public Button searchButton;
    public Button finishButton;
    public Button recoveryButton;
    public Button checkAllButton;
    public Button lockButton;
    /**
     * 0 means the next check-all press checks every unlocked box on the screen page, and 1 means
     * it unchecks them; the edit button resets it to 0.
     */
    public byte selectAllFlag;

    public TreasureFragment()
    {
        setTitleRes(R.string.S10115);
    }

    @Override
    public void onHide()
    {
        // Clears the stored search text so it is not carried into later requests after the tab is
        // hidden.
        if (data != null)
            data.query = "";
    }

    @Override
    public void onRemove()
    {
    }

    /**
     * Grid data source whose count and views come from the cached 12001 message, not from a local
     * list.
     */
    public class TreasureAdapter implements GridPagerView.PageDataSource
    {
        /**
         * Maps a flat grid position to the holder last bound there, so the bottom buttons can
         * reach the checkboxes on screen; a recycled holder may stay mapped under its earlier
         * position as well until refreshPager clears the map.
         */
        public HashMap<Integer, ShopItemHolder> viewHolders;
        public int lastPage = 0;
        public int cachedPageId = 0;

        public TreasureAdapter()
        {
            // syncPage does not touch viewHolders, so calling it before the map exists is
            // harmless.
            syncPage();
            viewHolders = new HashMap<Integer, ShopItemHolder>();
        }

        public Object getItem(int position)
        {
            // Returns null for any position not bound since the last clear, and callers skip such
            // positions.
            if (viewHolders.containsKey(position))
                return viewHolders.get(position);

            return null;
        }

        public void syncPage()
        {
            // Returns early when the message reports no items, so the cached page id and lastPage
            // stay unchanged. A new pageIndex resets lastPage, which is then raised to at least
            // firstPage: with cachedPageId 0, pageIndex 5 and firstPage 2, the result is
            // cachedPageId 5 and lastPage 2.
            PagedItemsMessage data = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
            if (data.itemCount <= 0)
                return;

            if (data.pageIndex != cachedPageId)
            {
                cachedPageId = data.pageIndex;
                lastPage = 0;
            }
            if (lastPage < data.firstPage)
                lastPage = data.firstPage;
        }

        @Override
        public int getCount()
        {
            // Sums the sizes of every loaded page; pages 1 and 2 holding 24 and 10 items give 34.
            // It returns 0 when pagesById is null.
            PagedItemsMessage data = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
            int count = 0;
            if (data.pagesById != null)
            {
                Set<Integer> keySet = data.pagesById.keySet();
                for (Integer pageId : keySet)
                {
                    count += data.pagesById.get(pageId).size();
                }
            }

            return count;
        }

        @Override
        public View getView(int position, View view, ViewGroup container)
        {
            ShopItemHolder holder;
            // Inflates and wires a new holder only when no recycled view is given; otherwise the
            // holder stored in the view's tag is reused.
            if (view == null)
            {
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                view = layoutInflater.inflate(R.layout.treasure_item, null);

                holder = new ShopItemHolder(view);
                holder.nameViews[0] = (TextView)view.findViewById(R.id.treasure_item_name);
                holder.nameViews[1] = (TextView)view.findViewById(R.id.treasure_item_count);
                holder.imageViews[0] = (ImageView)view.findViewById(R.id.treasure_item_icon);
                holder.checkBox = (CheckBox)view.findViewById(R.id.treasure_item_checkbox);
                holder.iconView = (ImageView)view.findViewById(R.id.lock_icon);
                view.setTag(holder);
            }
            else
            {
                holder = (ShopItemHolder)view.getTag();
            }

            // Recorded before binding, so getItem finds this holder even if a later step throws.
            viewHolders.put(position, holder);

            PagedItemsMessage dataModel = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
            TreasureItem item;

            // items arrive in pages of 24, keyed from 1
            int remainder = (position + 1) % 24;
            int pageIndex = (position + 1) / 24;
            if (remainder != 0)
                pageIndex++;
            int index = position - (pageIndex - 1) * 24;
            // Requires that page to be loaded in pagesById; getCount only counts loaded pages, so
            // positions stay inside them.
            item = dataModel.pagesById.get(pageIndex).get(index);

            holder.item = item;
            holder.nameViews[0].setText(item.name);
            TableLookup.setRankColor(item.rank, holder.nameViews[0]);
            holder.nameViews[1].setText("x" + GameUtils.formatNumber(item.count));
            // The lock icon shows only for lockState == 1. Any other value hides it.
            holder.iconView.setVisibility((item.lockState == 1) ? View.VISIBLE : View.GONE);
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.imageViews[0]);

            final ShopItemHolder clickHolder = holder;
            // Sliding enabled means normal mode, where a tap opens the detail panel. Sliding
            // disabled means edit mode, where a tap toggles the checkbox unless the item is
            // locked.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (pager.refreshView.getSlidingEnable())
                    {
                        SoundPlayer.playButtonSound((byte) 0);
                        // Uses the item captured at bind time; the edit branch reads the holder's
                        // current item instead.
                        TreasureDetailPanel dialog = new TreasureDetailPanel(getOwner(), item);
                        GameActivity.instance.windowManager.show(dialog);
                    }
                    else
                    {
                        if (clickHolder.item.lockState == 1) return;
                        clickHolder.checkBox.setChecked(!clickHolder.checkBox.isChecked());
                    }
                }
            });

            return view;
        }
    }

    public final void initPager()
    {
        // The adapter must exist before GridPagerView is built from it, and the pager must exist
        // before refreshPager or any button handler can run.
        adapter = new TreasureAdapter();
        pager = new GridPagerView(GameActivity.instance, 2, adapter);
        pager.setEmptyTextResId(R.string.S10906);
        pager.setRefreshListener(this);
        PagedItemsMessage dataModel = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
        // Passes the message's pageIndex as the pager's item count; refreshPager does the same
        // after each reload.
        pager.setItemCount(dataModel.pageIndex);
        setContent(pager.getRootView());
    }

    public void applySearch(String query)
    {
        // Only prepares the cached message for page 1 with the new query and flags the next
        // refresh to go to page 0; no request is sent here. Precondition: data has been set by a
        // 12001 reply.
        data.setRequestId(1);
        data.query = query;
        resetPage = true;
        needsReload = true;
    }

    public final void refreshPager()
    {
        // Does nothing before initPager has created the adapter.
        if (adapter == null)
            return;

        if (adapter.viewHolders != null)
        {
            // Drops all holder mappings, so selection handlers see nothing until the grid binds
            // again.
            adapter.viewHolders.clear();
        }

        adapter.syncPage();
        PagedItemsMessage data = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
        pager.refreshPages();
        pager.refreshView.onRefreshComplete();
        // Keeps the current screen page unless a reset was requested, and moves the indicator dot
        // only when the message has items.
        int currentPage = resetPage ? 0 : pager.getCurrentPage();
        pager.setCurrentPage(currentPage);
        pager.setItemCount(data.pageIndex);
        if (data.itemCount > 0)
        {
            int highlightPage = resetPage ? 0 : pager.getCurrentPage();
            pager.getPageIndicator().selectDot(highlightPage);
        }

        // Puts the bottom bar back into normal mode. Sliding is not re-enabled here; finish,
        // deselection and the recovery and lock replies do that.
        checkAllButton.setText(R.string.S60020);
        rewardCodeButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        recoveryButton.setVisibility(View.GONE);
        checkAllButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        resetPage = false;
    }

    @Override
    public void onDeselected()
    {
        enableAutoLoad();
        // The query is cleared and a page-1 reset is set up only when another tab than index 1 is
        // selected and a search has been applied.
        if (((StockpileTabPanel)getOwner()).getSelectedIndex() != 1 && needsReload)
        {
            PagedItemsMessage data = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
            data.setRequestId(1);
            data.query = "";
            resetPage = true;
        }
        rewardCodeButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        recoveryButton.setVisibility(View.GONE);
        checkAllButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        // pager may still be null if no 12001 reply has arrived yet.
        if (pager != null)
            pager.refreshView.setSlidingEnable(true);
    }

    @Override
    public void onRefresh()
    {
        // The first refresh while auto-load is on and nothing is loading fetches from the server
        // and turns auto-load off; every later refresh only rebuilds from the cached message.
        if (autoLoad && loading == false)
        {
            showLoading();
            autoLoad = false;
            loadData();
        }
        else
        {
            refreshPager();
        }
    }

    @Override
    public void onProtocolFinished(Protocol packet)
    {
        switch (packet.protocolId)
        {
        case 12001:
            // The reply is kept in the field so applySearch and onHide can edit it later.
            data = (PagedItemsMessage)packet;

            if (pager == null)
                initPager();
            else
                refreshPager();

            // Records the page just received so onEnd requests the one after it.
            curPage = data.firstPage;
            showLoaded();
            // Also ends the loading shown by the lock handler, since the 12048 reply leads to a
            // new 12001 reply.
            GameActivity.instance.hideLoading();
            break;

        case 12045:
            // three screen pages make up one requested page
            ((PagedItemsMessage)GameData.getInstance().getMessage(12001)).setRequestId(pager.getCurrentPage() / 3 + 1);
            GameData.getInstance().sendRequest(this, 12001, 8005);
            pager.refreshView.setSlidingEnable(true);
            ArrayList<ItemData> itemDatas = new ArrayList<ItemData>();
            TrackListMessage trackList =  (TrackListMessage)packet;
            for (int i = 0; i < trackList.listSize; i++)
            {
                ItemData temp = trackList.entries.get(i);
                // Each returned entry is marked with type 4 and not removed before being shown in
                // the reward alert.
                temp.type = 4;
                temp.removed = false;
                itemDatas.add(temp);
            }
            new RewardAlert(activity, itemDatas, (byte) 0).show();
            break;

        // The lock reply reloads the page that holds the current screen page, so the new lock
        // icons appear; the buttons reset through refreshPager on the 12001 reply.
        case 12048:
            pager.refreshView.setSlidingEnable(true);
            ((PagedItemsMessage)GameData.getInstance().getMessage(12001)).setRequestId(pager.getCurrentPage() / 3 + 1);
            loadData();
            break;

        default:
            break;
        }
    }

    @Override
    public void onEnd()
    {
        PagedItemsMessage data = (PagedItemsMessage)GameData.getInstance().getMessage(12001);
        // Asks for the page after curPage until lastPage is reached; with curPage 2 and lastPage 5
        // it requests page 3. Otherwise it only ends the pull-to-refresh state.
        if (curPage < data.lastPage)
        {
            data.setRequestId(curPage + 1);
            GameData.getInstance().sendRequest(this, 12001);
        }
        else
        {
            pager.refreshView.onRefreshComplete();
        }

    }

    @Override
    public void loadData()
    {
        GameData.getInstance().sendRequest(this, 12001);
    }

    // checked items among the 8 shown on the current screen page
    public ArrayList<TreasureItem> getSelectedItems()
    {
        // Checks positions currentPage * 8 to currentPage * 8 + 7, so screen page 2 covers
        // positions 16 to 23; positions with no bound holder are skipped.
        ArrayList<TreasureItem> arr = new ArrayList<TreasureItem>();

        for (int i = 0; i < 8; i++)
        {
            ShopItemHolder holder = ((ShopItemHolder)adapter.getItem(pager.getCurrentPage() * 8 + i));
            if (holder != null && holder.checkBox.isChecked())
                arr.add(holder.item);
        }

        return arr;
    }

    @Override
    public View createBottomView()
    {
        View bottomLayout = View.inflate(activity, R.layout.treasure_bottom, null);
        View filterButton;
        View sortButton;

        rewardCodeButton = (Button)bottomLayout.findViewById(R.id.button_reword);
        editButton = (Button)bottomLayout.findViewById(R.id.button_edit);
        finishButton = (Button)bottomLayout.findViewById(R.id.button_finish);
        recoveryButton = (Button)bottomLayout.findViewById(R.id.button_recovery);
        checkAllButton = (Button)bottomLayout.findViewById(R.id.button_check_all);
        searchButton = (Button)bottomLayout.findViewById(R.id.button_search);
        lockButton = (Button)bottomLayout.findViewById(R.id.button_lock);
        filterButton = bottomLayout.findViewById(R.id.button_filter);
        // Filter and sort buttons from the shared layout are hidden in this tab.
        filterButton.setVisibility(View.GONE);
        sortButton = bottomLayout.findViewById(R.id.button_sort);
        sortButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);

        rewardCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(activity, new RewardCodeDialog(activity));
            }
        });

        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                // Entering edit mode resets check-all so its first press checks boxes.
                selectAllFlag = 0;
                rewardCodeButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                recoveryButton.setVisibility(View.VISIBLE);
                checkAllButton.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < 8; i++)
                {
                    ShopItemHolder holder = ((ShopItemHolder)adapter.getItem(pager.getCurrentPage() * 8 + i));
                    if (holder != null)
                    {
                        // Checkboxes appear only for lockState 0 on the eight items of the current
                        // screen page.
                        holder.checkBox.setVisibility((holder.item.lockState == 0)
                            ? View.VISIBLE
                            : View.GONE);
                    }
                }
                // Disabling sliding is what switches item taps into checkbox toggling in getView.
                pager.refreshView.setSlidingEnable(false);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FindByNameDialog dialog = new FindByNameDialog(activity, 1);
                // The dialog is given this fragment as its target, so it can call back into it.
                dialog.setGroupTarget(TreasureFragment.this);
                AlertManager.show(activity, dialog);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                checkAllButton.setText(R.string.S60020);
                rewardCodeButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                recoveryButton.setVisibility(View.GONE);
                checkAllButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                for (int i = 0; i < 8; i++)
                {
                    ShopItemHolder holder = ((ShopItemHolder)adapter.getItem(pager.getCurrentPage() * 8 + i));
                    if (holder != null)
                    {
                        // Unchecks before hiding, so no stale selection remains on these holders
                        // the next time edit mode starts.
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
                pager.refreshView.setSlidingEnable(true);
            }
        });

        recoveryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final ArrayList<TreasureItem> selected = getSelectedItems();
                SoundPlayer.playButtonSound((byte) 0);
                // An empty selection shows an alert instead of a confirmation.
                if (selected.size() == 0)
                {
                    AlertManager.show(activity,
                        new InfoAlertDialog(activity, R.string.nv01s739));
                }
                else
                {
                    int size = selected.size();
                    String msg = "";
                    boolean isOwned = true;
                    // Lists only items with a count above 0 as name plus x plus count, joined by
                    // commas. If any selected item has count 0 or less, isOwned becomes false and
                    // the other confirmation text is used: A with count 3 and B with count 0 give
                    // "Ax3" and isOwned false.
                    for (int i = 0; i < size; i++)
                    {
                        TreasureItem item = selected.get(i);
                        if (item.count > 0)
                        {
                            if (msg.length() > 0)
                                msg += ", ";
                            msg += item.name + "x" + item.count;

                        }
                        else
                        {
                            isOwned = false;
                        }
                    }

                    // When no selected item has a positive count, no request can be made, so a
                    // different alert is shown.
                    if (msg.length() > 0)
                    {
                        DialogHelper.showMessageDefault(isOwned == true
                                ? String.format(activity.getResources().getString(R.string.nv01s931), msg)
                                : String.format(activity.getResources().getString(R.string.nv01s932), msg),
                            new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                ArrayList<Long> arr = new ArrayList<Long>();
                                for (int i = 0; i < selected.size(); i++)
                                {
                                    TreasureItem item = selected.get(i);
                                    // Filters by count again so the request carries the same items
                                    // listed in the confirmation.
                                    if (item.count > 0)
                                        arr.add((long) item.id);
                                }

                                // send the ids of the owned selected items to the server
                                TrackListMessage dataModel = (TrackListMessage)GameData.getInstance().getMessage(12045);
                                dataModel.setTrackIds(arr.size(), arr);
                                GameData.getInstance().sendRequest(TreasureFragment.this, 12045);
                            }
                        });
                    }
                    else
                    {
                        AlertManager.show(
                            activity,
                            new InfoAlertDialog(activity, R.string.nv01s729));
                    }
                }
            }
        });

        checkAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                // Reads the flag before flipping it: at 0 it sets the label to S470 and checks
                // boxes, at 1 it sets S60020 and unchecks them. Locked items are left as they are.
                checkAllButton.setText(selectAllFlag == 0 ? R.string.S470 : R.string.S60020);
                for (int i = 0; i < 8; i++)
                {
                    ShopItemHolder holder = ((ShopItemHolder)adapter
                        .getItem(pager.getCurrentPage() * 8 + i));
                    if (holder != null)
                    {
                        if (holder.item.lockState != 1)
                            holder.checkBox.setChecked(selectAllFlag == 0 ? true : false);
                    }
                }
                selectAllFlag = (byte)(selectAllFlag == 0 ? 1 : 0);
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<TreasureItem> selected = getSelectedItems();
                SoundPlayer.playButtonSound((byte) 0);
                if (selected.size() == 0)
                {
                    AlertManager.show(activity,
                        new InfoAlertDialog(activity, R.string.nv01s739));
                }
                else
                {
                    SecondaryLongArrayMessage msg = (SecondaryLongArrayMessage)GameData.getInstance().getMessage(12048);
                    //set lock id array
                    long[] idArray = new long[selected.size()];
                    // Unlike recovery, every selected id is sent, whatever its count.
                    for (int i = 0; i < selected.size(); i++)
                    {
                        idArray[i] = selected.get(i).id;
                    }
                    msg.setTypeAndValues((byte)1, idArray);
                    // The loading shown here ends when the 12001 reply requested by the 12048
                    // handler comes back.
                    activity.showLoading();
                    GameData.getInstance().sendRequest(TreasureFragment.this, 12048);
                }
            }
        });

        return bottomLayout;
    }
}

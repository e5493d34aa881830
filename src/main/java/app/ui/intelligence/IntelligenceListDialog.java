/*
 * Shows one page of army intelligence items from the ArmyIntelData that GameData keeps under
 * protocol 19008, with a pull-to-refresh list as content and a page bar at the bottom. Choosing a
 * page or pulling calls loadPage, which requests that page from the server. onProtocolFinished
 * then rereads the data and updates the rows, the page bar and the allowed pull directions. The
 * dialog listens to TaskManager from construction until onHide, and each tick rereads the data;
 * tapping a row opens army info for that item.
 */
package app.ui.intelligence;

import app.army.task.ArmyInfoTask;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.core.request.ActionRequest;
import app.image.ImageLoader;
import app.image.SpriteType;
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

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class IntelligenceListDialog extends TabWindow implements TaskListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        ProtocolListener {
    /**
     * Index into intelligenceData.itemLists that the adapter reads; onHide clears the list at this
     * same index.
     */
    public final int type;
    public PullRefreshPanel pullToRefresh;
    public IntelligenceAdapter adapter;
    public ArmyIntelData intelligenceData;
    public PageBar listView;

    /**
     * Listener registration is added in the constructor and removed in onHide.
     */
    public TaskManager observer;
    
    /**
     * The adapter rereads its list because onRefresh may replace intelligenceData. refreshPaging
     * runs even without an adapter and does nothing until listView exists.
     */
    public final void refreshAll() {
        if (adapter != null) {
            adapter.loadItems();
            pullToRefresh.refreshList();
        }
        refreshPaging();
    }

    @Override
    public void tick() {
        // Each TaskManager tick rereads the shared data and refreshes rows and paging.
        onRefresh();
    }

    public IntelligenceListDialog(TabWindow parent) {
        super(GameActivity.instance, parent);
        type = 1;
        setTitleRes(R.string.S11093);
        // Must be set here, because the adapter built in createContentView reads its items from it
        // at once.
        intelligenceData = (ArmyIntelData) GameData.getInstance()
                .getProtocol(19008);
        observer = TaskManager.getInstance();
        observer.addListener(this);
    }

    @Override
    public View createContentView() {
        pullToRefresh = new PullRefreshPanel();
        adapter = new IntelligenceAdapter();
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setDividerHeight(0);
        pullToRefresh.setEmptyTextResId(R.string.no_stationed_info);
        pullToRefresh.updateEmptyState();
        pullToRefresh.setOnRefreshListener(this);
        return pullToRefresh.getView();
    }

    @Override
    public View createBottomView() {
        listView = new PageBar(activity);
        // updatePullMode needs pullToRefresh, so it only takes effect if createContentView ran
        // first; refreshPaging then shows the current page and page count.
        updatePullMode();
        listView.setListener(new PageBar.PageSelectListener() {

            @Override
            public void onPageSelected(int page) {
                loadPage(page);
            }
        });
        refreshPaging();
        return listView.getRoot();
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onHide() {
        // Empties the list at index type that the adapter is showing, then stops receiving
        // TaskManager callbacks.
        intelligenceData.itemLists.get(1).clear();
        observer.removeListener(this);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onRefresh() {
        intelligenceData = (ArmyIntelData) GameData.getInstance()
                .getProtocol(19008);
        refreshAll();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Only a protocol with protocolId 19008 updates the list. The list is refreshed first,
        // then the pull state ends, the pull directions are reset for the new page, and the
        // loading shown by loadPage is hidden.
        if (protocol.protocolId == 19008) {
            onRefresh();
            pullToRefresh.refreshComplete();
            updatePullMode();
            GameActivity.instance.hideLoading();
        }
    }

    @Override
    public void refresh() {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Pulling from the end asks for the next page; loadPage ignores it beyond the last page.
        loadPage(intelligenceData.pageNo + 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling from the start asks for the previous page; on page 1 this would be page 0, which
        // loadPage ignores.
        loadPage(intelligenceData.pageNo - 1);
    }

    /**
     * Sends a request only for a different page within 1..pageCount. For example, on page 2 of 3,
     * loadPage(3) sends while loadPage(2) and loadPage(4) do nothing. The loading indicator shown
     * here is hidden again in onProtocolFinished.
     */
    public final void loadPage(int pageNo) {
        if ((pageNo != intelligenceData.pageNo) && (1 <= pageNo) &&
                (pageNo <= intelligenceData.pageCount)) {
            GameActivity.instance.showLoading();
            intelligenceData.setRequestPage((byte) 1, pageNo);
            GameData.getInstance().sendRequest(this, 19008);
        }
    }

    /**
     * Chooses the pull directions from the current page. Page 1 of 1 allows no pulling, and page 1
     * of 3 allows only pulling from the end for the next page. Page 2 of 3 allows both directions,
     * and page 3 of 3 allows only pulling from the start for the previous page. If no case fits,
     * for example page 0 of 0, the mode is left as it was. Before the content view exists there is
     * nothing to set.
     */
    public final void updatePullMode() {
        if (pullToRefresh == null) {
            return;
        }

        int pageNo = intelligenceData.pageNo;
        int totalPageNum = intelligenceData.pageCount;
        PullToRefreshBase.Mode mode;
        if (pageNo == 1 && totalPageNum == 1) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        } else if (pageNo <= 1 && pageNo < totalPageNum) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (pageNo > 1 && pageNo < totalPageNum) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (pageNo >= totalPageNum && pageNo > 1) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            return;
        }
        pullToRefresh.setRefreshMode(mode);
    }

    public final void refreshPaging() {
        // Bottom view not built yet.
        if (listView == null) {
            return;
        }
        listView.setCurrentPage(intelligenceData.pageNo);
        listView.setPageAmount(intelligenceData.pageCount);
    }

    /**
     * Reads its rows from intelligenceData.itemLists at index type; loadItems must run again after
     * intelligenceData is replaced, as refreshAll does.
     */
    public class IntelligenceAdapter extends BaseAdapter {

        public List<AlarmItem> items;

        public IntelligenceAdapter() {
            super();
            loadItems();
        }

        public void loadItems() {
            items = intelligenceData.itemLists.get(type);
        }

        @Override
        public int getCount() {
            // The size is also stored in count on every call.
            count = items.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the AlarmItem; getView reads rows from items
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public final void setTextColorAll(ItemViewHolder holder, int color) {
            holder.typeText.setTextColor(color);
            holder.stateText.setTextColor(color);
            holder.targetType.setTextColor(color);
        }

        public int count;

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ItemViewHolder holder;
            View view;

            view = convertView;
            // A row view is inflated only when none is offered for reuse; its widgets are looked
            // up once and kept in an ItemViewHolder stored as the view's tag.
            if (null == view) {
                view = View.inflate(activity,
                        R.layout.intelligence_list_item_army, null);
                holder = new ItemViewHolder();

                // 해당 정보
                holder.iconIntell = (ImageView) view
                        .findViewById(R.id.img_intell_icon);
                holder.typeText = (TextView) view
                        .findViewById(R.id.txt_intell_type);
                holder.stateText = (TextView) view
                        .findViewById(R.id.txt_intell_state);

                // 목표
                holder.iconTarget = (ImageView) view
                        .findViewById(R.id.img_target_icon);
                holder.targetType = (TextView) view
                        .findViewById(R.id.txt_target_type);
                holder.targetPos = (TextView) view
                        .findViewById(R.id.txt_target_pos);

                // 남은 시간
                holder.llayoutRemainTime = view
                        .findViewById(R.id.llayout_remain_time);
                holder.remainTime = (TextView) view
                        .findViewById(R.id.txt_remain_time);
                holder.destinationLayout = view
                        .findViewById(R.id.layout_destination);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            // item 정보 받아옴
            final AlarmItem item = items.get(position);

            // A negative state has no entry in the CityIconTables arrays.
            if (item.state < 0) {
                holder.iconIntell.setImageResource(R.drawable.net_img_default);
                holder.typeText.setText(R.string.S10198);
            } else {
                ImageLoader.showImage(CityIconTables.assetKeys[item.state], SpriteType.intelligence,
                        holder.iconIntell);
                holder.typeText.setText(CityIconTables.tipIds[item.state]);
            }

            IntelligenceItemUtil.loadIcon(holder.iconTarget, item.category,
                    item.deviceName);

            // State 5 hides the destination block; INVISIBLE still keeps its space in the row.
            if (item.state == 5) {
                holder.destinationLayout.setVisibility(View.INVISIBLE);
            } else {
                String targetTypeText;
                if (item.category < 0) {
                    targetTypeText = activity.getText(R.string.S10198)
                            .toString();
                } else {
                    targetTypeText = item.content;
                }

                holder.targetType.setText(targetTypeText);
                // Coordinates appear only for a positive startPos, so startPos 12 and endPos 34
                // give "[12,34]". Otherwise the text is cleared so a recycled row does not keep an
                // earlier position.
                if (item.startPos > 0) {
                    holder.targetPos.setText("["
                            + item.startPos + "," + item.endPos + "]");
                } else {
                    holder.targetPos.setText("");
                }
                holder.destinationLayout.setVisibility(View.VISIBLE);
            }

            // 剩余时间
            holder.llayoutRemainTime.setVisibility(View.GONE);

            // A negative level falls back to entry 4 of statusTextIds.
            if (item.level >= 0) {
                holder.stateText.setText(CityIconTables.statusTextIds[item.level]);
            } else {
                holder.stateText
                        .setText(CityIconTables.statusTextIds[4]);
            }

            // All three texts are set white first, and the type text is then made golden; the
            // golden call must come after the white pass or it would be overwritten.
            setTextColorAll(holder, activity.getResources().getColor(
                    R.color.white));
            holder.typeText.setTextColor(activity.getResources().getColor(
                    R.color.golden));

            // A new listener is set on every bind, so a recycled view opens the item at its
            // current position. The item is read from items at click time and passed with action
            // type 93 to ArmyInfoTask, with this dialog as the source window.
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 0);
                    AlarmItem clicked = items.get(position);
                    ActionRequest request = new ActionRequest();
                    request.actionType = 93;
                    request.targetId = clicked.id;
                    request.data = clicked;
                    request.sourceWindow = IntelligenceListDialog.this;
                    request.option = 0;
                    ArmyInfoTask task = new ArmyInfoTask(request);
                    task.execute();
                }
            });

            return view;
        }

        /**
         * Widget references cached per row view, so reusing a row skips findViewById.
         */
        public class ItemViewHolder {
            // 해당 정보
            public ImageView iconIntell;
            public TextView typeText;
            public TextView stateText;

            // 목표
            public ImageView iconTarget;
            public TextView targetType;
            public TextView targetPos;

            // 남은 시간
            public View llayoutRemainTime;
            public TextView remainTime;
            public View destinationLayout;
        }
    }
}

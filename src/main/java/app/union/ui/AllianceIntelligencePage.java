/*
 * Shows the alliance intelligence reports held in the cached 5014 protocol object as a
 * pull-to-refresh list with a page bar. Pulling up, pulling down or picking a page sets paging on
 * that object to 10 per page and sends it. A successful reply runs onRefresh, which re-binds
 * paging and redraws rows, while a failure toasts the server error. createContentView must run
 * before createBottomView, because the refresh listener is attached to the panel created there.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.ItemListReport;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 联盟情报
 * 
 */
public class AllianceIntelligencePage extends TabWindow implements ProtocolListener {
    /**
     * Shared request and reply object: page and total drive paging, and entries feed the adapter.
     */
    private final ItemListReport unionIntelligence;
    private IntelligenceAdapter adapter;
    private PullRefreshPanel pullRefresh;
    private PageBar pagerView;

    public AllianceIntelligencePage() {
        super(GameActivity.instance, null);
        unionIntelligence = (ItemListReport) GameData.getNetwork().getProtocol(5014);
        setTitleRes(R.string.S09458);
    }

    /**
     * Picks which pulls are allowed from the current position. Page 1 of 3 allows pulling from the
     * end only, page 2 of 3 allows both ways, page 3 of 3 allows pulling from the start only, and
     * page 1 of 1 allows none.
     */
    private void bindIntelligence() {
        pagerView.setCurrentPage(unionIntelligence.page);
        pagerView.setPageAmount(unionIntelligence.total);
        
        if (unionIntelligence.page <= 1) {
            if (unionIntelligence.page < unionIntelligence.total) {
                pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            if (unionIntelligence.page < unionIntelligence.total) {
                pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        
    }
    
    @Override
    public View createContentView() {
        adapter = new IntelligenceAdapter();
        pullRefresh = new PullRefreshPanel();
        pullRefresh.setDividerHeight(0);
        pullRefresh.setEmptyTextResId(R.string.S340);
        pullRefresh.setAdapter(adapter);
        pullRefresh.updateEmptyState();
        return pullRefresh.getView();
    }

    @Override
    public View createBottomView() {
        pagerView = new PageBar(activity); 
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pull) {
                // Pull-up asks for the next page only while page is below total; on the last page
                // nothing is sent.
                int page = unionIntelligence.page;
                if (page < unionIntelligence.total) {
                    GameActivity.instance.showLoading();
                    unionIntelligence.setPaging(10, page + 1);
                    GameData.getNetwork().sendProtocols(AllianceIntelligencePage.this, unionIntelligence);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pull) {
                // Pull-down steps back one page, and only from page 2 or later.
                int page = unionIntelligence.page;
                if (page > 1) {
                    GameActivity.instance.showLoading();
                    unionIntelligence.setPaging(10, page - 1);
                    GameData.getNetwork().sendProtocols(AllianceIntelligencePage.this, unionIntelligence);
                }
            }
        });
        pagerView.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int page) {
                GameActivity.instance.showLoading();
                // The page bar sends the chosen page as given, with the same page size of 10.
                unionIntelligence.setPaging(10, page);
                GameData.getNetwork().sendProtocols(AllianceIntelligencePage.this, unionIntelligence);
            }
        });
        // Sets the initial page labels and pull mode from whatever the cached object already
        // holds.
        bindIntelligence();
        return pagerView.getRoot();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
        bindIntelligence();
        // The adapter exists only after createContentView, so the list steps are skipped before
        // then; its notifyDataSetChanged also re-reads entries from the protocol object.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            pullRefresh.refreshComplete();
            pullRefresh.updateEmptyState();
            pullRefresh.refreshList();
        }
        pagerView.setCurrentPage(unionIntelligence.page);
        pagerView.setPageAmount(unionIntelligence.total);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 5014) {
            // Success redraws and failure toasts the server's errorMessage; loading is hidden in
            // both cases.
            if (protocol.stateCode == 1) {
                onRefresh();
            } else {
            	MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }
            GameActivity.instance.hideLoading();
        }
    }

    /**
     * Reads rows straight from unionIntelligence.entries, holding that list reference rather than
     * a copy; notifyDataSetChanged updates the reference.
     */
    public class IntelligenceAdapter extends BaseAdapter {
        private ArrayList<ItemListReport.ItemEntry> items;

        public IntelligenceAdapter() {
            items = unionIntelligence.entries;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int id) {
            return items.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int id, View view, ViewGroup parent) {
            IntelligenceViewHolder item;
            // A row and its holder are inflated only when no recycled view is given; recycled rows
            // reuse the holder stored in their tag.
            if (view == null) {
                view = View.inflate(activity, R.layout.alliance_intelligence_list_item,
                        null);
                item = new IntelligenceViewHolder();
                item.dateText = (TextView) view
                        .findViewById(R.id.alliance_intelligence_item_date);
                item.typeText = (TextView) view
                        .findViewById(R.id.alliance_intelligence_item_type);
                item.eventText = (TextView) view
                        .findViewById(R.id.alliance_intelligence_item_event);
                item.enemyAllianceText = (TextView) view
                        .findViewById(R.id.alliance_intelligence_item_enemy_alliance);
                view.setTag(item);
            } else {
                item = (IntelligenceViewHolder) view.getTag();
            }
            ItemListReport.ItemEntry entry = items.get(id);
            // The entry's value field is formatted as a date and time.
            item.dateText.setText(GameUtils.formatDateTime(entry.value));
            CharSequence type;
            // Kinds 0 to 5 each map to a fixed label; any other kind, such as 6, shows the
            // unknown-state text.
            switch (entry.kind) {
                case 0: {
                    type = activity.getText(R.string.S09451);
                    break;
                }
                case 1: {
                    type = activity.getText(R.string.S09450);
                    break;
                }
                case 2: {
                    type = activity.getText(R.string.S09449);
                    break;
                }
                case 3: {
                    type = activity.getText(R.string.S09448);
                    break;
                }
                case 4: {
                    type = activity.getText(R.string.nv01s221);
                    break;
                }
                case 5: {
                    type = activity.getText(R.string.nv01s222);
                    break;
                }
                default: {
                    type = activity.getText(R.string.unknown_state);
                    break;
                }
            }
            item.typeText.setText(type);
            item.eventText.setText(entry.text);
            item.enemyAllianceText.setText(entry.name);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Re-reads the list from the protocol object before notifying, so the rows follow the
            // list it currently holds.
            items = unionIntelligence.entries;
            super.notifyDataSetChanged();
        }

        private class IntelligenceViewHolder {
            TextView dateText;
            TextView typeText;
            TextView eventText;
            TextView enemyAllianceText;
        }
    }
}

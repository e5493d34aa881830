/*
 * Paged list of gift entries held in game data 5051, with per-row countdowns, per-row actions and
 * a clear-all button. Loading sends request 5051; the first reply builds the list through
 * initList, and later replies refresh it through reloadPage. The bottom PageBar and the pull
 * gestures both change the requested page and resend 5051. A SecondTicker observer adds 1000 to
 * lastUpdateTime on each tick and redraws the rows. getView subtracts that elapsed amount from
 * each entry's extra value, which gives a live countdown without new requests.
 */
package app.union.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.event.DelayedTask;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.ImageTypes;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.MailEntry;
import app.net.message.data.RankListPacket;
import app.net.message.data.TokenPacket;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.NetTabWindow;
import app.ui.menu.PageBar;
import app.ui.sidemenu.FlagMenuItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("deprecation")
public class UnionPresentPage extends NetTabWindow implements
        ProtocolListener, Observer {

    public PullRefreshPanel pullList;
    public PageBar presentPanel;
    public Button clearAllButton;
    public PresentAdapter presentAdapter; //物品列表
    public RankListPacket presentData;
    /**
     * Grows by 1000 on each ticker update and resets to 0 on each 5051 reply; rows subtract it
     * from entry.extra to get the time left.
     */
    public long lastUpdateTime;

    public UnionPresentPage() {
        setTitleRes(R.string.nv01s699);
        // Registered here and again on every selection. onHide unregisters.
        SecondTicker.getInstance().registerObserver(EventCodes.PRESENT_TIMER, this);
        lastUpdateTime = 0;
    }

    /**
     * Runs only on the first 5051 reply. It needs presentPanel and clearAllButton from
     * createBottomView, because it ends with updateControls.
     */
    public void initList() {
        presentData = (RankListPacket) GameData.getInstance().getData(5051);
        presentAdapter = new PresentAdapter(activity, this);
        presentAdapter.setItems(presentData.entries);

        pullList = new PullRefreshPanel();
        pullList.setDividerHeight(0);
        pullList.setAdapter(presentAdapter);
        pullList.setEmptyTextResId(R.string.nv01s702);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page and pulling down for the previous one. Both
                // pass the new page number to setSortMode and resend 5051, and the reply redraws
                // the list.
                presentData.setSortMode(presentData.page + 1);
                GameActivity.instance.showLoading();
                GameData.getInstance().send(UnionPresentPage.this, 5051);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presentData.setSortMode(presentData.page - 1);
                GameActivity.instance.showLoading();
                GameData.getInstance().send(UnionPresentPage.this, 5051);
            }

        });

        updateControls();
        setContent(pullList.getView());
    }

    public void refreshList() {
        // Nothing to refresh before the first 5051 reply builds the list.
        if (presentAdapter == null) {
            return;
        }
        // Rereads the cached 5051 packet and hands its entries to the adapter, then ends the pull
        // indicator before redrawing.
        presentData = (RankListPacket) GameData.getInstance().getData(5051);
        presentAdapter.setItems(presentData.entries);
        pullList.refreshComplete();
        presentAdapter.notifyDataSetChanged();
    }

    public void reloadPage() {
        if (presentAdapter == null) {
            return;
        }
        refreshList();
        updateControls();
    }

    public void updateControls() {
        presentPanel.resetInput();
        // Pull directions follow the page position. Page 1 of 1, or no pages, disables pulling;
        // page 1 of 3 allows only pull from the end (next page); page 2 of 3 allows both; page 3
        // of 3 allows only pull from the start (previous page).
        if (presentData.page <= 1) {
            if (presentData.page >= presentData.pageSize) {
                pullList.setRefreshMode(Mode.DISABLED);
            } else {
                pullList.setRefreshMode(Mode.PULL_FROM_END);
            }
        } else if (presentData.page < presentData.pageSize) {
            pullList.setRefreshMode(Mode.BOTH);
        } else {
            pullList.setRefreshMode(Mode.PULL_FROM_START);
        }

        // Clear-all is enabled only when the current page has entries.
        clearAllButton.setEnabled(presentData.entries.size() > 0);

        // With no pages, the bar shows page 0 instead of the packet's page.
        presentPanel.setCurrentPage(
                presentData.pageSize > 0 ? presentData.page : 0);
        presentPanel.setPageAmount(presentData.pageSize);
    }

    @Override
    public View getTabView(boolean substitute) {
        View tabView = super.getTabView(false);
        // The tab's right icon mirrors FlagMenuItem.pendingFlag; onSelected clears both once the
        // tab is opened.
        if (FlagMenuItem.pendingFlag == 1) {
            setRightIconVisible(true);
        } else {
            setRightIconVisible(false);
        }
        return tabView;
    }

    @Override
    public View createBottomView() {
        presentPanel = new PageBar(activity);
        View content = View.inflate(activity, R.layout.union_present_bottom, null);

        clearAllButton = (Button) content.findViewById(R.id.clear_all_gift);

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-all first asks for confirmation. Only the confirm button sends 5054, and
                // its reply resets the request to page 1 and reloads.
                DialogHelper.showMessageResDefault(R.string.nv01s700, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameData.getInstance().send(UnionPresentPage.this, 5054);
                        activity.showLoading();
                    }
                });

            }
        });

        presentPanel.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int toPage) {
                // Picking a page in the bar sets it through setSortMode and resends 5051.
                presentData.setSortMode(toPage);
                GameActivity.instance.showLoading();
                GameData.getInstance().send(UnionPresentPage.this, 5051);
            }
        });
        presentPanel.setContent(content);
        return presentPanel.getRoot();
    }

    @Override
    public void onHide() {
        // Stops the countdown ticks while hidden; onSelected registers again.
        SecondTicker.getInstance().unregisterObserver(EventCodes.PRESENT_TIMER);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelected() {
        // The first selection with autoLoad set starts the initial request. Later selections
        // redraw from cached data, which does nothing until the list exists.
        if (autoLoad && !loading) {
            showLoading();
            autoLoad = false;
            loadData();
        } else {
            reloadPage();
        }
        setRightIconVisible(false);
        FlagMenuItem.pendingFlag = 0;
        SecondTicker.getInstance().registerObserver(EventCodes.PRESENT_TIMER, this);
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Dispatches on protocol.protocolId, compared against the request codes.
        switch (protocol.protocolId) {
            // Reply to the list request. lastUpdateTime restarts at 0 so elapsed time is counted
            // from this reply; then the list is built on the first reply or redrawn on later ones.
            case 5051:
                lastUpdateTime = 0;
                if (presentAdapter == null) {
                    initList();
                } else {
                    reloadPage();
                }
                showLoaded();
                activity.hideLoading();
                break;
            // After a 5053 reply the list is requested again, so the shown page reflects the
            // change.
            case 5053:
                GameData.getInstance().send(this, 5051);
                break;
            case 5054:
                // After clear-all, the request is moved back to page 1 before reloading.
                RankListPacket rankListPacket = (RankListPacket) GameData.getInstance().getData(5051);
                rankListPacket.setSortMode(1);
                GameData.getInstance().send(this, 5051);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Time keeps accumulating during a load, but rows are not redrawn until loading ends.
        lastUpdateTime += 1000;
        if (loading) {
            return;
        }
        if ((null != presentAdapter)) {
            presentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadData() {
        GameData.getInstance().send(this, 5051);
    }

    public class PresentAdapter extends BaseAdapter {

        /**
         * The page passed in at construction; claim clicks pass it to DelayedTask.
         */
        public UnionPresentPage owner;
        public final Context context;

        public class PresentViewHolder {
            public TextView senderView;
            public TextView descView;
            public TextView timeView;
            public ImageView getButton;
            public ImageView unavailableView;

            public ImageView iconView;
        }

        public ArrayList<MailEntry> items;

        public PresentAdapter(Context context, UnionPresentPage parentPage) {
            this.context = context;
            owner = parentPage;
        }

        public void setItems(ArrayList<MailEntry> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the entries' own ids, or -1 when no items are set.
            return items == null ? -1 : items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Assumes items is set, since getCount returns 0 otherwise and no rows are requested.
            final MailEntry entry = items.get(position);

            PresentViewHolder holder = null;

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.union_present_item, null);
                holder = new PresentViewHolder();

                holder.senderView = (TextView) view.findViewById(R.id.present_sender);
                holder.descView = (TextView) view.findViewById(R.id.present_desc);

                holder.timeView = (TextView) view.findViewById(R.id.present_time);
                holder.iconView = (ImageView) view.findViewById(R.id.present_icon);
                holder.getButton = (ImageView) view.findViewById(R.id.btn_union_present_get);

                holder.unavailableView = (ImageView) view.findViewById(R.id.present_unavailable);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PresentViewHolder) view.getTag();
            }

            holder.senderView.setText(entry.sender);
            holder.descView.setText(entry.body);

            ImageLoader.showImage(entry.title,
                    ImageTypes.fromCode(entry.type), holder.iconView);

            //领取奖励
            switch (entry.flag) {
                // Flag 0 is a claimable entry with a countdown. For example, extra 5000 with
                // lastUpdateTime 3000 shows formatCountdown(2000) in gold. Once the difference
                // drops below 0, the row turns red and a new 5051 load starts.
                case 0:
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.golden));

                    String time = GameUtils.formatCountdown(entry.extra - lastUpdateTime);
                    if (entry.extra - lastUpdateTime < 0) {
                    	holder.timeView.setTextColor(activity.getResources().getColor(R.color.red));
                    	holder.timeView.setText(R.string.nv01s516);
                    	// Each redraw of an expired row calls loadData, so the list is refetched
                    	// while such a row is on screen.
                    	UnionPresentPage.this.showLoading();
                    	UnionPresentPage.this.loadData();
                    } else {
                    	holder.timeView.setText(time);
                    }
                	
                    holder.getButton.setImageResource(R.drawable.button_selector_get_task_award);
                    // The unavailable marker is hidden here because rows are recycled, and a
                    // flag-2 row may have shown it.
                    holder.unavailableView.setVisibility(View.GONE);

                    holder.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 0);
                            activity.showLoading();
                            // The claim goes through DelayedTask with the entry id and this page
                            // as its owner.
                            new DelayedTask(entry.id, owner).execute();
                        }
                    });
                    break;
                case 1:
                    // Flags 1 and 2 set the entry's extra to -1 and switch the row to a
                    // cancel-style button that sends 5053 with the entry id as its token. Flag 2
                    // also shows the unavailable marker and a red status text.
                    entry.extra = -1;
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.gray));
                    holder.timeView.setText(R.string.already_get);
                    holder.unavailableView.setVisibility(View.GONE);

                    holder.getButton.setImageResource(R.drawable.button_selector_cancel_new);

                    holder.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 0);
                            activity.showLoading();
                            ((TokenPacket) GameData.getInstance().getData(
                                    5053)).setToken(entry.id);
                            GameData.getInstance().send(UnionPresentPage.this,
                                    5053);
                        }
                    });
                    break;
                case 2:
                    entry.extra = -1;
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.red));
                    holder.timeView.setText(R.string.nv01s705);
                    holder.unavailableView.setVisibility(View.VISIBLE);

                    holder.getButton.setImageResource(R.drawable.button_selector_cancel_new);
                    holder.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 0);
                            activity.showLoading();
                            ((TokenPacket) GameData.getInstance().getData(
                                    5053)).setToken(entry.id);
                            GameData.getInstance().send(UnionPresentPage.this,
                                    5053);
                        }
                    });

                    break;
                // Other flag values leave the reused row's previous texts and listener untouched.
                default:
                    break;
            }
            return view;
        }
    }
}

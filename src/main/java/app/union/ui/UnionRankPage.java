/*
 * A tab window that lists one page of entries at a time, from handler 0 of the cached packet 5008.
 * The current page number comes from that handler's flags and the page count from its id. Pulling
 * down, pulling up or picking a page on the PageBar each write a page into packet 5008 and send it
 * with this window as listener. onProtocolFinished then builds the list on the first reply,
 * rebinds rows from the cache, and resets the pull directions. Row buttons hand the chosen entry's
 * id to InfoCommand, TroopTrainStep or an apply callback.
 */
package app.union.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;
import app.battle.step.InfoCommand;
import app.battle.step.TroopTrainStep;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.BagData;
import app.net.message.data.ChannelState;
import app.net.message.data.MultiPacket;
import app.net.message.data.PlayerData;
import app.net.message.data.RoomPacket;
import app.net.protocol.reply.ProfileReply;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import app.ui.screen.action.data.SlotInfo;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.message.UnionApplyData;

public class UnionRankPage extends NetTabWindow implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Every call reads the outer currentPage field, so replacing currentPage and then calling
     * notifyDataSetChanged shows the new page. getCount returns entryCount rather than the list
     * size, so the two must agree for getItem and getView to stay in range.
     */
    public class UnionRankAdapter extends BaseAdapter {
        public UnionRankAdapter() {
        }

        @Override
        public int getCount() {
            return currentPage.entryCount;
        }

        @Override
        public Object getItem(int position) {
            return currentPage.entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The layout is inflated and its views looked up only when no recycled row is offered;
            // the holder travels with the view as its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.union_list_item, null);

                holder = new ViewHolder();
                // The order of this array fixes the rankTextViews indexes 0 to 4, and the setText
                // calls below depend on that order.
                int ids[] = new int[] {
                        R.id.rank_torvanor_item_ranking, R.id.rank_torvanor_item_torvanor,
                        R.id.rank_torvanor_item_header, R.id.rank_torvanor_item_reputation,
                        R.id.rank_torvanor_item_members
                };
                holder.rankTextViews = new TextView[ids.length];
                for (int i = 0; i < ids.length; i++)
                    holder.rankTextViews[i] = (TextView) convertView.findViewById(ids[i]);
                holder.icon = (ImageView) convertView.findViewById(R.id.rank_torvanor_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The entry is read again on every bind, so a recycled row always shows the entry at
            // its new position.
            PlayerData data = currentPage.entries.get(position);
            ImageLoader.showImageById(data.slot, SpriteType.badget, holder.icon);

            // Appending an empty string turns the int into text, because TextView.setText(int)
            // would treat the number as a resource id.
            holder.rankTextViews[0].setText(data.zone + "");
            holder.rankTextViews[1].setText(data.nickname);
            holder.rankTextViews[2].setText(data.account);
            holder.rankTextViews[3].setText(GameUtils.formatNumber(data.exp));
            holder.rankTextViews[4].setText(data.level + "");

            // New listeners are attached on every bind and replace the ones left on a recycled
            // view; each captures this bind's position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // The entry is read at click time from whatever page currentPage holds then,
                    // not from the entry that was bound.
                    PlayerData data = currentPage.entries.get(position);
                    if (data == null)
                        return;

                    // One SlotInfo is created on the first row click and reused afterwards; only
                    // its index changes per click.
                    if (joinRequest == null) {
                        joinRequest = new SlotInfo();
                        joinRequest.position = getOwner();
                    }

                    joinRequest.index = data.id;
                    (new InfoCommand(joinRequest)).execute();
                }
            });

            // Both buttons are looked up on every bind, so the holder fields are filled for
            // recycled views too.
            holder.joinButton = (ImageButton) convertView.findViewById(R.id.union_join_btn);
            holder.joinButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    PlayerData data = currentPage.entries.get(position);
                    if (data == null)
                        return;

                    (new TroopTrainStep(data.id)).execute();
                }
            });
            holder.applyButton = (ImageButton) convertView.findViewById(R.id.union_apply_btn);
            holder.applyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    PlayerData data = currentPage.entries.get(position);
                    if (data == null)
                        return;
                    // Each click builds a new request, and setting applyState to 1 lets
                    // dispatchApply pass it to the callback that ActionFactory creates for 74.
                    applyRequest = new UnionApplyData();
                    applyRequest.value = data.id;
                    applyState = 1;
                    dispatchApply(ActionFactory.getInstance().createCallback(74));
                }
            });

            // When the player's uid is -1, each row shows exactly one button: join for a tier 1
            // entry, apply for any other tier. For any other uid both buttons are hidden.
            if (playerInfo.uid == -1) {
                if (data.tier == 1) {
                    holder.applyButton.setVisibility(View.GONE);
                    holder.joinButton.setVisibility(View.VISIBLE);
                } else {
                    holder.applyButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setVisibility(View.GONE);
                }
            } else {
                holder.applyButton.setVisibility(View.GONE);
                holder.joinButton.setVisibility(View.GONE);
            }
            // Even positions get the light background and odd ones the dark one, so rows 0, 2, 4
            // are light and row 3 is dark.
            convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }

        public class ViewHolder {
            public TextView[] rankTextViews;
            public ImageView icon;
            public ImageButton joinButton;
            public ImageButton applyButton;
        }
    }

    public final UnionRankAdapter adapter;
    /**
     * Set to 1 by the apply button; dispatchApply does nothing unless it is 1.
     */
    public byte applyState;
    public UnionApplyData applyRequest;
    /**
     * Handler 0 of cached packet 5008. flags is used as the current page, id as the page count,
     * and entries and entryCount as the rows.
     */
    public ChannelState currentPage;
    public SlotInfo joinRequest;
    public Button myGroupButton;
    public Button findByNameButton;
    public Button findByRankButton;
    public final int pageType;
    /**
     * Stays null until the first 5008 reply reaches onProtocolFinished; updateRefreshMode,
     * onSelected and onRefresh check for that.
     */
    public PullRefreshPanel pullRefresher;

    public PageBar listController;

    /**
     * Cached packet 1017. A uid of -1 decides which row buttons appear and keeps the my-group
     * button hidden.
     */
    public ProfileReply playerInfo;

    public void dispatchApply(RequestCallback callback) {
        if (applyState == 1) {
            callback.apply(applyRequest);
        }
    }

    // Allows pulling only towards pages that exist before or after the current one.
    public final void updateRefreshMode() {
        if (pullRefresher == null)
            return;

        PullToRefreshBase.Mode mode;
        // Worked cases: page 1 of 1 gives manual refresh only, page 1 of 5 gives pull from end,
        // page 3 of 5 gives both, and page 5 of 5 gives pull from start. Page 0 of 0 matches no
        // case and leaves the mode unchanged.
        int currentRows = currentPage.flags;
        int totalRows = currentPage.id;

        if (currentRows == 1 && totalRows == 1) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        } else if (currentRows <= 1 && currentRows < totalRows) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (currentRows > 1 && currentRows < totalRows) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (currentRows >= totalRows && currentRows > 1) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            return;
        }
        pullRefresher.setRefreshMode(mode);
    }

    /**
     * Called once, on the first 5008 reply. setContent puts the list in the window, and the
     * attached adapter reads currentPage.
     */
    public void initRefresher() {
        pullRefresher = new PullRefreshPanel();
        pullRefresher.setEmptyTextResId(R.string.S09958);
        pullRefresher.setOnRefreshListener(this);
        pullRefresher.setAdapter(adapter);
        pullRefresher.setDividerHeight(0);
        setContent(pullRefresher.getView());
    }

    public void reloadData() {
        // Handler 0 is read again from the cached packet, so the adapter and PageBar show what the
        // latest reply stored.
        MultiPacket data = (MultiPacket) GameData.getInstance().getPacket(5008);
        currentPage = data.handlers.get((byte) 0);
        adapter.notifyDataSetChanged();
        // Scrolls to the top only when the page has rows.
        if (adapter.getCount() > 0)
            pullRefresher.setSelection(0);
        pullRefresher.updateEmptyState();

        listController.resetInput();
        int currentRows = currentPage.flags;
        int totalRows = currentPage.id;
        listController.setCurrentPage(currentRows);
        listController.setPageAmount(totalRows);

        // A positive count is a one-time scroll target: count 7 selects row 7 and is then set to
        // -1, so later reloads stay at the top.
        if (data.count > 0) {
            pullRefresher.setSelection(data.count);
            data.count = -1;
        }
    }

    /**
     * Assumes packets 1017 and 5008 are already cached with handler 0 present, because the adapter
     * and createBottomView read currentPage without checks.
     */
    public UnionRankPage() {
        this.pageType = 1;
        playerInfo = (ProfileReply) GameData.getInstance().getPacket(1017);
        setTitleRes(R.string.S171);
        MultiPacket data = (MultiPacket) GameData.getInstance().getPacket(5008);
        currentPage = data.handlers.get((byte) 0);

        adapter = new UnionRankAdapter();
    }

    @Override
    public View createBottomView() {
        // The my-group button starts hidden and is shown further down only when uid is not -1.
        listController = new PageBar(activity);
        View layout = View.inflate(activity, R.layout.army_group_bottom, null);
        myGroupButton = (Button) layout.findViewById(R.id.my_army_group_button);
        myGroupButton.setText(R.string.nv01s100);
        myGroupButton.setOnClickListener(this);
        myGroupButton.setVisibility(View.GONE);
        findByNameButton = (Button) layout.findViewById(R.id.find_by_name);
        findByNameButton.setText(R.string.S10917);
        findByNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(activity, new FindByNameDialog(activity, getOwner()));
            }
        });
        findByRankButton = (Button) layout.findViewById(R.id.find_by_rank);
        findByRankButton.setText(R.string.S10916);
        findByRankButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(activity, new FindByRankDialog(activity, (byte) 0));
            }
        });
        // A page picked on the bar is written into handler 0 of the shared request packet with
        // slot 0 and sent. The reply comes back through onProtocolFinished case 5008.
        listController.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int page) {
                GameActivity.instance.showLoading();
                MultiPacket request = (MultiPacket) GameData.getInstance().getPacket(5008);
                request.setSlot(0);
                request.updateHandler((byte) 0, page);
                GameData.getInstance().send(UnionRankPage.this, 5008);
            }
        });

        if (playerInfo.uid != -1)
            myGroupButton.setVisibility(View.VISIBLE);

        int currentRows = currentPage.flags;
        int totalRows = currentPage.id;
        listController.setCurrentPage(currentRows);
        listController.setPageAmount(totalRows);
        // Has no effect until the list exists, because pullRefresher is still null when the bottom
        // view is first built.
        updateRefreshMode();
        listController.setContent(layout);
        return listController.getRoot();
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSelected() {
        // autoLoad and loading come from NetTabWindow. The first selection sends a request and
        // clears autoLoad so it is sent only once; later selections rebind from the cache once the
        // list exists.
        if (autoLoad && !loading) {
            showLoading();
            autoLoad = false;
            loadData();
        } else if (pullRefresher != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same rule as onSelected: the first call sends a request, and later ones rebind
        // from the cache.
        if (autoLoad && !loading) {
            showLoading();
            autoLoad = false;
            loadData();
        } else if (pullRefresher != null) {
            reloadData();
        }
    }

    @Override
    public void onProtocolFinished(Protocol packet) {
        switch (packet.protocolId) {
            case 5010:
                RoomPacket resp = (RoomPacket) packet;
                // A zero code only ends loading and shows toast S50040. Any other code is stored
                // with the reply's selected id and index into packet 5008, through the same
                // updateHandler call that page selection uses, and 5008 is then requested.
                if (resp.code == 0) {
                    showLoaded();
                    MainSceneUi.getInstance().animToast.show(R.string.S50040);
                } else {
                    MultiPacket data = (MultiPacket) GameData.getInstance().getPacket(5008);
                    data.setSlot(0);
                    data.setGroup(resp.selectedId, resp.selectedIndex);
                    data.updateHandler((byte) 0, resp.code);
                    GameData.getInstance().send(this, 5008);
                }
                break;
            case 5008:
                // The list must exist before reloadData, which calls setSelection on it.
                // updateRefreshMode runs after the reload so it uses the new page numbers.
                if (pullRefresher == null) {
                    initRefresher();
                } else
                    pullRefresher.refreshComplete();
                reloadData();
                showLoaded();
                GameActivity.instance.hideLoading();
                updateRefreshMode();
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        GameActivity.instance.showLoading();
        MultiPacket request = (MultiPacket) GameData.getInstance().getPacket(5008);
        request.setSlot(0);
        // Requests the next page, so page 2 asks for 3; updateRefreshMode offers this pull only
        // while the page is below the count.
        request.updateHandler((byte) 0, currentPage.flags + 1);
        GameData.getInstance().send(this, 5008);
    }

    @Override
    public void onClick(View v) {
        // Ignored while loading. It only acts when bag packet 5001 has type 1, and it then needs
        // itemsA to hold at least one entry, whose zone is sent as the selected id in 5010.
        if (v.getId() == myGroupButton.getId()) {
            SoundPlayer.playButtonSound((byte) 0);
            if (loading)
                return;

            BagData data = (BagData) GameData.getInstance().getPacket(5001);
            if (data.type == 1) {
                showLoading();

                PlayerData item = data.itemsA.get(0);
                RoomPacket request = (RoomPacket) GameData.getInstance().getPacket(5010);
                request.setSelectedId(item.zone);
                GameData.getInstance().send(this, 5010);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        GameActivity.instance.showLoading();
        MultiPacket request = (MultiPacket) GameData.getInstance().getPacket(5008);
        request.setSlot(0);
        // Requests the previous page, so page 3 asks for 2; updateRefreshMode offers this pull
        // only when the page is above 1.
        request.updateHandler((byte) 0, currentPage.flags - 1);
        GameData.getInstance().send(this, 5008);
    }

    /** Redraws the rows from the cached page. */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // Sends without calling updateHandler, so the request carries whatever handler 0 already
        // holds in the cached packet.
        MultiPacket data = (MultiPacket) GameData.getInstance().getPacket(5008);
        data.setSlot(0);
        GameData.getInstance().send(this, 5008);
    }
}

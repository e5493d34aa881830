/*
 * Shows a single exchange activity as a list of exchange tabs, each with a grid of the items it
 * requires, and keeps a badge on its tab and a pending count on the ActionListPanel callback.
 * requestExchangeData asks GameData for 8005 and 22014, and onProtocolFinished stores the 22014
 * ExchangeInfo and redraws the list. Pressing a row's button records selectedIndex and sends
 * 22015; a successful reply shows the reward and requests the data again. createContentView reads
 * exchangeInfo, so refreshState (run from getTabView) or a 22014 reply must set it first. update
 * runs the countdown down by one second for each notification from the observable it is registered
 * with.
 */
package app.battle.panel;

import app.widget.BaseLayout;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.detail.ExchangeInfo;
import app.net.protocol.detail.ExchangeInfo.ExchangeItemRequirement;
import app.net.protocol.detail.ExchangeInfo.ExchangeTab;
import app.net.protocol.detail.ExchangeRequest;
import app.net.protocol.detail.ItemInfo;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.ui.menu.RewardAlert;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ExchangeWindow extends TabWindow implements Observer, ProtocolListener
{
    public ListView itemList;
    public ExchangeListAdapter listAdapter;
    /**
     * Id of the shown activity, used to select its entry in exchangeInfo and to send exchange
     * requests.
     */
    public int activityId;
    /**
     * Set both by refreshState, from GameData 22014, and by each 22014 reply.
     */
    public ExchangeInfo exchangeInfo;
    /**
     * Receives addPending and removePending calls whenever this tab's badge is shown or cleared.
     */
    public ActionListPanel callback;
    public RankObserverHub pageHost;
    public ItemInfo activityInfo;
    public TextView countDownText;
    /**
     * Index of the tab whose exchange is in flight; the 22015 reply uses it to build the reward
     * shown.
     */
    public int selectedIndex;
    
    /**
     * The ItemInfo is stored in the field activityInfo.
     */
    public ExchangeWindow(final GameActivity gameActivity, final TabWindow tabWindow, final ItemInfo activityInfo, final RankObserverHub pageHost, final ActionListPanel callback) {
        // Only stores references; nothing is fetched until requestExchangeData runs.
        super(gameActivity, tabWindow);
        this.setTitle(activityInfo.name);
        this.activityId = activityInfo.id;
        this.activityInfo = activityInfo;
        this.pageHost = pageHost;
        this.callback = callback;
    }
    
    public void requestExchangeData() {
        ((ExchangeInfo)GameData.getInstance().get(22014)).request(this.activityId);
        // Registers this window as listener. onProtocolFinished acts only on the 22014 and 22015
        // replies.
        GameData.getInstance().requestData(this, 8005, 22014);
    }
    
    @Override
    public View createContentView() {
        // The outer layout gives the scroll frame, and the activity layout is placed inside its
        // game_content_layout.
        final ViewGroup viewGroup = (ViewGroup)View.inflate(this.activity, R.layout.game_window_single_layout_with_scrollview, null);
        final FrameLayout frameLayout = (FrameLayout)viewGroup.findViewById(R.id.game_content_layout);
        final ViewGroup activitiesLayout = (ViewGroup)View.inflate(this.activity, R.layout.login_activities_layout, null);
        this.countDownText = (TextView)activitiesLayout.findViewById(R.id.count_down_text);
        // The countdown is set visible only for enabled activities; otherwise it keeps the
        // visibility set in the layout.
        if (this.activityInfo.enabled) {
            this.countDownText.setVisibility(View.VISIBLE);
            this.countDownText.setText(this.activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(this.activityInfo.time));
        }
        ((TextView)activitiesLayout.findViewById(R.id.des_text)).setText(Html.fromHtml(this.exchangeInfo.getActivity(this.activityId).description));
        this.itemList = (ListView)activitiesLayout.findViewById(R.id.item_list);
        this.listAdapter = new ExchangeListAdapter();
        this.itemList.setAdapter(this.listAdapter);
        // Registers for the hub's notifications, which drive update and so the countdown.
        this.pageHost.addObserver(this);
        frameLayout.addView(activitiesLayout, BaseLayout.FILL_PARAMS);
        return viewGroup;
    }
    
    @Override
    public View createBottomView() {
        // This window has no bottom bar.
        return null;
    }
    
    @Override
    public void onProtocolFinished(final Protocol protocol) {
        // Replies are told apart by protocolId: 22014 carries the activity data and 22015 the
        // result of an exchange.
        switch (protocol.protocolId) {
            case 22014: {
                this.activity.hideLoading();
                this.exchangeInfo = (ExchangeInfo)protocol;
                // A zero count shows an error toast and skips both the badge refresh and the list
                // update.
                if (this.exchangeInfo.getActivity(this.activityId).count == 0) {
                    MainSceneUi.getInstance().toast.show("COUNT 0 ERROR");
                    break;
                }
                this.refreshState();
                this.listAdapter.notifyDataSetChanged();
                break;
            }
            case 22015: {
                // Only stateCode 1 builds the reward; any other code hides the loading indicator
                // and toasts the server's error message.
                if (protocol.stateCode == 1) {
                    final ArrayList<ItemData> list = new ArrayList<ItemData>();
                    // The reward is taken from the tab recorded when the button was pressed, not
                    // from the reply itself.
                    final ExchangeTab exchangeTab = this.exchangeInfo.getActivity(this.activityId).tabs.get(this.selectedIndex);
                    final ItemData rewardItem = new ItemData();
                    rewardItem.name = exchangeTab.name;
                    rewardItem.count = exchangeTab.amount;
                    rewardItem.type = 4;
                    rewardItem.icon = String.valueOf(exchangeTab.iconId);
                    rewardItem.removed = false;
                    list.add(rewardItem);
                    new RewardAlert(this.activity, list, (byte)0).show();
                    // Loading is not hidden on this path; the 22014 reply that follows hides it.
                    this.requestExchangeData();
                    break;
                }
                this.activity.hideLoading();
                MainSceneUi.getInstance().toast.show(protocol.errorMessage);
                break;
            }
        }
    }
    
    @Override
    public void setTabSelected(final boolean tabSelected) {
        // Once the tab is selected while full screen, the badge and the pending count are cleared
        // and a seen mark is stored, so getTabView does not show the badge again. Rank 2 marks by
        // id and value, rank 1 by id only, and rank 0 writes 1 into ServerConfig.itemCounts, which
        // makes the -1 check in getTabView fail. Rank 3 is handled only by refreshState.
        super.setTabSelected(tabSelected);
        if (tabSelected && this.isFullScreen()) {
            if (this.activityInfo.rank == 2) {
                this.setIconVisible(false);
                this.callback.removePending();
                ExchangeActions.markTypeTwo(this.activity, this.activityInfo.id, this.activityInfo.value);
            }
            else if (this.activityInfo.rank == 1) {
                this.setIconVisible(false);
                this.callback.removePending();
                ExchangeActions.markTypeOne(this.activity, this.activityInfo.id);
            }
            else if (this.activityInfo.rank == 0) {
                this.setIconVisible(false);
                this.callback.removePending();
                ServerConfig.itemCounts.put(this.activityInfo.id, 1);
            }
        }
    }
    
    @Override
    public View getTabView(final boolean b) {
        final View tabView = super.getTabView(b);
        // refreshState runs first: it clears the badge and, for rank 3, may set it again. The rank
        // checks below can then add the badge for ranks 0 to 2.
        this.refreshState();
        final int rank = this.activityInfo.rank;
        // Show the badge while the activity has not been seen yet
        if (rank == 1 ? !ExchangeActions.isTypeOneMarked(this.activity, this.activityInfo.id)
                : rank == 2 ? !ExchangeActions.isTypeTwoMarked(this.activity, this.activityInfo.id, this.activityInfo.value)
                : rank == 0 && ServerConfig.itemCounts.get(this.activityInfo.id, -1) == -1) {
            this.setIconVisible(true);
            this.callback.addPending();
        }
        return tabView;
    }
    
    /**
     * Selection, deselection, refresh and removal need no work in this window.
     */
    @Override
    public void onSelected() {
    }
    
    @Override
    public void onDeselected() {
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onRemove() {
    }
    
    @Override
    public void onHide() {
        // Stops receiving SecondTicker notifications while hidden.
        SecondTicker.getInstance().deleteObserver(this);
    }
    
    /**
     * Clears the badge and one pending count, reloads exchangeInfo from GameData, and for rank 3
     * shows the badge again on the first tab whose requirements are all met and whose count is
     * still below maxCount. Example: a tab needs A (5 required, 7 in the store) and B (type 7, 2
     * owned, 3 required); n ends at 1 of 2, so that tab does not show the badge.
     */
    public void refreshState() {
        this.setRightIconUrl(this.activityInfo.desc);
        this.setIconVisible(false);
        this.callback.removePending();
        this.exchangeInfo = (ExchangeInfo)GameData.getInstance().get(22014);
        if (this.activityInfo.rank == 3) {
            final ItemStore itemStore = (ItemStore)GameData.getInstance().get(8005);
            for (int size = this.exchangeInfo.getActivity(this.activityId).tabs.size(), i = 0; i < size; ++i) {
                final ExchangeTab exchangeTab = this.exchangeInfo.getActivity(this.activityId).tabs.get(i);
                final int requirementCount = exchangeTab.requirements.size();
                int n = 0;
                for (int j = 0; j < requirementCount; ++j) {
                    final ExchangeItemRequirement exchangeItemRequirement = exchangeTab.requirements.get(j);
                    // Items in the store are compared by their count. Items missing from the store
                    // count as met only for types 7 and 9, using owned.
                    final TreasureItem item = itemStore.getItem(exchangeItemRequirement.itemId);
                    if (item == null) {
                        if (exchangeItemRequirement.type == 7 || exchangeItemRequirement.type == 9) {
                            if (exchangeItemRequirement.owned >= exchangeItemRequirement.required) {
                                ++n;
                            }
                        }
                    }
                    else if (item.count >= exchangeItemRequirement.required) {
                        ++n;
                        continue;
                    }
                }
                // Stops at the first qualifying tab, so addPending is called at most once per
                // refresh.
                if (n == requirementCount && exchangeTab.count < exchangeTab.maxCount) {
                    this.setIconVisible(true);
                    this.callback.addPending();
                    return;
                }
            }
        }
    }
    
    @Override
    public void update(final Observable observable, final Object o) {
        // Each notification takes 1000 ms off the remaining time and clamps it at zero: 1500
        // becomes 500, then 0.
        if (this.activityInfo.enabled) {
            this.activityInfo.time -= 1000L;
            if (this.activityInfo.time < 0L) {
                this.activityInfo.time = 0L;
            }
            // countDownText stays null until createContentView has run.
            if (this.countDownText != null) {
                this.countDownText.setText(this.activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(this.activityInfo.time));
            }
        }
    }
    
    /**
     * Fills one row's grid with the items a single exchange tab requires; ExchangeListAdapter sets
     * item and notifies on every bind.
     */
    public class RewardItemAdapter extends BaseAdapter
    {
        public ExchangeTab item;
        
        @Override
        public int getCount() {
            int size = 0;
            if (this.item != null) {
                // The count comes from item.size, not from requirements.size(), and getView
                // indexes requirements by position, so size must not exceed the number of
                // requirements.
                size = (int)this.item.size;
            }
            return size;
        }
        
        @Override
        public Object getItem(final int n) {
            return n;
        }
        
        @Override
        public long getItemId(final int n) {
            return n;
        }
        
        @Override
        public View getView(final int n, View inflate, final ViewGroup viewGroup) {
            RewardItemHolder tag;
            // Recycled cells reuse their holder, so the icon's click listener is attached only
            // once per cell.
            if (inflate == null) {
                tag = new RewardItemHolder();
                inflate = View.inflate(ExchangeWindow.this.activity, R.layout.exchange_stuff_item, null);
                (tag.icon = (ImageView)inflate.findViewById(R.id.treasure_item_icon)).setOnClickListener(tag);
                tag.countText = (TextView)inflate.findViewById(R.id.treasure_item_count);
                inflate.setTag(tag);
            }
            else {
                tag = (RewardItemHolder)inflate.getTag();
            }
            final ExchangeItemRequirement exchangeItemRequirement = this.item.requirements.get(n);
            ImageLoader.showImageById(exchangeItemRequirement.iconId, SpriteType.cimelia, tag.icon);
            // Store items show count over required. Zero shows a red "0" over a white "/required"
            // through HTML, a met count shows green (for example 7/5), and a short count shows
            // white (for example 3/5).
            final TreasureItem item = ((ItemStore)GameData.getInstance().get(8005)).getItem(exchangeItemRequirement.itemId);
            if (item != null) {
                if (item.count == 0) {
                    final String string = "<font color=\"#FF0000\">0</font><font color=\"#FFFFFF\">/" + String.valueOf(exchangeItemRequirement.required) + "</font>";
                    tag.countText.setText(Html.fromHtml(string));
                }
                else if (item.count >= exchangeItemRequirement.required) {
                    tag.countText.setText(String.valueOf(item.count) + "/" + String.valueOf(exchangeItemRequirement.required));
                    tag.countText.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.green));
                }
                else {
                    tag.countText.setText(String.valueOf(item.count) + "/" + String.valueOf(exchangeItemRequirement.required));
                    tag.countText.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.white));
                }
                // bind's third argument receives the requirement's iconId, which onClick passes on
                // to TreasureUsePanel.
                tag.bind(exchangeItemRequirement.name, item.count, exchangeItemRequirement.iconId, exchangeItemRequirement.description);
            }
            else {
                int owned = 0;
                // For items missing from the store, only types 7 and 9 use the requirement's owned
                // value, with the same color rules as store items.
                if (exchangeItemRequirement.type == 7 || exchangeItemRequirement.type == 9) {
                    tag.countText.setText(String.valueOf(exchangeItemRequirement.owned));
                    if (exchangeItemRequirement.owned == 0) {
                        final String countHtml = "<font color=\"#FF0000\">0</font><font color=\"#FFFFFF\">/" + String.valueOf(exchangeItemRequirement.required) + "</font>";
                        tag.countText.setText(Html.fromHtml(countHtml));
                    }
                    else if (exchangeItemRequirement.owned >= exchangeItemRequirement.required) {
                        tag.countText.setText(String.valueOf(exchangeItemRequirement.owned) + "/" + String.valueOf(exchangeItemRequirement.required));
                        tag.countText.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.green));
                    }
                    else {
                        tag.countText.setText(String.valueOf(exchangeItemRequirement.owned) + "/" + String.valueOf(exchangeItemRequirement.required));
                        tag.countText.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.white));
                    }
                    owned = exchangeItemRequirement.owned;
                }
                else {
                    // Any other missing item shows a red 0 over the required amount and is bound
                    // with a count of 0.
                    final String countHtml = "<font color=\"#FF0000\">0</font><font color=\"#FFFFFF\">/" + String.valueOf(exchangeItemRequirement.required) + "</font>";
                    tag.countText.setText(Html.fromHtml(countHtml));
                }
                tag.bind(exchangeItemRequirement.name, owned, exchangeItemRequirement.iconId, exchangeItemRequirement.description);
            }
            return inflate;
        }
        
        /**
         * Holds the values bound for one grid cell so a tap can open a detail panel for it.
         */
        public class RewardItemHolder implements View.OnClickListener
        {
            public ImageView icon;
            public TextView countText;
            public String text;
            public int count;
            public int maxCount;
            public String description;
            
            public void bind(final String text, final int count, final int maxCount, final String description) {
                this.text = text;
                this.count = count;
                this.maxCount = maxCount;
                this.description = description;
            }
            
            @Override
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                // The panel opens in the base window, owned by this window's owner's owner.
                ExchangeWindow.this.baseWindow.showWindow(new TreasureUsePanel(ExchangeWindow.this.activity, ExchangeWindow.this.getOwner().getOwner(), this.text, this.count, this.maxCount, this.description));
            }
        }
    }
    
    /**
     * Builds one row per exchange tab of the current activity. getCount reads the activity's
     * count, so exchangeInfo must be set and count must not exceed tabs.size().
     */
    public class ExchangeListAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return ExchangeWindow.this.exchangeInfo.getActivity(ExchangeWindow.this.activityId).count;
        }
        
        @Override
        public Object getItem(final int n) {
            return n;
        }
        
        @Override
        public long getItemId(final int n) {
            return n;
        }
        
        @Override
        public View getView(final int n, View inflate, final ViewGroup viewGroup) {
            ExchangeViewHolder tag;
            if (inflate == null) {
                inflate = View.inflate(ExchangeWindow.this.activity, R.layout.exchange_activity_item, null);
                tag = new ExchangeViewHolder(inflate, n);
                inflate.setTag(tag);
            }
            else {
                tag = (ExchangeViewHolder)inflate.getTag();
            }
            final ExchangeTab exchangeTab = ExchangeWindow.this.exchangeInfo.getActivity(ExchangeWindow.this.activityId).tabs.get(n);
            // Rows alternate backgrounds: rows 0 and 2 use the light selector, rows 1 and 3 the
            // dark one.
            int backgroundResource = R.drawable.bg_selector_list_item;
            if (n % 2 != 0) {
                backgroundResource = R.drawable.bg_selector_list_item_dark;
            }
            inflate.setBackgroundResource(backgroundResource);
            ImageLoader.showImageById(exchangeTab.iconId, SpriteType.cimelia, tag.icon);
            tag.targetLabel.setText("x" + exchangeTab.amount);
            tag.countLabel.setText(exchangeTab.count + "/" + exchangeTab.maxCount);
            // Points the row's grid at this tab and notifies it, so a recycled row shows the new
            // tab's requirements.
            tag.giftAdapter.item = exchangeTab;
            tag.giftAdapter.notifyDataSetChanged();
            tag.giftAdapter.notifyDataSetInvalidated();
            // A new listener is set on every bind, capturing this position and tab, so a recycled
            // row never sends a stale tab id.
            tag.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ExchangeWindow.this.selectedIndex = n;
                    ExchangeWindow.this.activity.showLoading();
                    ((ExchangeRequest)GameData.getInstance().get(22015)).setRequest(ExchangeWindow.this.activityId, exchangeTab.id);
                    // The request object is filled with the activity id and tab id just before
                    // sending; the reply comes back as case 22015.
                    GameData.getInstance().requestData(ExchangeWindow.this, 22015);
                }
            });
            // Any count other than maxCount falls into this branch, including a count above
            // maxCount.
            if (exchangeTab.count != exchangeTab.maxCount) {
                tag.countLabel.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.white));
                final ItemStore itemStore = (ItemStore)GameData.getInstance().get(8005);
                // The button is enabled only when every requirement is met
                boolean enabled = true;
                for (int size = ExchangeWindow.this.exchangeInfo.getActivity(ExchangeWindow.this.activityId).tabs.get(n).requirements.size(), i = 0; i < size; ++i) {
                    final ExchangeItemRequirement exchangeItemRequirement = ExchangeWindow.this.exchangeInfo.getActivity(ExchangeWindow.this.activityId).tabs.get(n).requirements.get(i);
                    final TreasureItem item = itemStore.getItem(exchangeItemRequirement.itemId);
                    if (item == null) {
                        // An item missing from the store passes only for types 7 and 9 with owned
                        // at least required, matching the rule in refreshState.
                        if ((exchangeItemRequirement.type != 7 && exchangeItemRequirement.type != 9) || exchangeItemRequirement.owned < exchangeItemRequirement.required) {
                            enabled = false;
                            break;
                        }
                    }
                    else if (item.count < exchangeItemRequirement.required) {
                        enabled = false;
                        break;
                    }
                }
                tag.button.setEnabled(enabled);
            }
            else {
                // A tab already at maxCount is disabled and its count is shown in red.
                tag.button.setEnabled(false);
                tag.countLabel.setTextColor(ExchangeWindow.this.activity.getResources().getColor(R.color.red));
            }
            // Keeps the tab's name, amount, icon id and description for the icon tap.
            tag.bind(exchangeTab.name, exchangeTab.amount, exchangeTab.iconId, exchangeTab.description);
            return inflate;
        }
        
        /**
         * Looks up a row's views once and gives each row its own RewardItemAdapter for the
         * requirement grid.
         */
        public class ExchangeViewHolder implements View.OnClickListener
        {
            public String title;
            public int count;
            public int maxCount;
            public String desc;
            public ImageView icon;
            public TextView countLabel;
            public TextView targetLabel;
            public Button button;
            public GridView giftGrid;
            public RewardItemAdapter giftAdapter;
            
            public ExchangeViewHolder(final View view, final int n) {
                (this.icon = (ImageView)view.findViewById(R.id.exchange_icon)).setOnClickListener(this);
                this.countLabel = (TextView)view.findViewById(R.id.exchange_count);
                this.targetLabel = (TextView)view.findViewById(R.id.exchange_target_count);
                this.button = (Button)view.findViewById(R.id.item_button);
                (this.giftGrid = (GridView)view.findViewById(R.id.item_gift_grid)).setSelector(new ColorDrawable(0));
                this.giftGrid.setAdapter(this.giftAdapter = new RewardItemAdapter());
                view.requestLayout();
            }
            
            public void bind(final String title, final int count, final int maxCount, final String desc) {
                this.title = title;
                this.count = count;
                this.maxCount = maxCount;
                this.desc = desc;
            }
            
            @Override
            public void onClick(final View view) {
                // Plays the button sound, then opens the detail panel with the values from the
                // last bind.
                SoundPlayer.playButtonSound((byte)0);
                ExchangeWindow.this.baseWindow.showWindow(new TreasureUsePanel(ExchangeWindow.this.activity, ExchangeWindow.this.getOwner().getOwner(), this.title, this.count, this.maxCount, this.desc));
            }
        }
    }
}

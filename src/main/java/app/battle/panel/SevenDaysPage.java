/*
 * Shows a seven-day login reward tab: a server-supplied HTML page, a grid of day tiles, a grid of
 * the selected day's rewards, and a claim button. createContentView reads the day list from the
 * 22010 protocol object. The claim button sends protocol 22011, and onProtocolFinished applies the
 * reply. The adapters and the reply handler share selectedDay, currentDay and rewardPending. The
 * tab's badge icon is kept in step with the listener's pending count through addPending and
 * removePending, driven by data.rank.
 */
package app.battle.panel;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.RewardRequest;
import app.net.protocol.detail.SevenDaysInfo;
import app.net.protocol.detail.SubItem;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class SevenDaysPage extends TabWindow implements ProtocolListener {
    public Button claimButton;
    /**
     * Zero-based index of the day whose claim was last sent; onProtocolFinished reads it to find
     * which day the 22011 reply refers to.
     */
    public int selectedDay;
    /**
     * Zero-based index of the day currently shown and tagged in the day grid, kept within 0..6 by
     * createContentView and by the success handler.
     */
    public int currentDay;
    public GridView rewardsGrid;
    public GridView daysGrid;
    public ImageView loadingImage;
    public View loadingView;
    public Animation rotateAnimation;
    public RewardAdapter rewardAdapter;
    public DayAdapter dayAdapter;
    public WebView webView;
    public ItemInfo data;
    public ActionListPanel listener;
    /**
     * Set once the rank 3 badge has been counted with listener.addPending, so later binds or
     * replies do not count it a second time.
     */
    public boolean rewardPending;
    public SevenDaysInfo info;

    public SevenDaysPage(GameActivity activity, ItemInfo item, ActionListPanel listener) {
        super(activity);
        this.setTitle(item.name);
        data = item;
        this.listener = listener;
        rewardPending = false;
    }

    /**
     * Points the reward grid at another day and makes it rebuild its cells from that day's items.
     */
    public void updateRewardDay(int day) {
        rewardAdapter.dayIndex = day;
        rewardAdapter.notifyDataSetChanged();
    }

    /**
     * Re-enables or disables the claim button for the given zero-based day and rebinds its click
     * handler to that day. The day can be claimed only when its state is 0 and info.unlockedDays
     * reaches day + 1.
     */
    public void bindClaimButton(SevenDaysInfo.DayReward dayItem, final int day) {
        boolean canClaim = dayItem.state == 0 && info.unlockedDays >= day + 1;
        claimButton.setEnabled(canClaim);
        // A locked day keeps the "get reward" label but stays disabled; only an unlocked day that
        // is already claimed shows "already got". For example, with unlockedDays 3, day 4 is
        // locked, and day 2 with state 1 is claimed.
        if (canClaim || info.unlockedDays < day + 1) {
            claimButton.setText(R.string.get_reward);
        } else {
            claimButton.setText(R.string.already_get);
        }
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 22011: claim the seven-day login reward
                RewardRequest request = (RewardRequest) GameData.getRequestManager().getProtocol(22011);
                // The request carries a one-based day number, so index 0 is sent as day 1.
                request.setDay((byte) (day + 1));
                // Must be set before send, because the reply handler uses it to locate the claimed
                // day.
                selectedDay = day;
                GameData.getRequestManager().send(SevenDaysPage.this, 22011);
            }
        });
    }

    /**
     * For ranks 0, 1 and 2, shows the badge and counts one pending item while the tab has not yet
     * been marked as seen. setTabSelected writes that mark. The right-hand icon is always taken
     * from data.desc.
     */
    public void refreshClaimState() {
        if (data.rank == 1 && !ExchangeActions.isTypeOneMarked(activity, data.id)) {
            this.setIconVisible(true);
            listener.addPending();
        } else if (data.rank == 2 && !ExchangeActions.isTypeTwoMarked(activity, data.id, data.value)) {
            this.setIconVisible(true);
            listener.addPending();
        } else if (data.rank == 0 && ServerConfig.itemCounts.get(data.id, -1) == -1) {
            this.setIconVisible(true);
            listener.addPending();
        }
        this.setRightIconUrl(data.desc);
    }

    @Override
    public View getTabView(boolean selected) {
        View result = super.getTabView(selected);
        // Runs the badge check every time the tab header view is built.
        refreshClaimState();
        return result;
    }

    @Override
    public View createContentView() {
        // 22010: seven-day login info
        info = (SevenDaysInfo) GameData.getRequestManager().getProtocol(22010);

        View result = View.inflate(activity, R.layout.activity_sevendays_login, null);
        webView = result.findViewById(R.id.sevendays_webview);
        StringBuilder html = new StringBuilder(info.html);
        // Prepends a link to the bundled stylesheet so the server HTML is styled from the app's
        // assets.
        html.insert(0, "<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />");
        // No base URL is given, so the page content comes only from the string built above.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        // Returning true for move events consumes drags, which keeps the page from scrolling. Taps
        // are not consumed and still reach the page.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setLongClickable(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        loadingView = result.findViewById(R.id.loading_view);
        loadingImage = result.findViewById(R.id.loading_image_view);
        // Spinner rotates about its own centre once per second; a repeat count of -1 makes it
        // repeat without end until onPageFinished clears it.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);

        claimButton = result.findViewById(R.id.sevendays_get_button);
        rewardsGrid = result.findViewById(R.id.rewards_buttons);
        daysGrid = result.findViewById(R.id.sevendays_buttons);
        // Transparent selectors hide the default highlight drawn behind a pressed cell.
        rewardsGrid.setSelector(new ColorDrawable(0));
        daysGrid.setSelector(new ColorDrawable(0));

        // The server day is clamped to the seven indices 0..6; for example, 9 becomes 6 and -2
        // becomes 0.
        byte current = info.currentDay;
        if (current > 6) current = 6;
        if (current < 0) current = 0;
        currentDay = current;
        rewardAdapter = new RewardAdapter(this, current < 0 ? 0 : current);
        dayAdapter = new DayAdapter(this);
        rewardsGrid.setAdapter(rewardAdapter);
        daysGrid.setAdapter(dayAdapter);

        // The day is looked up by position with valueAt, so the clamped index picks the entry at
        // that position.
        SevenDaysInfo.DayReward dayItem = info.days.valueAt(current);
        boolean canClaim = dayItem.state == 0 && info.unlockedDays >= current + 1;
        claimButton.setEnabled(canClaim);
        if (canClaim || info.unlockedDays < current + 1) {
            claimButton.setText(R.string.get_reward);
        } else {
            claimButton.setText(R.string.already_get);
        }
        // The day is captured as a final copy so the click handler sends the day that was current
        // when the view was built.
        final byte claimDay = current;
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardRequest request = (RewardRequest) GameData.getRequestManager().getProtocol(22011);
                request.setDay((byte) (claimDay + 1));
                selectedDay = claimDay;
                GameData.getRequestManager().send(SevenDaysPage.this, 22011);
            }
        });
        return result;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRemove() {
        // Clears the page cache and destroys the WebView; the webView field must not be used after
        // this.
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Only the claim response is handled: a protocol whose protocolId equals 22011, the id the
        // claim button sends. Any other protocol is ignored.
        if(protocol.protocolId == 22011){
            // The loading indicator is hidden for both success and failure replies.
            activity.hideLoading();
            if(protocol.stateCode == 1){
                // Converts each of the claimed day's items into an ItemData entry for the reward
                // popup. sub.level supplies the quantity and sub.count the image id as a string,
                // the same way RewardItemHolder.bind uses them.
                ArrayList<ItemData> items = new ArrayList<>();
                SevenDaysInfo.DayReward dayItem = info.days.valueAt(selectedDay);
                for(int i = 0; i < dayItem.itemCount; i++){
                    SubItem sub = dayItem.items.get(i);
                    ItemData item = new ItemData();
                    item.name = sub.name;
                    item.count = sub.level;
                    item.type = 4;
                    item.icon = String.valueOf(sub.count);
                    item.removed = false;
                    items.add(item);
                }
                RewardAlert alert = new RewardAlert(activity, items, (byte) 0);
                alert.show();
                // Marks the day as claimed locally so the day grid shows the received mark without
                // asking the server again.
                dayItem.state = 1;
                // On the last day (index 6) nothing follows, so the button is simply disabled.
                // Otherwise the view moves to the next day, refreshes the tags and rewards, and
                // rebinds the button to that day.
                if(currentDay >= 6){
                    claimButton.setEnabled(false);
                    claimButton.setText(R.string.already_get);
                } else {
                    currentDay++;
                    dayAdapter.notifyDataSetChanged();
                    if(rewardAdapter.dayIndex != currentDay){
                        updateRewardDay(currentDay);
                    }
                    bindClaimButton(info.days.valueAt(currentDay), currentDay);
                }

                // The claimed entry, already updated in place, is stored again under the key it
                // had at position selectedDay.
                int key = info.days.keyAt(selectedDay);
                info.days.remove(key);
                info.days.put(key, dayItem);

                // Counts unlocked days still unclaimed; a day at position i is unlocked when i <=
                // unlockedDays - 1. For example, with unlockedDays 3 and states 1,0,0,0, positions
                // 1 and 2 count, which gives 2.
                int claimable = 0;
                for(int i = 0; i < info.days.size(); i++){
                    if(info.days.valueAt(i).state == 0 && info.unlockedDays - 1 >= i){
                        claimable++;
                    }
                }
                // Only rank 3 ties the badge to claimable days. The badge is counted once while
                // any remain, and is cleared and uncounted when none are left.
                if(data.rank == 3){
                    if(claimable > 0){
                        if(!rewardPending){
                            rewardPending = true;
                            this.setIconVisible(true);
                            listener.addPending();
                        }
                    } else {
                        this.setIconVisible(false);
                        listener.removePending();
                    }
                }
            } else {
                // A failed claim changes no state and only shows the server's error message.
                MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
            }
        }
    }

    /**
     * Opening a rank 0, 1 or 2 tab while its badge shows clears the badge, removes the pending
     * count, and records a mark so that refreshClaimState will not show the badge again. Rank 3 is
     * not handled here.
     */
    @Override
    public void setTabSelected(boolean selected) {
        super.setTabSelected(selected);
        if (selected && this.isIconVisible()) {
            if (data.rank == 2) {
                this.setIconVisible(false);
                listener.removePending();
                ExchangeActions.markTypeTwo(activity, data.id, data.value);
            } else if (data.rank == 1) {
                this.setIconVisible(false);
                listener.removePending();
                ExchangeActions.markTypeOne(activity, data.id);
            } else if (data.rank == 0) {
                this.setIconVisible(false);
                listener.removePending();
                // Storing 1 replaces the missing entry that refreshClaimState treats as not yet
                // seen.
                ServerConfig.itemCounts.put(data.id, 1);
            }
        }
    }

    /**
     * Keeps link navigation inside this WebView and shows the spinner while each page loads.
     */
    public class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here stops the system from handing the link to
            // another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Restarts the spinner and shows the overlay for each new page, including pages opened
            // from links.
            loadingImage.startAnimation(rotateAnimation);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingImage.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tile per day. A tile shows the day's image, a received mark once claimed, a tag
     * on currentDay, and the day number; tapping a tile makes that day current.
     */
    public class DayAdapter extends BaseAdapter {
        public SevenDaysPage owner;

        public DayAdapter(SevenDaysPage owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            // The tile count comes from info.dayCount, while each tile's data is read from
            // info.days by position.
            return info.dayCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            DayItemHolder holder;
            if (convertView == null) {
                holder = new DayItemHolder(owner, position);
                view = View.inflate(activity, R.layout.treasure_item_big, null);
                view.setOnClickListener(holder);
                FrameLayout bg = view.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams params = bg.getLayoutParams();
                // The background is scaled to 70% only when a view is first inflated; recycled
                // views already carry the smaller size, and scaling them again would shrink them
                // further.
                params.width = (int) (params.width * 0.7f);
                params.height = (int) (params.height * 0.7f);
                bg.setLayoutParams(params);
                holder.icon = view.findViewById(R.id.treasure_item_icon);
                holder.receivedMark = view.findViewById(R.id.treasure_item_received);
                holder.tagView = view.findViewById(R.id.treasure_item_tag);
                holder.nameView = view.findViewById(R.id.treasure_item_name);
                holder.icon.setScaleX(0.7f);
                holder.icon.setScaleY(0.7f);
                holder.tagView.setScaleX(0.7f);
                holder.tagView.setScaleY(0.7f);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DayItemHolder) view.getTag();
            }
            // A recycled view can land at a different position, so the holder's index is reset
            // before every bind.
            holder.dayIndex = position;
            holder.bind(info.days.valueAt(position));
            return view;
        }

        public class DayItemHolder implements View.OnClickListener {
            public ImageView icon;
            public ImageView receivedMark;
            public ImageView tagView;
            public TextView nameView;
            public SevenDaysInfo.DayReward day;
            public int dayIndex;
            public SevenDaysPage owner;

            public DayItemHolder(SevenDaysPage owner, int day) {
                this.owner = owner;
                this.dayIndex = day;
            }

            /**
             * Refreshes a tile from its day entry. A tile for a day that is unlocked and unclaimed
             * also turns on the rank 3 badge the first time such a day is bound.
             */
            public void bind(SevenDaysInfo.DayReward dayItem) {
                day = dayItem;
                ImageLoader.showImageById(day.imageId, SpriteType.cimelia, this.icon);
                if (dayItem.state == 1) {
                    this.receivedMark.setVisibility(View.VISIBLE);
                } else {
                    this.receivedMark.setVisibility(View.GONE);
                }
                if (currentDay == dayIndex) {
                    this.tagView.setVisibility(View.VISIBLE);
                } else {
                    this.tagView.setVisibility(View.GONE);
                }
                this.nameView.setText(String.format(activity.getResources().getString(R.string.day_num), dayIndex + 1));
                this.nameView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // rewardPending stops repeated binds, such as on scrolling or on
                // notifyDataSetChanged, from calling addPending more than once.
                if (dayItem.state == 0 && info.unlockedDays >= dayIndex + 1 && data.rank == 3 && !rewardPending) {
                    rewardPending = true;
                    SevenDaysPage.this.setIconVisible(true);
                    listener.addPending();
                }
            }

            /**
             * Makes the tapped day current, moves the tag, switches the reward grid only when it
             * shows another day, and rebinds the claim button to this day.
             */
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                currentDay = dayIndex;
                DayAdapter.this.notifyDataSetChanged();
                if (owner.rewardAdapter.dayIndex != dayIndex) {
                    owner.updateRewardDay(dayIndex);
                }
                bindClaimButton(day, dayIndex);
            }
        }
    }

    /**
     * Lists the reward items of the day at dayIndex. Tapping an item opens a detail panel for it.
     */
    public class RewardAdapter extends BaseAdapter {
        public SevenDaysPage owner;
        public int dayIndex;

        public RewardAdapter(SevenDaysPage owner, int day) {
            this.owner = owner;
            this.dayIndex = day;
        }

        @Override
        public int getCount() {
            // The count comes from the entry that days.get returns for dayIndex, and is 0 when
            // that entry is null; the cells themselves read items by position with valueAt.
            if (info.days.get(dayIndex) != null) {
                return info.days.get(dayIndex).itemCount;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            RewardItemHolder holder;
            if (convertView == null) {
                holder = new RewardItemHolder(owner, position);
                view = View.inflate(activity, R.layout.treasure_item_small, null);
                view.setOnClickListener(holder);
                FrameLayout bg = view.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams params = bg.getLayoutParams();
                params.width = (int) (params.width * 0.7f);
                params.height = (int) (params.height * 0.7f);
                bg.setLayoutParams(params);
                holder.icon = view.findViewById(R.id.treasure_item_icon);
                holder.countView = view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RewardItemHolder) view.getTag();
            }
            // Reads the item at this position from the day at position dayIndex.
            SubItem sub = info.days.valueAt(dayIndex).items.get(position);
            holder.bind(sub.name, sub.level, sub.count, sub.desc);
            return view;
        }

        public class RewardItemHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView countView;
            public int count;
            public int imageId;
            public String itemKey;
            public String extra;
            public int index;
            public SevenDaysPage owner;

            public RewardItemHolder(SevenDaysPage owner, int index) {
                this.owner = owner;
                this.index = index;
            }

            /**
             * The level argument is shown as the "x" quantity and stored in count, and the count
             * argument is used as the sprite image id; a recycled holder simply overwrites every
             * value.
             */
            public void bind(String name, int level, int count, String desc) {
                itemKey = name;
                this.count = level;
                imageId = count;
                extra = desc;
                ImageLoader.showImageById(count, SpriteType.cimelia, icon);
                countView.setText("x" + level);
                icon.setScaleX(0.7f);
                icon.setScaleY(0.7f);
            }

            /**
             * Opens a TreasureUsePanel for this item with the key, quantity, image id and extra
             * text saved in bind.
             */
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel panel = new TreasureUsePanel(activity, SevenDaysPage.this.getOwner().getOwner(), itemKey, count, imageId, extra);
                baseWindow.showWindow(panel);
            }
        }
    }
}

/*
 * Shows an invite-code tab built from the invite configuration that protocol 22019 holds in
 * GameData. The content view has two parts. One accepts another player's code and appears only
 * within seven days of the profile's create time and while the invite is unaccepted. The other
 * shows or fetches the player's own code and lists reward groups whose claim buttons request
 * rewards. Clicks send requests 22020, 22021 or 22022 with this fragment as listener, and
 * onProtocolFinished writes the results back into the shared config and refreshes the views. A tab
 * icon tracks pending items, and each change is reported to the callback through addPending and
 * removePending.
 */
package app.battle.panel;

import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.detail.InviteCodeRequest;
import app.net.protocol.detail.InviteConfig;
import app.net.protocol.detail.ItemGroup;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.SubItem;
import app.net.protocol.detail.TextReply;
import app.net.protocol.detail.ValueRequest2;
import app.net.protocol.reply.ProfileReply;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the config reference it was given rather than a copy, so state changed here, such as
 * acceptState and group states, is what later views and checks read.
 */
public class InviteCodeFragment extends TabWindow implements ProtocolListener {
    private InviteConfig config;
    private ItemInfo inviteInfo;
    private int inviteId;
    private ActionListPanel callback;

    private EditText inviteEdit;//输入的邀请码
    private Button   getRewardButton;//领取按钮
    private GridView rewardGrid;//领取的奖励
    private LinearLayout acceptLayout;//接受邀请的layout

    private RewardAdapter rewardAdapter;

    private EditText myInviteEdit;//我的邀请码
    private Button getCodeButton;//获取邀请码
    private ListView itemList;//得到的元宝池

    private DiamondActivityAdapter diamondAdapter;

    private TextView getCodeDesc;//获取邀请码的描述
    private TextView alreadyInvitedText;//已经邀请多少人

    /**
     * Needs the invite configuration to be present under 22019 already, because the later methods
     * read config without null checks.
     */
    public InviteCodeFragment(ItemInfo info, ActionListPanel callback) {
        super(GameActivity.instance, null);
        this.inviteId = info.id;
        this.inviteInfo = info;
        this.setTitle(info.name);
        // 22019: invite configuration
        this.config = (InviteConfig)GameData.getInstance().getProtocol(22019);
        this.callback = callback;
    }

    /**
     * For rank 3 only, shows the icon and adds one pending count if any reward group is still
     * unclaimed (state 0). The loop breaks at the first such group, so several unclaimed groups
     * still add just one count.
     */
    public void checkPendingRewards() {
        setRightIconUrl(inviteInfo.desc);
        if(inviteInfo.rank == 3){
            for (int i = 0; i < config.groupCount; i++) {
                if (config.groups.get(i).state == 0) {
                    setIconVisible(true);
                    callback.addPending();
                    break;
                }
            }
        }
    }

    @Override
    public View getTabView(boolean isSmall) {
        // Calls checkPendingRewards and then applies the rank 0 to 2 checks below, so one call can
        // add pending counts from both.
        View view = super.getTabView(isSmall);
        checkPendingRewards();
        boolean visible = false;
        if (inviteInfo.rank == 1) {
            // Rank 1 counts as pending until the id has been marked; setTabSelected does the
            // marking.
            if(!ActivityRedDotPrefs.isTypeOneMarked(activity, inviteInfo.id)){
                visible = true;
            }
        } else if (inviteInfo.rank == 2) {
            // Rank 2 is checked against both id and value, so the same id counts as unseen again
            // when its value differs from the one marked.
            if(!ActivityRedDotPrefs.isTypeTwoMarked(activity, inviteInfo.id, inviteInfo.value)){
                visible = true;
            }
        } else if (inviteInfo.rank == 0) {
            // Uses -1 as the default for a missing entry. setTabSelected stores 1 for this id, so
            // after the tab has been opened once this check fails.
            if(ServerConfig.itemCounts.get(inviteInfo.id, -1) == -1){
                visible = true;
            }
        }
        if(visible){
            setIconVisible(true);
            callback.addPending();
        }
        return view;
    }

    @Override
    public View createContentView() {
        ViewGroup viewGroup = (ViewGroup)View.inflate(activity, R.layout.activity_invite_code, null);
        // The accept section is hidden if the invite has already been accepted or the seven-day
        // window is over; the own-code part below is always built.
        acceptLayout = (LinearLayout)viewGroup.findViewById(R.id.accept_the_invitation_layout);

        // Reads createTime from the profile reply held under protocol 1017, which must already be
        // loaded.
        ProfileReply dr = (ProfileReply)GameData.getInstance().getProtocol(1017);
        long now = CountdownView.getServerTime();
        // True while less than seven days (604,800,000 ms, which fits in an int) have passed since
        // dr.createTime, read as a server-time millisecond stamp. The accept section is shown only
        // then, and only if the invite was not yet accepted.
        boolean isExpiration = (now - dr.createTime) < 7 * 24 * 3600 * 1000;
        // Both tests must pass. If acceptState is 1, the section stays hidden even inside the
        // window, and inviteEdit and rewardAdapter stay null.
        if (config.acceptState != 1 && isExpiration) {
            //处理接受邀请的部分
            inviteEdit = (EditText)viewGroup.findViewById(R.id.invite_edit);
            getRewardButton = (Button)viewGroup.findViewById(R.id.get_reward);
            rewardGrid = (GridView) viewGroup.findViewById(R.id.invitation_rewards);
            rewardAdapter = new RewardAdapter();
            rewardGrid.setAdapter(rewardAdapter);

            getRewardButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 检查邀请码是否为空，非空发送服务器请求
                    if (TextUtils.isEmpty(inviteEdit.getText())) {
                        MainSceneUi.getInstance().animToast.show(R.string.nv01s754);
                        return;
                    }

                    activity.showLoading();
                    // Fills the shared request object for 22020 with the typed code before sending
                    // it by id; the order matters because sendRequest takes only the id.
                    InviteCodeRequest request = (InviteCodeRequest)GameData.getInstance().getProtocol(22020);
                    request.setCode(inviteEdit.getText().toString());
                    GameData.getInstance().sendRequest(InviteCodeFragment.this, 22020);
                }
            });
        } else {
            acceptLayout.setVisibility(View.GONE);
        }

        //处理邀请别人的部分
        myInviteEdit = (EditText)viewGroup.findViewById(R.id.my_invitation_edit);
        // Makes the own-code field read-only, so its text comes only from config.inviteCode or a
        // 22021 reply; the empty check in the click handler depends on this.
        myInviteEdit.setFocusable(false);
        getCodeButton = (Button)viewGroup.findViewById(R.id.get_invitation_code);//前一个为获得复制邀请码，后一个为复制按钮
        itemList = (ListView) viewGroup.findViewById(R.id.item_list);

        getCodeDesc = (TextView)viewGroup.findViewById(R.id.get_code_desc);
        alreadyInvitedText = (TextView)viewGroup.findViewById(R.id.already_invited);

        diamondAdapter = new DiamondActivityAdapter();
        itemList.setAdapter(diamondAdapter);

        getCodeDesc.setText(config.codeDesc);
        // Fills the format string with the invited count and the invite limit, in that order.
        alreadyInvitedText.setText(String.format(activity.getResources().getString(R.string.nv01s746), config.invitedCount, config.inviteLimit));

        // When a code is already known, shows it and relabels the button, so the first click
        // copies instead of sending a request.
        if(!TextUtils.isEmpty(config.inviteCode)){
            myInviteEdit.setText(config.inviteCode);
            getCodeButton.setText(R.string.copy);
        }

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has two roles. With no code shown it sends 22021, whose reply fills
                // the field and sets the copy label; with a code shown it copies that text to the
                // clipboard and shows a toast.
                if(TextUtils.isEmpty(myInviteEdit.getText())){
                    activity.showLoading();
                    GameData.getInstance().sendRequest(InviteCodeFragment.this, 22021);
                }else{
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("invite code", myInviteEdit.getText()));
                    MainSceneUi.getInstance().animToast.show(R.string.nv01s755);
                }
            }
        });

        return viewGroup;
    }

    @Override
    public View createBottomView() {
        // Has no bottom view; returning null means none is shown.
        return null;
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
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Hides the loading indicator for every reply, including 22022, whose send does not show
        // it.
        activity.hideLoading();
        // Branches on protocolId against the same ids this fragment sends (22020, 22021, 22022).
        // Any other value only hides the loading indicator above.
        switch (protocol.protocolId) {
            case 22020: { // invite code accepted
                ArrayList<ItemData> list = new ArrayList<>();
                // Turns each accepted-invite reward into an ItemData. SubItem.level gives the
                // amount and SubItem.count gives the icon id, the same mapping RewardHolder.bind
                // uses. For example, level 50 and count 12 become count 50 and icon "12".
                for(int i=0; i<config.rewardCount; i++){
                    SubItem item = config.rewards.get(i);
                    ItemData itemData = new ItemData();
                    itemData.name = item.name;
                    itemData.count = item.level;
                    itemData.type = 4;
                    itemData.icon = String.valueOf(item.count);
                    itemData.removed = false;
                    list.add(itemData);
                }
                new RewardAlert(activity, list, (byte) 0).show();
                // Sets acceptState to 1 in the shared config so a later createContentView hides
                // the accept section, then hides it in the current view as well.
                config.acceptState = 1;
                acceptLayout.setVisibility(View.GONE);
            }
            break;

            case 22021: { // own invite code received
                TextReply textReply = (TextReply)protocol;
                // The reply text becomes the player's own code, and the copy label makes the next
                // click copy it.
                myInviteEdit.setText(textReply.text);
                getCodeButton.setText(R.string.copy);
            }
            break;

            case 22022: // group reward claimed
                ValueRequest2 request = (ValueRequest2) protocol;
                ItemGroup group = null;
                // Finds the claimed group by matching its count field to the value sent, which is
                // the value DiamondActivityHolder.onClick put in. The first group with that count
                // wins, and if none matches nothing else happens.
                for (int i = 0; i < config.groupCount; i++) {
                    ItemGroup tmp = config.groups.get(i);
                    if (tmp.count == request.value) {
                        group = tmp;
                        break;
                    }
                }

                if (group != null) {
                    ArrayList<ItemData> list = new ArrayList<>();
                    // Shows only the first group.kind children, so kind must not be larger than
                    // the children list.
                    for (int j = 0; j < group.kind; j++) {
                        SubItem item = group.children.get(j);
                        ItemData itemData = new ItemData();
                        itemData.name = item.name;
                        itemData.count = item.level;
                        itemData.type = 4;
                        itemData.icon = String.valueOf(item.count);
                        itemData.removed = false;
                        list.add(itemData);
                    }
                    new RewardAlert(activity, list, (byte) 0).show();
                    group.state = 1;//修改成领取
                    boolean visible = false;//判断是否都已领取
                    // After this group is set to claimed, checks whether any group is still
                    // unclaimed. For example, with states [1, 0, 1] visible stays true and the
                    // pending count is kept.
                    for(int i=0; i<config.groupCount; i++){
                        if(config.groups.get(i).state == 0){
                            visible = true;
                            break;
                        }
                    }
                    // Reorders the shared groups list, so adapter positions now point to different
                    // groups; the rows are re-bound by position on the refresh below.
                    Collections.sort(config.groups, config.new StateComparator());
                    setIconVisible(visible);
                    // Removes the pending count only when no unclaimed group is left, which
                    // matches the single count checkPendingRewards added for rank 3.
                    if(!visible) {
                        callback.removePending();
                    }
                    diamondAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void setTabSelected(boolean selected) {
        super.setTabSelected(selected);
        // Acts only when the tab becomes selected while its icon is showing. Ranks 0 to 2 clear
        // the icon, drop one pending count and record the visit so getTabView skips it next time.
        // Rank 3 is not cleared here; it clears in the 22022 branch once all groups are claimed.
        if (selected && isIconVisible()) {
            if (inviteInfo.rank == 2) {
                setIconVisible(false);
                callback.removePending();
                ActivityRedDotPrefs.markTypeTwo(activity, inviteInfo.id, inviteInfo.value);
            } else if (inviteInfo.rank == 1) {
                setIconVisible(false);
                callback.removePending();
                ActivityRedDotPrefs.markTypeOne(activity, inviteInfo.id);
            } else if (inviteInfo.rank == 0) {
                setIconVisible(false);
                callback.removePending();
                ServerConfig.itemCounts.put(inviteInfo.id, 1);
            }
        }
    }

    /**
     * Lists the rewards for accepting an invite, taking the first config.rewardCount entries of
     * config.rewards in order.
     */
    private class RewardAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return config.rewardCount;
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
            RewardHolder holder;
            View view;

            if (convertView == null) {
                holder = new RewardHolder();

                // The holder is the row's click listener and is kept in the tag, so a recycled row
                // keeps its listener and only needs a new bind.
                view = View.inflate(activity, R.layout.treasure_item_small, null);
                view.setOnClickListener(holder);

                holder.icon = (ImageView) view.findViewById(R.id.treasure_item_icon);
                holder.count = (TextView) view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RewardHolder) view.getTag();
            }

            SubItem item = config.rewards.get(position);
            // Passes level as the shown amount and count as the icon id, matching the ItemData
            // mapping in onProtocolFinished.
            holder.bind(item.name, item.level, item.count, item.desc);
            return view;
        }

        /**
         * Stores the values of the last bind so a click opens the item currently shown, even on a
         * recycled row.
         */
        private class RewardHolder implements View.OnClickListener {
            private ImageView icon;
            private TextView count;
            private String itemExtra;
            private String itemName;
            private int itemCount;
            private int iconId;

            /**
             * Shows the amount as "x" followed by the number, for example "x50".
             */
            public void bind(String name, int theCount, int theIconId, String theItemExtra) {
                this.itemName = name;
                this.itemCount = theCount;
                this.iconId = theIconId;
                this.itemExtra = theItemExtra;

                ImageLoader.showImageById(theIconId, SpriteType.cimelia, icon);
                String countStr = "x" + theCount;
                count.setText(countStr);
            }

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Opens a detail panel for the bound item after a button sound, using the values
                // saved by bind.
                TreasureUsePanel treasureUsePanel = new TreasureUsePanel(activity, getOwner().getOwner(), this.itemName, this.itemCount, this.iconId, this.itemExtra);
                baseWindow.showWindow(treasureUsePanel);
            }
        }
    }

    /**
     * One row per reward group, read by position from config.groups, so it reflects the current
     * order after the sort done in onProtocolFinished.
     */
    private class DiamondActivityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return config.groupCount;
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
            DiamondActivityHolder holder;
            View view;

            if (convertView == null) {
                holder = new DiamondActivityHolder();

                view = View.inflate(activity, R.layout.diamond_activities_item, null);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.item_value_progress);
                holder.valueText = (TextView) view.findViewById(R.id.item_value_text);
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.giftGrid = (GridView) view.findViewById(R.id.item_gift_grid);
                // Uses a transparent selector so tapping a gift cell shows no highlight.
                holder.giftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                holder.actionButton = (Button) view.findViewById(R.id.item_button);
                holder.alreadyGetIcon = (ImageView) view.findViewById(R.id.item_already_get);

                holder.actionButton.setOnClickListener(holder);

                // The gift adapter starts with the group at the position where the row was
                // inflated; getView replaces it on each bind, so recycled rows show the right
                // gifts.
                holder.giftAdapter = new TreasureAdapter(position);

                holder.giftGrid.setAdapter(holder.giftAdapter);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DiamondActivityHolder) view.getTag();
            }

            ItemGroup group = config.groups.get(position);
            // Rebinds both the holder and its gift adapter to the current group, so after a
            // re-sort the claim button sends the count of the group now at this position.
            holder.rewardGroup = group;
            holder.giftAdapter.group = group;

            holder.title.setText(group.name);
            holder.giftAdapter.notifyDataSetChanged();

            // State 1 shows the claimed icon and hides the button. Other states show the claim
            // button, enabled only for state 0, so any state besides 0 and 1 shows a disabled
            // claim button.
            if(group.state == 1){
                holder.actionButton.setText("");
                holder.alreadyGetIcon.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
            }else{
                holder.actionButton.setText(R.string.get_reward);
                holder.alreadyGetIcon.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            holder.actionButton.setEnabled(group.state == 0);

            long startTime = group.startTime;
            // Caps the progress value at endTime. For example, 7 of 5 shows as "5/5" at 100, while
            // 3 of 5 gives 100 * 3 / 5 = 60.
            if (startTime > group.endTime) {
                startTime = group.endTime;
            }

            holder.valueText.setText(startTime + "/" + group.endTime);
            holder.progressBar.setMax(100);
            // Multiplies before dividing in long arithmetic, so small values are not truncated to
            // 0 before scaling.
            holder.progressBar.setProgress((int) (100 * startTime / group.endTime));

            return view;
        }

        /**
         * Acts as the listener for the claim button. Its rewardGroup field is reset on each bind,
         * so a click uses the group currently shown in that row.
         */
        private class DiamondActivityHolder implements View.OnClickListener {
            private ProgressBar progressBar;//进度条
            private TextView valueText;//进度条上的文字描述
            private TextView title;//标题
            private GridView giftGrid;//礼盒
            private Button actionButton;//领取按钮
            private ImageView alreadyGetIcon;//已领取的图标

            private TreasureAdapter giftAdapter;
            private ItemGroup rewardGroup;

            @Override
            public void onClick(View v) {
                //发送领取元宝池奖励
                ValueRequest2 request = (ValueRequest2)GameData.getInstance().getProtocol(22022);
                request.setValue(rewardGroup.count);
                GameData.getInstance().sendRequest(InviteCodeFragment.this, 22022);
            }
        }
    }

    /**
     * Lists the first group.kind gift items of one reward group, and its group field is replaced
     * on each row bind.
     */
    private class TreasureAdapter extends BaseAdapter {
        private ItemGroup group;

        /**
         * Takes the group at the given index at construction; the outer getView later replaces it
         * with the group currently bound.
         */
        public TreasureAdapter(int index) {
            this.group = config.groups.get(index);
        }

        @Override
        public int getCount() {
            return group.kind;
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
            TreasureHolder holder;
            View view;

            if (convertView == null) {
                holder = new TreasureHolder();

                view = View.inflate(activity, R.layout.treasure_item_small, null);
                view.setOnClickListener(holder);

                holder.icon = (ImageView) view.findViewById(R.id.treasure_item_icon);
                holder.count = (TextView) view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TreasureHolder) view.getTag();
            }

            // Reads the gift by position from the current group's children and uses the same
            // mapping as the reward list: level as the amount and count as the icon id.
            SubItem item = group.children.get(position);
            holder.bind(item.name, item.level, item.count, item.desc);

            return view;
        }

        private class TreasureHolder implements View.OnClickListener {
            private ImageView icon;
            private TextView count;
            private String itemExtra;
            private String itemName;
            private int itemCount;
            private int iconId;

            /**
             * Keeps the shown values so the click handler opens the item currently in this cell,
             * for example "x3" for an amount of 3.
             */
            public void bind(String name, int theCount, int theIconId, String theItemExtra) {
                this.itemName = name;
                this.itemCount = theCount;
                this.iconId = theIconId;
                this.itemExtra = theItemExtra;

                ImageLoader.showImageById(theIconId, SpriteType.cimelia, icon);
                String countStr = "x" + theCount;
                count.setText(countStr);
            }

            @Override
            public void onClick(View v) {
                // Plays a button sound, then opens the same detail panel as the accept-reward
                // grid, using the values saved by bind.
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel treasureUsePanel = new TreasureUsePanel(activity, getOwner().getOwner(), this.itemName, this.itemCount, this.iconId, this.itemExtra);
                baseWindow.showWindow(treasureUsePanel);
            }
        }
    }
}

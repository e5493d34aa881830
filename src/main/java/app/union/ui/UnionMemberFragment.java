/*
 * Lists union members from the SortedItemsPacket stored under key 5032, with delete, distribution
 * and action handling on each row. The first selection requests 5032. The reply creates
 * MemberAdapter and the list once, and later replies or selections just notify the adapter. rank,
 * from TurnChecker.computeTurn, decides which row buttons show. listener, set through setListener,
 * is handed on to ArmyListPage. The bottom send button opens MailComposePage and is hidden when
 * the CheckRewardData under key 6 is limited.
 */
package app.union.ui;

import app.core.request.ActionFactory;
import app.core.action.SelectedEntry;
import app.core.request.RequestCallback;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.ItemRecord2;
import app.net.message.data.ServerListPacket;
import app.net.message.data.SortedItemsPacket;
import app.net.message.reply.TreasureItem;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;
import app.ui.screen.action.TurnChecker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

// 联盟成员信息子窗口
public class UnionMemberFragment extends NetTabWindow {
    public MemberAdapter memberAdapter;
    public int rank;
    /**
     * Null until setListener runs; this class only passes it on to ArmyListPage.
     */
    public UnionMainPage listener;

    public UnionMemberFragment() {
        setTitleRes(R.string.S172);
        rank = TurnChecker.computeTurn();
    }

    // 初始化列表
    public void initList() {
        memberAdapter = new MemberAdapter();

        // The panel stays a local variable, so refreshList can reach the list only through
        // memberAdapter.
        ListPanel dialogPanel = ListPanel.create();
        ListView listView = dialogPanel.getListView();
        listView.setAdapter(memberAdapter);
        // 单个列表项无法点击
        listView.setClickable(false);

        setContent(dialogPanel.getView());
    }

    public void setListener(UnionMainPage listener) {
        this.listener = listener;
    }

    // 刷新列表
    public void refreshList() {
        // memberAdapter is null until the first 5032 reply, so calls before that do nothing.
        if (memberAdapter != null) {
            rank = TurnChecker.computeTurn();
            memberAdapter.notifyDataSetChanged();
        }
    }

    // 创建窗口底部View
    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.union_memberlist_bottom, null);

        Button send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                MailComposePage mailComposePage = new MailComposePage(getOwner());
                baseWindow.showWindow(mailComposePage);
            }
        });

        CheckRewardData checkReward = (CheckRewardData) GameData.getInstance().getData(6);
        // 受限时隐藏发送按钮
        if (checkReward.limitAll == 1 || checkReward.limitMail == 1) {
            send.setVisibility(View.GONE);
        }

        return view;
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
        if (autoLoad && !loading) {
            // 第一次显示窗口，若设置自动加载，则开始加载
            showLoading();
            // Cleared before loadData so every later selection only calls refreshList.
            autoLoad = false;
            // 加载完成后执行onProtocolFinished
            loadData();
        } else {
            // 如果不需要自动加载，则在选取时更新数据即可
            refreshList();
        }
    }

    /**
     * Empty here, so a manual refresh neither sends 5032 nor redraws the list.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 5032) {
            // The adapter doubles as a flag: the first reply builds the list, and later replies
            // refresh it.
            if (memberAdapter == null) {
                initList();
            } else {
                refreshList();
            }

            showLoaded();
            GameActivity.instance.hideLoading();

        }
    }

    @Override
    public void loadData() {
        GameData.getInstance().request(this, 5032);
    }

    public class MemberAdapter extends BaseAdapter {
        public SelectedEntry selected;
        public SortedItemsPacket memberData;

        public MemberAdapter() {
            // Read once here; refreshList notifies the adapter without fetching key 5032 again.
            memberData = (SortedItemsPacket) GameData.getInstance().getData(5032);
        }

        @Override
        public int getCount() {
            // itemCount rows are reported while getView indexes items, so items must hold at least
            // itemCount entries.
            return memberData.itemCount;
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
            // Read on every bind so the row's name is compared with the current player's name.
            ProfileReply profile = (ProfileReply) GameData.getInstance().getData(1017);

            MemberViewHolder holder = null;

            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = View.inflate(activity, R.layout.union_member_item, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.union_member_name);
                holder.headshipView = (TextView) convertView.findViewById(R.id.union_member_headship);
                holder.logonView = (TextView) convertView.findViewById(R.id.union_member_logon);
                holder.contributionView = (TextView) convertView.findViewById(R.id.union_member_contribution);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.union_member_delete);
                holder.distributionButton = (ImageButton) convertView.findViewById(R.id.union_member_distribution);
                holder.headIcon = (ImageView) convertView.findViewById(R.id.rank_player_head_icon);

                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }
            final ItemRecord2 member = memberData.items.get(position);

            // 职位为3、4时及本人所在行不显示删除按钮
            if (rank == 4 || rank == 3 || member.name.equals(profile.name)) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // owner is used as the image id of the head sprite.
            ImageLoader.showImageById(member.owner, SpriteType.head, holder.headIcon);
            holder.nameView.setText(member.name);
            holder.headshipView.setText(member.description);
            // expireTime is formatted with formatDaysHours, and slot is shown as the contribution
            // number.
            holder.logonView.setText(GameUtils.formatDaysHours(member.expireTime));
            holder.contributionView.setText(Integer.toString(member.slot));

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // Delete does not act directly; it opens UnionWarMessageDialog with this
                    // member's name and id.
                    UnionWarMessageDialog union = new UnionWarMessageDialog(activity, member.name, member.id);
                    AlertManager.show(activity, union);
                }
            });

            ArrayList<TreasureItem> list = ((ServerListPacket) GameData.getInstance().getData(5057)).servers;
            // Shown only when the servers list under key 5057 is non-null and non-empty and rank
            // is 0.
            if (list != null && list.size() > 0 && rank == 0) {
                holder.distributionButton.setVisibility(View.VISIBLE);
            }

            holder.distributionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // ArmyListPage receives the member id and the listener, which is still null if
                    // setListener never ran.
                    ArmyListPage armylist = new ArmyListPage(activity, getOwner(), member.id,
                            listener);
                    baseWindow.showWindow(armylist);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // A new SelectedEntry is stored in the adapter field for dispatchAction to
                    // read: value is the member id, itemId the owner, count 1 and name the
                    // member's name.
                    selected = new SelectedEntry();
                    selected.value = member.id;
                    selected.itemId = getOwner();
                    selected.count = 1;
                    selected.name = member.name;

                    // The callback comes from ActionFactory.build with code 88 and is applied at
                    // once to the entry just built.
                    ActionFactory factory = ActionFactory.create();
                    RequestCallback requestCallback = factory.build(88);

                    dispatchAction(requestCallback);
                }
            });

            // 切换背景（滚动时奇偶行不同）
            convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }

        // 根据传入的操作类型请求指令
        public void dispatchAction(RequestCallback requestCallback) {
            // Uses whatever selected holds; a row click sets it just before this call, and before
            // any click it is null.
            requestCallback.apply(selected);
        }

        /**
         * Stored in the convertView tag so each inflated row looks up its views once.
         */
        public class MemberViewHolder {
            public TextView nameView;
            public TextView headshipView;
            public TextView logonView;
            public TextView contributionView;
            public ImageButton deleteButton;
            public ImageButton distributionButton;
            public ImageView headIcon;
        }
    }

}

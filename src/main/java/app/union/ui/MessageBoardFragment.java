/*
 * Shows the union message board from the ItemListResponse stored under key 14001, with pin, delete
 * and open actions on each row. Data is requested in loadData and in onRefresh. The first 14001
 * reply builds the list, and later replies only refresh it. rank, from TurnChecker.computeTurn,
 * and selfInfo, the ProfileReply under key 1017, decide which row buttons are visible, and
 * refreshList reads both again. The bottom buttons depend on the CheckRewardData under key 6: in
 * limited mode adding a message goes through MailTabBuilder, otherwise through MessageAddPage.
 */
package app.union.ui;

import app.battle.step.CityUpgradeStep;
import app.battle.step.ListCommand;
import app.battle.step.StructBuildStep;
import app.battle.step.TradeCommand;
import app.battle.step.TradeStartCommand;
import app.chat.ui.MailTabBuilder;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.hud.GameListFactory;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.event.ItemEntry;
import app.net.packet.event.ItemListResponse;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;
import app.ui.dialog2.NumberInputDialog;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.TurnChecker;
import app.ui.screen.action.data.ItemInfo;
import app.ui.screen.action.data.TradeInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 联盟留言板子页面
 */
public class MessageBoardFragment extends NetTabWindow {
    /**
     * 0 or 1 shows the top and delete buttons on every row; refreshList reads it again before each
     * redraw.
     */
    public int rank;
    public Button qqButton;
    public Button addButton;
    public ListView messageList;
    public MessageAdapter messageAdapter;
    /**
     * Fetched once in the constructor and never replaced; the adapter reads count and items from
     * this object on every draw.
     */
    public final ItemListResponse boardData;
    public ProfileReply selfInfo;
    public ListPanel panel;

    public MessageBoardFragment() {
        setTitleRes(R.string.S60013);
        rank = TurnChecker.computeTurn();
        boardData  = (ItemListResponse) GameData.getInstance().getData(14001);
        selfInfo = (ProfileReply) GameData.getInstance().getData(1017);
    }

    // 初始化列表
    public void initList() {
        messageAdapter = new MessageAdapter();

        panel = GameListFactory.createHolder();
        // Text the panel shows when the adapter reports zero rows.
        panel.setEmptyTextResId(R.string.S50342);
        messageList = panel.getListView();
        messageList.setAdapter(messageAdapter);
        // 单个列表项无法点击
        messageList.setClickable(false);
        // Called right after the adapter is set, so a board with count 0 shows the empty text at
        // once.
        panel.updateEmptyState();

        setContent(panel.getView());
    }

    // 刷新列表
    public void refreshList() {
        // Nothing to refresh before initList has set messageAdapter and panel.
        if (messageAdapter == null) {
            return;
        }
        // selfInfo and rank are read again before notifying, so row buttons follow a change in the
        // player's name or rank.
        selfInfo = (ProfileReply) GameData.getInstance().getData(1017);
        rank = TurnChecker.computeTurn();
        messageAdapter.notifyDataSetChanged();
        panel.updateEmptyState();
    }

    // 创建窗口底部View
    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.union_messageboard_bottom, null);
        qqButton = (Button) view.findViewById(R.id.qq_add);
        addButton = (Button) view.findViewById(R.id.message_add);

        CheckRewardData checkReward = (CheckRewardData) GameData.getInstance().getData(6);
        // Limited mode means either flag equals 1; then the add button opens a mail tab instead of
        // the add page.
        if (checkReward.limitAll == 1 || checkReward.limitBoard == 1) {
            int id = selfInfo.vip;
            // The extra button is made visible and wired only when vip is 0 or 1; for other values
            // it keeps the visibility the layout gives it.
            if (id == 0 || id == 1) {
                //添加QQ群按钮
                qqButton.setVisibility(View.VISIBLE);
                qqButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        NumberInputDialog dialog = new NumberInputDialog(new GameActivity.StringCallback() {
                            @Override
                            public void onResult(String result) {
                                // A non-empty result is wrapped in an ItemInfo with a fixed name
                                // and the entered text as description, then sent by TradeCommand;
                                // an empty result only shows a toast.
                                if (result.length() > 0) {
                                    ItemInfo item = new ItemInfo();
                                    item.name = "QQ";
                                    item.description = result;
                                    new TradeCommand(item).execute();
                                } else {
                                    MainSceneUi.getInstance().animToast.showMessageRes(R.string.nv01s125);
                                }
                            }

                        });
                        AlertManager.show(GameActivity.instance, dialog);
                    }
                });
            }

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // MailTabBuilder is created with type 3 and shown as an alert rather than as a
                    // child window.
                    MailTabBuilder tabBuilder = new MailTabBuilder((byte) 3);
                    AlertManager.show(activity, tabBuilder);
                }
            });
        } else {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // 添加留言
                    MessageAddPage page = new MessageAddPage(getOwner());
                    baseWindow.showWindow(page);
                }
            });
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
        // super.onSelected runs first; the list is refreshed only when no load is in flight,
        // because the pending reply refreshes it anyway.
        super.onSelected();
        if (!loading) {
            refreshList();
        }
    }

    @Override
    public void onRefresh() {
        // Sends the same 14001 request as loadData; the reply refreshes the list through
        // onProtocolFinished.
        GameData.getInstance().request(this, 14001);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 14001) {

            // messageList is assigned only in initList, so null here means the list has not been
            // built yet.
            if (messageList == null) {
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
        GameData.getInstance().request(this, 14001);
    }

    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from count while getView reads items by index, so items must
            // hold at least count entries.
            return boardData.count;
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
            MessageViewHolder holder = null;

            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = View.inflate(activity, R.layout.union_messageboard_item, null);

                holder.topButton = (ImageButton) convertView.findViewById(R.id.union_msg_top_select);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.union_msg_delete_select);
                holder.titleView = (TextView) convertView.findViewById(R.id.union_msg_title);
                holder.dateView = (TextView) convertView.findViewById(R.id.union_msg_date);
                holder.authorView = (TextView) convertView.findViewById(R.id.union_msg_author);
                holder.topTagView = (TextView) convertView.findViewById(R.id.union_msg_istop);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            final ItemEntry entry = boardData.items.get(position);

            // Both branches set both buttons, so a recycled row never keeps the previous row's
            // visibility; rank 0 or 1 shows them and any other rank hides them.
            if (rank == 1 || rank == 0) {
                holder.topButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.topButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            //本人可以删除自己的贴子
            if (entry.description.equals(selfInfo.name)) {
                // This runs after the rank check and can only turn delete on; the author is
                // matched by comparing description with the player's name.
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(entry.name);
            holder.authorView.setText(entry.description);
            holder.dateView.setText(GameUtils.formatDate(entry.time));
            // An entry with priority above 0 gets the nottop background and the visible tag, and
            // its top button sends StructBuildStep. With priority 0 or below it gets the top
            // background and the hidden tag, and its top button sends CityUpgradeStep.
            final boolean flag = entry.priority > 0;
            holder.topButton.setBackgroundResource((flag) ? R.drawable.button_selector_nottop : R.drawable.button_selector_top);
            holder.topTagView.setVisibility((flag) ? View.VISIBLE : View.INVISIBLE);


            // Listeners are set again on every bind, which replaces those of a recycled row, and
            // they capture this row's final entry and flag.
            holder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    if (flag == true) {
                        new StructBuildStep(entry.id).execute();
                    } else {
                        new CityUpgradeStep(entry.id).execute();
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    //删除
                    ArrayList<Long> list = new ArrayList<Long>();
                    // The single id is wrapped in a list because ListCommand takes a list of ids.
                    list.add(entry.id);
                    new ListCommand(list).execute();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // The entry's fields are copied into a TradeInfo: name, description as target,
                    // time as startTime, id in duration and the owner as position;
                    // TradeStartCommand then runs with it.
                    TradeInfo tradeInfo = new TradeInfo();
                    tradeInfo.name = entry.name;
                    tradeInfo.target = entry.description;
                    tradeInfo.startTime = entry.time;
                    tradeInfo.duration = entry.id;
                    tradeInfo.position = getOwner();

                    new TradeStartCommand(tradeInfo).execute();
                }
            });

            // 切换背景（滚动时奇偶行不同）
            convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }

        /**
         * Stored in the convertView tag so the findViewById lookups run once per inflated row
         * rather than on each bind.
         */
        public class MessageViewHolder {
            public TextView titleView;
            public TextView dateView;
            public TextView authorView;
            public TextView topTagView;
            public ImageButton topButton;
            public ImageButton deleteButton;
        }
    }


}

/*
 * Feeds a ListView with chat rows taken from one of four EventHistory lists, chosen by tab.
 * getCount, getItem and getView each map tab to a history, so after setTab the list must be
 * refreshed before it shows the new channel. Each row is bound by a ViewHolder that keeps two
 * mirrored layouts: index 0 for other senders and index 1 for the player's own messages. bind
 * fills the text, avatar and at most one button per message. Taps on the name, union or avatar
 * open the player popup of the PlayerPopup given at construction.
 */
package app.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.model2.ChatMessageDispatcher;
import app.battle.model2.EventHistory;
import app.chat.ui.PlayerPopup;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.UserSession;
import app.ui.show.ShowItemCommand;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Tab values 0, 1, 2 and 4 select a history. Tab 3 or any other value makes getCount report zero
 * rows.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * 聊天界面
     */
    public final PlayerPopup source;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 国家聊天记录
     */
    public final EventHistory worldMessages;

    /**
     * 联盟聊天记录
     */
    public final EventHistory unionMessages;

    /**
     * 阵营聊天记录
     */
    public final EventHistory campMessages;

    /**
     * 私聊记录
     */
    public final EventHistory privateMessages;

    /**
     * 选择显示的聊天记录
     */
    public int tab;

    /**
     * 构造函数
     * @param context
     * @param source
     */
    public ChatAdapter(Context context, PlayerPopup source) {
        // The four histories are read from the activity's chat dispatcher once. The adapter keeps
        // those references and shows whatever they hold when the list redraws.
        ChatMessageDispatcher proxy = GameActivity.instance.chatDispatcher;
        this.context = context;
        this.source = source;

        this.worldMessages = proxy.nearChannel;
        this.unionMessages = proxy.allianceChannel;
        this.campMessages = proxy.privateChannel;
        this.privateMessages = proxy.worldChannel;
    }

    /**
     * Each array has three frames. bind builds a new AnimationDrawable from them for each voice
     * row it draws.
     */
    public static final int[] voicePlayFrames = new int[] { R.drawable.voice_play_1, R.drawable.voice_play_2, R.drawable.voice_play_3 };

    public static final int[] voiceWaitFrames = new int[] { R.drawable.voice_wait1, R.drawable.voice_wait2, R.drawable.voice_wait3 };

    public static int[] getVoicePlayFrames() {
        return voicePlayFrames;
    }

    public static int[] getVoiceWaitFrames() {
        return voiceWaitFrames;
    }

    /**
     * Static accessor used by ViewHolder.onClick to reach the popup of its enclosing adapter.
     */
    public static PlayerPopup getChatSource(ChatAdapter adapter) {
        return adapter.source;
    }

    /**
     * 更新标签式样
     * @param tab
     */
    public void setTab(int tab) {
        // Only stores the value. Nothing here tells the list to redraw.
        this.tab = tab;
    }

    /**
     * 获取记录个数
     */
    @Override
    public int getCount() {
        EventHistory history = null;
        // An unknown tab returns 0 early, so history is non-null when size() is read.
        switch(tab) {
            case 0:
                history = this.worldMessages;
                break;
            case 1:
                history = this.unionMessages;
                break;
            case 2:
                history = this.campMessages;
                break;
            case 4:
                history = this.privateMessages;
                break;
            default:
                return 0;
        }

        return history.size();
    }

    @Override
    public Object getItem(int index) {
        EventHistory history = null;
        switch(tab) {
            case 0:
                history = this.worldMessages;
                break;
            case 1:
                history = this.unionMessages;
                break;
            case 2:
                history = this.campMessages;
                break;
            case 4:
                history = this.privateMessages;
                break;
            default:
                return null;
        }

        // ListView only asks for positions 0 to getCount()-1, so index stays within the selected
        // history.
        return history.getEntry(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids shift when entries are inserted before a row.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // Recycled rows reuse the ViewHolder stored in the view tag. A new layout is inflated only
        // when ListView passes null.
        if (view == null) {
            view = View.inflate(context, R.layout.chat_message_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        EventHistory history = null;
        // Unlike getCount, an unknown tab falls back to the world history here. Because getCount
        // reports zero rows for such tabs, the list asks for none.
        switch(tab) {
            case 1:
                history = this.unionMessages;
                break;
            case 2:
                history = this.campMessages;
                break;
            case 4:
                history = this.privateMessages;
                break;
            case 0:
            default:
                history = this.worldMessages;
                break;
        }

        // bind rewrites visibility and text on every call, because a recycled view still carries
        // the previous message's state.
        holder.bind(history.getEntry(index));

        return view;
    }

    /**
     * Each view kind is held as a pair, [0] from the regular layout and [1] from the self_ layout,
     * so bind can address one side with a single index.
     */
    public class ViewHolder implements View.OnClickListener {

        // 消息内容
        public ChatMessage message;

        // 消息视图
        public View messageView;

        // 内容布局
        public View[] contentLayouts;

        // 聊天者名称
        public TextView[] nameViews;

        // 时间
        public TextView[] timeViews;

        // 称号
        public TextView[] titleViews;

        // 职位
        public TextView[] unionViews;

        // 内容
        public TextView[] contentViews;

        // 头像
        public ImageView[] iconViews;

        // 按钮
        public ImageButton[] buttonViews;

        // 玩家视图
        public View[] senderViews;

        // 提示视图
        public TextView[] tipViews;

        /**
         * Only the name, union and icon views of both sides get this holder as their click
         * listener. onClick then decides whether to open the popup.
         */
        public ViewHolder(View view) {
            messageView = view.findViewById(R.id.message_content_view);

            contentLayouts = new View[2];
            contentLayouts[0] = view.findViewById(R.id.chat_content_layout);
            contentLayouts[1] = view.findViewById(R.id.self_chat_content_layout);

            nameViews = new TextView[2];
            nameViews[0] = (TextView) view.findViewById(R.id.chat_name);
            nameViews[1] = (TextView) view.findViewById(R.id.self_chat_name);
            nameViews[0].setOnClickListener(this);
            nameViews[1].setOnClickListener(this);

            timeViews = new TextView[2];
            timeViews[0] = (TextView) view.findViewById(R.id.chat_time);
            timeViews[1] = (TextView) view.findViewById(R.id.self_chat_time);

            titleViews = new TextView[2];
            titleViews[0] = (TextView) view.findViewById(R.id.chat_title);
            titleViews[1] = (TextView) view.findViewById(R.id.self_chat_title);

            unionViews = new TextView[2];
            unionViews[0] = (TextView) view.findViewById(R.id.chat_union);
            unionViews[1] = (TextView) view.findViewById(R.id.self_chat_union);
            unionViews[0].setOnClickListener(this);
            unionViews[1].setOnClickListener(this);

            contentViews = new TextView[2];
            contentViews[0] = (TextView) view.findViewById(R.id.chat_content);
            // LinkMovementMethod lets the clickable spans built for message content respond to
            // taps.
            contentViews[0].setMovementMethod(LinkMovementMethod.getInstance());
            contentViews[1] = (TextView) view.findViewById(R.id.self_chat_content);
            contentViews[1].setMovementMethod(LinkMovementMethod.getInstance());

            iconViews = new ImageView[2];
            iconViews[0] = (ImageView) view.findViewById(R.id.chat_icon);
            iconViews[1] = (ImageView) view.findViewById(R.id.self_chat_icon);
            iconViews[0].setOnClickListener(this);
            iconViews[1].setOnClickListener(this);

            buttonViews = new ImageButton[2];
            buttonViews[0] = (ImageButton) view.findViewById(R.id.message_view_btn);
            buttonViews[1] = (ImageButton) view.findViewById(R.id.self_message_view_btn);

            senderViews = new View[2];
            senderViews[0] = view.findViewById(R.id.chat_sender_view);
            senderViews[1] = view.findViewById(R.id.self_chat_sender_view);

            tipViews = new TextView[2];
            tipViews[0] = (TextView) view.findViewById(R.id.chat_content_tip);
            tipViews[1] = (TextView) view.findViewById(R.id.self_chat_content_tip);
        }

        /**
         * 绑定信息
         * @param message
         */
        public void bind(ChatMessage message) {
            // Example: a message whose userId equals UserSession.playerId gets index 1, which
            // shows the self layout and hides the other side.
            this.message = message;

            // 自己的消息使用 self 布局
            int index = this.message.userId == UserSession.playerId ? 1 : 0;

            // 显示
            this.contentLayouts[index].setVisibility(View.VISIBLE);
            // index == 1 ? 0 : 1 is the opposite side. Hiding it keeps a recycled row from showing
            // both layouts.
            this.contentLayouts[index == 1 ? 0 : 1].setVisibility(View.GONE);
            // The button starts hidden and is made visible again only by the show-item, voice or
            // emote branches below.
            this.buttonViews[index].setVisibility(View.GONE);

            // 活动或展示物品消息只显示提示
            if (message.hasCampaign || message.hasShowItem) {
                // Campaign and show-item rows replace the sender block with a tip line holding
                // senderName. The avatar is reset to the default, then given the campaign image
                // named by campaignName.
                this.senderViews[index].setVisibility(View.GONE);
                this.tipViews[index].setVisibility(View.VISIBLE);

                this.tipViews[index].setText(this.message.senderName);
                this.iconViews[index].setImageResource(R.drawable.net_img_default);
                this.timeViews[index].setText(GameUtils.formatDateTimeSimple(this.message.timestamp));

                // 更新头像
                ImageLoader.showImage(this.message.campaignName, SpriteType.campaign, this.iconViews[index]);
            } else {
                this.tipViews[index].setVisibility(View.GONE);

                // 名称
                this.nameViews[index].setText(this.message.displayText);
                // The name and union labels share textColor, which ChatMessage chooses by channel
                // or by highlight.
                this.nameViews[index].setTextColor(this.message.textColor);

                // 职位
                this.unionViews[index].setTextColor(this.message.textColor);

                // 时间
                this.timeViews[index].setText(GameUtils.formatDateTimeSimple(this.message.timestamp));

                // 默认头像
                this.iconViews[index].setImageResource(R.drawable.net_img_default);

                // 更新头像
                if (this.message.isSystem) {
                    // The default avatar is set first. System messages then take the fixed GM
                    // icon, and all others load a head image by icon id.
                    this.iconViews[index].setImageResource(R.drawable.chatgm);
                } else {
                    ImageLoader.showImageById(this.message.icon, SpriteType.head, this.iconViews[index]);
                }

                // 职位
                if (TextUtils.isEmpty(this.message.titleName)) {
                    // A null or empty titleName hides the union field; otherwise it is shown
                    // wrapped as [name]. The title below uses <text> the same way.
                    this.unionViews[index].setVisibility(View.GONE);
                } else {
                    this.unionViews[index].setText("[" + this.message.titleName + "]");
                    this.unionViews[index].setVisibility(View.VISIBLE);
                }

                // 称号
                if (TextUtils.isEmpty(this.message.titleText)) {
                    this.titleViews[index].setVisibility(View.GONE);
                } else {
                    this.titleViews[index].setText("<" + this.message.titleText + ">");
                    this.titleViews[index].setVisibility(View.VISIBLE);
                }

                // 显示玩家信息
                this.senderViews[index].setVisibility(View.VISIBLE);
            }

            // 内容
            // 显示表情时内容为空
            this.contentViews[index].setText(this.message.hasEmote ? "" : this.message.content);

            // 按钮(展示)
            if (message.hasExtraButton) {
                // This branch returns early, so a message with hasExtraButton never shows a voice
                // or emote button even if those flags are set too.
                this.buttonViews[index].setBackgroundResource(R.drawable.button_selector_chat_show);
                this.buttonViews[index].setVisibility(View.VISIBLE);

                // The listener captures the bound message, so each rebind installs a new listener
                // for the new row.
                this.buttonViews[index].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SoundPlayer.playButtonSound((byte) 1);
                        new ShowItemCommand(message.emoteId).execute();
                    }
                });

                return;
            }

            // 按钮(语音文件)
            if (message.hasVoice) {
                // 显示
                this.buttonViews[index].setVisibility(View.VISIBLE);

                // 状态
                switch(message.voiceType) {
                    // 播放
                    case 1:
                        // voiceType 1 animates the play frames and 2 animates the wait frames. Any
                        // other value shows the static voice selector.
                        AnimationDrawable player = GameUtils.buildAnimation(getVoicePlayFrames());

                        this.buttonViews[index].setBackgroundDrawable(player);

                        player.start();
                        break;
                    // 等待
                    case 2:
                        AnimationDrawable waiting = GameUtils.buildAnimation(getVoiceWaitFrames());

                        this.buttonViews[index].setBackgroundDrawable(waiting);

                        waiting.start();
                        break;
                    default:
                        this.buttonViews[index].setBackgroundResource(R.drawable.button_selector_voice);
                        break;
                }

                // 点击
                this.buttonViews[index].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        // Playback receives the whole message, which carries voiceUrl, through the
                        // main UI's voice recorder.
                        GameActivity.instance.tipManager.getMainUi().voiceRecorder.playVoice(message);
                    }
                });

                // Returning here skips the emote branch, so voice takes precedence over an emote.
                return;
            }

            // 按钮(表情文件)
            if (message.hasEmote) {
                Bitmap bitmap;
                // For emotes, content holds the three-digit code left by ChatMessage.setFromPacket
                // and is used as the image name. The text view was cleared above.
                bitmap = ImageLoader.loadImageAsync(message.content.toString(), SpriteType.emotion, null);

                this.buttonViews[index].setBackground(new BitmapDrawable(GameActivity.instance.getResources(), bitmap));
                // Clearing the listener stops a recycled button from keeping a show or voice
                // handler from an earlier row.
                this.buttonViews[index].setOnClickListener(null);
                this.buttonViews[index].setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps open the popup only for another player's ordinary message. System, own,
            // campaign and show-item rows are ignored.
            if (this.message.isSystem) {
                return;
            }

            if (this.message.userId == UserSession.playerId) {
                return;
            }

            if (this.message.hasCampaign || this.message.hasShowItem) {
                return;
            }

            ChatAdapter.getChatSource(ChatAdapter.this).showPlayer(this.message);
        }
    }
}

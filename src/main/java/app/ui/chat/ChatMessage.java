/*
 * Turns a ChatPacket into display fields for one chat row: clickable content, a name line built
 * from string templates, a colour by channel or highlight, and flags for voice, emote, show
 * button, campaign and show item. setFromPacket rewrites content for emote and mention commands,
 * and it overwrites data.content in the packet itself. Sender fields are filled only for
 * non-system messages. setSystemText builds a local system message stamped with server time.
 * ChatAdapter.ViewHolder.bind reads these fields to draw the row.
 */
package app.ui.chat;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.game.action.GameUtils;
import app.game.action.LinkTextBuilder;
import app.game.hud.CountdownView;
import app.net.UserSession;
import app.net.chat.ChatPacket;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessage {
    /**
     * 展示按钮的ID
     */
    public long emoteId = -1;
    /**
     * 消息类型
     */
    public int type;
    /**
     * 频道类型
     */
    public int channel;
    /**
     * 玩家ID
     */
    public long senderId;
    /**
     * 显示名称
     */
    public String displayText;
    /**
     * 内容颜色
     */
    public int textColor;
    /**
     * 玩家名称
     */
    public String senderName;
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 消息内容
     */
    public SpannableStringBuilder content;
    /**
     * 时间
     */
    public long time;
    /**
     * 消息时间
     */
    public long timestamp;
    /**
     * 是否有语音
     */
    public boolean hasVoice = false;
    /**
     * 语音链接
     */
    public String voiceUrl;
    /**
     * 是否显示展示按钮
     */
    public boolean hasExtraButton = false;
    /**
     * 是否有表情
     */
    public boolean hasEmote;
    /**
     * VIP
     */
    public byte vip;
    /**
     * 等级
     */
    public int level;
    /**
     * 头像
     */
    public int icon;
    /**
     * 联盟名称
     */
    public String unionName;
    /**
     * 联盟ID
     */
    public long unionId;
    /**
     * 职位
     */
    public String titleName;
    /**
     * 系统消息
     */
    public boolean isSystem = false;
    /**
     * 运营活动
     */
    public boolean hasCampaign;
    /**
     * 运营活动ID
     */
    public int campaignId;
    /**
     * 运营活动名称
     */
    public String campaignName;
    /**
     * 展示物品ID
     */
    public long showItemId;
    /**
     * 展示物品名称
     */
    public String showItemName;
    /**
     * Copied from the packet for player messages. Together with hasCampaign, it switches the row
     * to the tip layout and disables player clicks.
     */
    public boolean hasShowItem;
    /**
     * 次等级
     */
    public byte rank;
    /**
     * 语音播放状态
     */
    public byte voiceType;
    /**
     * 称号
     */
    public String titleText;
    /**
     * 提示名称模板
     */
    public final String nameTemplate;
    /**
     * 提示联盟模板
     */
    public final String titleTemplate;
    /**
     * 提示活动模板
     */
    public final String campaignTemplate;

    /**
     * 构造聊天消息
     */
    public ChatMessage() {
        // The templates are read from GameActivity.instance, so a ChatMessage can only be built
        // once that activity is set.
        GameActivity activity = GameActivity.instance;

        this.nameTemplate = activity.getString(R.string.S09933);
        this.titleTemplate = activity.getString(R.string.S09935);
        this.campaignTemplate = activity.getString(R.string.S09936);
    }

    /**
     * 从数据通信包解析消息
     * @param data
     */
    public void setFromPacket(ChatPacket data) {
        GameActivity activity = GameActivity.instance;

        this.type = data.type;
        this.channel = data.channel;

        // 玩家ID
        this.senderId = data.senderId;

        // 时间
        this.timestamp = data.timestamp;

        // 系统消息
        this.isSystem = data.isSystem;

        // 将消息内容添加到ChatItem中去(字符串)
        this.content = LinkTextBuilder.buildClickableText(data.content);

        // 处理消息内容是表情/系统消息
        if (data.content != null && Pattern.matches("#:emote:(\\d{3})", data.content)) {
            // Example: content "#:emote:012" matches as a whole. group() is the full command and
            // group(1) is "012", and the built text from 0 to the command's length is replaced
            // with "012". The adapter then loads that code as an emotion image.
            String regx = "#:emote:(\\d{3})";
            Pattern p = Pattern.compile(regx);
            Matcher m = p.matcher(data.content);

            if (m.find()) {
                // 获取表情命令前缀
                String prefix = m.group();

                // 获取表情命令
                data.content = m.group(1);

                // 替换表情命令
                this.content.replace(0, prefix.length(), data.content);

                // 设置标记
                this.hasEmote = true;
            }
        }
        // 解析 @ 提及
        else if (data.content != null && Pattern.matches("#:mention:((\\d+),(.*+))", data.content)) {
            // The test above requires the whole content to be a mention; this shorter pattern
            // captures only the prefix up to the comma. Example: "#:mention:42,Bob" gives prefix
            // "#:mention:42,", and split yields "" and "Bob". The content becomes "@Bob", coloured
            // over all 4 characters.
            String regx = "#:mention:((\\d+),)";
            Pattern pattern = Pattern.compile(regx);
            Matcher matcher = pattern.matcher(data.content);

            if (matcher.find()) {
                // 获取命令前缀
                String prefix = matcher.group(0);

                // 分割命令
                String[] contents = data.content.split(prefix);

                // If nothing follows the comma, split yields fewer than two parts, and the content
                // stays as LinkTextBuilder built it.
                if (contents.length > 1) {
                    // 玩家昵称
                    data.content = "@" + contents[1];

                    // 替换临时填充的id部分
                    this.content.replace(0, this.content.length(), data.content);

                    // 设置颜色
                    this.content.setSpan(new ForegroundColorSpan(0xFFFF9000), 0, data.content.length(), 0);
                }

            }
        }

        // 玩家信息
        if (this.isSystem) {
            // 名称
            this.displayText = activity.getString(R.string.S09934);

            // 颜色
            this.textColor = GameUtils.parseColor(data.color);

            // 等级
            this.level = data.level;

            // 默认ID
            this.emoteId = -1;
        }
        // 玩家消息
        else {
            // 名称
            this.senderName = data.senderName;

            // 用户ID
            this.userId = data.userId;

            // 时间
            this.time = data.time;

            // VIP
            this.vip = data.vip;

            // 次等级
            this.rank = data.rank;

            // 联盟
            this.unionName = data.unionName;

            // 联盟ID
            this.unionId = data.unionId;

            // 职位
            this.titleName = data.titleName;

            // 称号
            this.titleText = TextUtils.isEmpty(data.titleText) ? data.fallbackTitleText : data.titleText;

            // 按频道设置颜色
            switch(this.channel) {
                // Channels 0 and 1 put senderName into the name template and take the packet icon.
                // Channel 2 drops titleName and picks one of three templates. Channel 4 shows the
                // bare senderName and stores campaignName instead of an icon. Any other channel
                // leaves displayText and textColor as they were.
                case 0:
                    this.displayText = String.format(this.nameTemplate, this.senderName);
                    this.textColor = 0xFFE2E2E2;
                    this.icon = data.icon;
                    break;
                case 1:
                    this.displayText = String.format(this.nameTemplate, this.senderName);
                    this.textColor = 0xFF94EB36;
                    this.icon = data.icon;
                    break;
                case 2:
                    // 不显示职位
                    this.titleName = null;

                    if (this.unionId == UserSession.playerId) {
                        this.displayText = String.format(this.campaignTemplate, this.senderName);
                    }
                    else if (this.userId == UserSession.playerId) {
                        this.displayText = String.format(this.titleTemplate, this.unionName);
                    } else {
                        this.displayText = String.format(this.nameTemplate, this.senderName);
                    }

                    this.textColor = 0xFFF770FC;
                    this.icon = data.icon;
                    break;
                case 4:
                    this.displayText = this.senderName;
                    this.textColor = 0xFFFFD800;
                    this.campaignName = data.campaignName;
                    break;
            }

            // highlight 大于等于 1 时使用统一颜色
            if ((data.highlight > 1 ? 1 : data.highlight) == 1) {
                // Example: highlight 3 is clamped to 1 and gets this colour, and so does 1. A
                // value of 0 or below keeps the channel colour.
                this.textColor = 0xFFFFD500;
            }

            // 展示按钮
            if (this.hasExtraButton = data.hasExtraButton) {
                // The assignment inside the condition copies the packet flag and tests it in one
                // step. emoteId is taken only when the show button is on; otherwise it keeps its
                // prior value, -1 by default.
                this.emoteId = data.emoteId;
            }

            // 语音
            if (this.hasVoice = data.hasVoice) {
                this.voiceUrl = data.voiceUrl;
                // For voice messages the text is replaced with a fixed localized label, and the
                // adapter adds a voice button next to it.
                this.content = LinkTextBuilder.buildClickableText(activity.getString(R.string.voice_message_str));
            }

            // 运营活动
            if (this.hasCampaign = data.hasCampaign) {
                this.campaignId = data.campaignId;
            }

            // 展示物品
            if (this.hasShowItem = data.hasShowItem) {
                this.showItemId = data.showItemId;
                this.showItemName = data.showItemName;
            }
        }
    }

    /**
     * 设置为系统消息
     * @param content
     */
    public void setSystemText(String content) {
        // Fills a locally made system message: senderId -1, channel 0, the highlight colour and
        // the current server time. Flags such as hasVoice or hasEmote are left as they are.
        this.senderId = -1;
        this.type = 0;
        this.displayText = GameActivity.instance.getString(R.string.S09934);
        this.channel = 0;
        this.textColor = 0xFFFFD500;
        this.level = 0;
        this.emoteId = -1;
        this.content = LinkTextBuilder.buildClickableText(content);
        this.timestamp = CountdownView.getServerTime();
        this.isSystem = true;
    }
}

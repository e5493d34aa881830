/*
 * Routes chat records into four history buffers by message type: 0 near, 1 alliance, 2 private and
 * 4 world, while type 3 is stored nowhere. Live pushes from the 6003, 6004, 6011, 6015, 6017 and
 * 6018 replies go through receiveMessage. It also feeds the main scene, copies alliance and
 * private messages into near while showWorld is set, notifies for private messages and scrolls the
 * chat panel. History pages from the 6016 reply go through processPage and dispatch. init resets
 * the buffers and registers on the push replies, and a 6019 reply runs it again.
 */
package app.battle.model2;

import app.chat.ui.ChatPanel;
import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.chat.ChannelSyncReply;
import app.net.chat.ChatPushA;
import app.net.chat.ChatPushB;
import app.net.chat.ChatPushC;
import app.net.chat.ChatPushD;
import app.net.chat.ChatPushE;
import app.net.chat.ChatPushF;
import app.net.chat.ChatPushG;
import app.net.request.FileDownloadRequest;
import app.net.chat.MessageBucket;
import app.net.chat.MessageRecord;
import app.notification.NotificationHelper;
import app.ui.chat.ChatMessage;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatMessageDispatcher implements ProtocolListener {
    /**
     * Static, so every dispatcher shares it; each constructor call resets it to true.
     */
    public static boolean showWorld = false;

    /**
     * Gates the toasts and dialog shown for failed 6016 replies; requestLoad turns it on and
     * clearAllChannels turns it off.
     */
    public boolean notifyEnabled = false;
    public EventHistory nearChannel = new EventHistory();
    public EventHistory allianceChannel = new EventHistory();
    public EventHistory privateChannel = new EventHistory();
    public EventHistory worldChannel = new EventHistory();

    public ChatMessageDispatcher() {
        showWorld = true;
    }

    /**
     * Page-loading path: force is false, so each message is stored at the given placement whatever
     * state the buffer is in. Unlike receiveMessage, nothing is copied into near or shown in the
     * main scene, and type 0 is skipped while showWorld is false.
     */
    public final void dispatch(MessageRecord recordMessage, Placement placement) {
        ChatMessage message = new ChatMessage();
        message.setFromPacket(recordMessage);

        switch (message.type) {
            case 0:
                if (!showWorld) {
                    return;
                }
                addToNearChannel(message, placement, false);
                return;

            case 1:
                addToAllianceChannel(message, placement, false);
                return;

            case 2:
                addToPrivateChannel(message, placement, false);
                return;

            case 3:
                return;

            case 4:
                addToWorldChannel(message, placement, false);
                return;
        }
    }

    /**
     * result picks the scroll: 0 leaves the panel alone, 1 calls scrollToLatest(false), and 2,
     * used only for private messages, calls scrollToLatest(true). Types outside 0 to 4 are ignored
     * with result 0.
     */
    public final void receiveMessage(MessageRecord recordMessage) {
        int result = 0;
        ChatMessage message = new ChatMessage();
        message.setFromPacket(recordMessage);

        switch (message.type) {
            case 0:
                if (!showWorld) {
                    // Setting message to null suppresses the notification; only type 2 keeps it,
                    // so only private messages notify.
                    message = null;
                    result = 0;
                    break;
                }
                this.addToNearChannel(message, Placement.LAST, true);
                MainSceneUi.getInstance().handleChatMessage(message);
                result = 1;
                message = null;
                break;

            // Alliance messages always go into their own buffer and into near only while showWorld
            // is set.
            case 1:
                this.addToAllianceChannel(message, Placement.LAST, true);
                if (showWorld) {
                    this.addToNearChannel(message, Placement.LAST, true);
                    MainSceneUi.getInstance().handleChatMessage(message);
                }

                result = 1;
                message = null;
                break;

            case 2:
                this.addToPrivateChannel(message, Placement.LAST, true);

                if (showWorld) {
                    addToNearChannel(message, Placement.LAST, true);
                    MainSceneUi.getInstance().handleChatMessage(message);
                }

                result = 2;
                break;

            case 3:
                message = null;
                result = 0;
                break;

            // World messages stay in the world buffer only and are not passed to the main scene.
            case 4:
                this.addToWorldChannel(message, Placement.LAST, true);
                message = null;
                result = 1;
                break;

            default:
                message = null;
                break;
        }

        if (message != null) {
            // The text is the message's displayText followed directly by its content, with no
            // separator.
            NotificationHelper.showNotificationText(R.string.nv01s161, message.displayText + message.content);
        }

        if (result == 2) {
            GameActivity.instance.tipManager.getChatPanel().scrollToLatest(true);
            return;
        }

        if (result == 1) {
            GameActivity.instance.tipManager.getChatPanel().scrollToLatest(false);
        }
    }

    /**
     * With force set (live messages), the message is stored only when the buffer's current time
     * equals its last time. Otherwise a LAST message just sets the current time to
     * message.senderId and is not stored, while a FIRST one falls through and is stored. Without
     * force, every message is stored. The three methods below apply the same rule to their own
     * buffers.
     */
    public final void addToWorldChannel(ChatMessage message, Placement placement, boolean force) {
        if (force) {
            if (this.worldChannel.getCurrentTime() == this.worldChannel.getLastTime()) {
                this.worldChannel.add(message, placement, force);
                return;
            }

            if (placement == Placement.LAST) {
                this.worldChannel.setCurrentTime(message.senderId);
                return;
            }
        }

        this.worldChannel.add(message, placement, force);
    }

    public final void addToPrivateChannel(ChatMessage message, Placement placement, boolean force) {
        if (force) {
            if (this.privateChannel.getCurrentTime() == this.privateChannel.getLastTime()) {
                this.privateChannel.add(message, placement, force);
                return;
            }

            if (placement == Placement.LAST) {
                this.privateChannel.setCurrentTime(message.senderId);
                return;
            }
        }

        this.privateChannel.add(message, placement, force);
    }

    public final void addToAllianceChannel(ChatMessage message, Placement placement, boolean force) {
        if (force) {
            if (this.allianceChannel.getCurrentTime() == this.allianceChannel.getLastTime()) {
                this.allianceChannel.add(message, placement, force);
                return;
            }

            if (placement == Placement.LAST) {
                this.allianceChannel.setCurrentTime(message.senderId);
                return;
            }
        }

        this.allianceChannel.add(message, placement, force);
    }

    public final void addToNearChannel(ChatMessage message, Placement placement, boolean force) {
        if (force) {
            if (this.nearChannel.getCurrentTime() == this.nearChannel.getLastTime()) {
                this.nearChannel.add(message, placement, force);
                return;
            }

            if (placement == Placement.LAST) {
                this.nearChannel.setCurrentTime(message.senderId);
                return;
            }
        }

        this.nearChannel.add(message, placement, force);
    }

    /**
     * Adds a local system line saying whether world chat is shown; force is false, so it is stored
     * whatever the near buffer's state.
     */
    public final void addWorldToggleMessage() {
        ChatMessage message = new ChatMessage();
        int id = showWorld ? R.string.show_world_msg : R.string.hide_world_msg;
        message.setSystemText(GameActivity.instance.getString(id));
        addToNearChannel(message, Placement.LAST, false);
    }

    /**
     * Order matters: the buffers and main-scene chat are cleared and the panel is told that zero
     * messages loaded. Then the first line is added, any pages already waiting in the 6016 buckets
     * are applied after it, and only then are listeners set on the push replies.
     */
    public void init() {
        this.nearChannel.clear();
        this.allianceChannel.clear();
        this.privateChannel.clear();
        this.worldChannel.clear();

        MainSceneUi.getInstance().clearChat();
        GameActivity.instance.tipManager.getChatPanel().onMessagesLoaded(0, Placement.LAST);

        // With world chat shown, the first near line is the system text held in the 6001 reply;
        // otherwise it is the toggle notice.
        if (showWorld) {
            FileDownloadRequest systemInfo = (FileDownloadRequest) GameData.getInstance().getProtocol(6001);
            ChatMessage message = new ChatMessage();
            message.setSystemText(systemInfo.systemText);
            this.addToNearChannel(message, Placement.LAST, true);
            MainSceneUi.getInstance().handleChatMessage(message);
        } else {
            this.addWorldToggleMessage();
        }

        this.applyPendingPages();

        ((ChatPushA) GameData.getInstance().getProtocol(6003)).setListener(this);
        ((ChatPushB) GameData.getInstance().getProtocol(6004)).setListener(this);
        ((ChatPushC) GameData.getInstance().getProtocol(6011)).setListener(this);
        ((ChatPushD) GameData.getInstance().getProtocol(6015)).setListener(this);
        ((ChatPushE) GameData.getInstance().getProtocol(6017)).setListener(this);
        ((ChatPushF) GameData.getInstance().getProtocol(6018)).setListener(this);
        ((ChatPushG) GameData.getInstance().getProtocol(6019)).setListener(this);
    }

    /**
     * Empties only the alliance buffer and scrolls the panel as result 1 does in receiveMessage.
     */
    public void clearAlliance() {
        this.allianceChannel.clear();
        GameActivity.instance.tipManager.getChatPanel().scrollToLatest(false);
    }

    public void requestLoad(byte direction, int type) {
        this.requestChannel(direction, type, true);
    }

    /**
     * direction 1 starts from the buffer's last time and any other value from its first time. For
     * example, requestChannel((byte) 1, 1, true) requests type 1 from
     * allianceChannel.getLastTime(). The answer arrives in onProtocolFinished under 6016.
     */
    public void requestChannel(byte direction, int type, boolean notify) {
        long startTimestamp;
        ChannelSyncReply channelSyncReply;
        this.notifyEnabled = notify;
        channelSyncReply = (ChannelSyncReply) GameData.getInstance().getProtocol(6016);

        switch (type) {
            case 0:
                startTimestamp = (direction != 1) ? this.nearChannel.getFirstTime() : this.nearChannel.getLastTime();
                channelSyncReply.request(type, startTimestamp, direction);
                break;

            case 1:
                startTimestamp = (direction != 1) ? this.allianceChannel.getFirstTime() : this.allianceChannel.getLastTime();
                channelSyncReply.request(type, startTimestamp, direction);
                break;

            case 2:
                startTimestamp = (direction != 1) ? this.privateChannel.getFirstTime() : this.privateChannel.getLastTime();
                channelSyncReply.request(type, startTimestamp, direction);
                break;

            // No request is set up for type 3 or unknown types, yet the send below runs for every
            // type.
            case 3:
                break;

            case 4:
                startTimestamp = (direction != 1) ? this.worldChannel.getFirstTime() : this.worldChannel.getLastTime();
                channelSyncReply.request(type, startTimestamp, direction);
                break;

            default:
                break;
        }
        GameData.getInstance().send(true, this, 6016);
    }

    /**
     * True when the buffer's last time equals its current time; type 3 and unknown types count as
     * true.
     */
    public boolean isChannelExhausted(int type) {
        boolean result = false;

        switch (type) {
            case 0:
                result = this.nearChannel.getLastTime() == this.nearChannel.getCurrentTime();
                break;

            case 1:
                result = this.allianceChannel.getLastTime() == this.allianceChannel.getCurrentTime();
                break;

            case 2:
                result = this.privateChannel.getLastTime() == this.privateChannel.getCurrentTime();
                break;

            case 3:
                result = true;
                break;

            case 4:
                result = this.worldChannel.getLastTime() == this.worldChannel.getCurrentTime();
                break;

            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Each buffer whose current time differs from its last time is cleared and requested again
     * from start -1 with direction 0, each in its own 6016 send, in the order private, alliance,
     * near, world. Error messages stay hidden because notifyEnabled is turned off first.
     */
    public void clearAllChannels() {
        this.notifyEnabled = false;
        ChannelSyncReply channelSyncReply = (ChannelSyncReply) GameData.getInstance().getProtocol(6016);

        if (this.privateChannel.getCurrentTime() != this.privateChannel.getLastTime()) {
            this.privateChannel.clear();
            channelSyncReply.request(2, -1L, (byte) 0);
            GameData.getInstance().send(true, this, 6016);
        }
        if (this.allianceChannel.getCurrentTime() != this.allianceChannel.getLastTime()) {
            this.allianceChannel.clear();
            channelSyncReply.request(1, -1L, (byte) 0);
            GameData.getInstance().send(true, this, 6016);
        }

        if (this.nearChannel.getCurrentTime() != this.nearChannel.getLastTime()) {
            this.nearChannel.clear();
            channelSyncReply.request(0, -1L, (byte) 0);
            GameData.getInstance().send(true, this, 6016);
        }

        if (this.worldChannel.getCurrentTime() != this.worldChannel.getLastTime()) {
            this.worldChannel.clear();
            channelSyncReply.request(4, -1L, (byte) 0);
            GameData.getInstance().send(true, this, 6016);
        }
    }

    /**
     * Drains whatever the four 6016 buckets already hold, near first and world last.
     */
    public final void applyPendingPages() {
        ChannelSyncReply syncReply = (ChannelSyncReply) GameData.getInstance().getProtocol(6016);
        this.processPage(syncReply.nearBucket);
        this.processPage(syncReply.allianceBucket);
        this.processPage(syncReply.privateBucket);
        this.processPage(syncReply.worldBucket);
    }

    public final void processPage(MessageBucket bucket) {
        int size;
        int i;
        ChatPanel chatPanel = GameActivity.instance.tipManager.getChatPanel();
        // Bucket order 0 places messages first; any other value places them last.
        Placement placement = bucket.order == 0 ? Placement.FIRST : Placement.LAST;
        MessageTimeComparator messageTimeComparator = new MessageTimeComparator();
        Collections.sort(bucket.messages, messageTimeComparator);

        // Because the list is sorted newest first and reversed only for LAST, LAST pages are
        // dispatched oldest first and FIRST pages newest first. For example, times 3, 1, 2 go out
        // as 1, 2, 3 for LAST and 3, 2, 1 for FIRST.
        if (placement != Placement.FIRST && placement == Placement.LAST) {
            Collections.reverse(bucket.messages);
        }

        // The copy is dispatched while the bucket's own list is emptied, so calling processPage
        // again on the same bucket finds nothing.
        ArrayList<MessageRecord> arrayList = (ArrayList) bucket.messages.clone();
        bucket.messages.clear();
        size = arrayList.size();
        i = 0;

        while (i < size) {
            MessageRecord record = arrayList.get(i);
            this.dispatch(record, placement);
            ++i;
        }

        // size counts every record in the page, including those dispatch drops (type 3, or type 0
        // while showWorld is false).
        chatPanel.onMessagesLoaded(size, placement);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        int i;
        int size;
        // Replies are keyed on protocolId.
        switch (protocol.protocolId) {
            case 6015: {
                // Push replies are handled only when stateCode is 1. The pending list is copied
                // and emptied so that the next finish of the same reply does not repeat these
                // records. The 6003, 6004, 6011, 6017 and 6018 cases below work the same way.
                if (protocol.stateCode != 1) {
                    break;
                }
                ChatPushD pushD = (ChatPushD) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) pushD.pending.clone();
                pushD.pending.clear();
                i = 0;
                size = arrayList.size();

                while (i < size) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                    ++i;
                }
                break;
            }

            case 6016: {
                ChannelSyncReply syncReply = (ChannelSyncReply) protocol;
                ChatPanel chatPanel = GameActivity.instance.tipManager.getChatPanel();
                int stateCode = syncReply.stateCode;

                // States -1 and 2 toast the reply's message and -10 shows a fixed dialog, each
                // only when notifyEnabled is set. All three then fall through to tell the panel
                // that no messages loaded.
                if (stateCode == -1) {
                    if (notifyEnabled) {
                        MainSceneUi.getInstance().animToast.show(syncReply.message);
                    }
                } else if (stateCode == -10) {
                    if (notifyEnabled) {
                        DialogHelper.showMessageRes(R.string.nv01s117, null);
                    }
                } else if (stateCode == 2) {
                    if (notifyEnabled) {
                        MainSceneUi.getInstance().animToast.show(syncReply.message);
                    }
                } else {
                    MessageBucket bucket;
                    // bucketIndex 3 or any unknown value returns without touching the panel.
                    switch (syncReply.bucketIndex) {
                        case 0:
                            bucket = syncReply.nearBucket;
                            break;

                        case 1:
                            bucket = syncReply.allianceBucket;
                            break;

                        case 2:
                            bucket = syncReply.privateBucket;
                            break;

                        default:
                            return;

                        case 4:
                            bucket = syncReply.worldBucket;
                            break;
                    }

                    // a loaded page reports its own count, so the empty notice is skipped
                    this.processPage(bucket);
                    break;
                }

                chatPanel.onMessagesLoaded(0, Placement.FIRST);
                break;
            }

            case 6018: {
                if (protocol.stateCode != 1) {
                    break;
                }

                ChatPushF ChatPushFJavaBean = (ChatPushF) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) ChatPushFJavaBean.pending.clone();
                ChatPushFJavaBean.pending.clear();
                i = 0;
                size = arrayList.size();

                while (i < size) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                    ++i;
                }
                break;
            }

            case 6017: {
                if (protocol.stateCode != 1) {
                    break;
                }
                ChatPushE ChatPushEJavaBean = (ChatPushE) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) ChatPushEJavaBean.pending.clone();
                ChatPushEJavaBean.pending.clear();

                for (i = 0; i < arrayList.size(); ++i) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                }
                break;
            }

            case 6003: {
                if (protocol.stateCode != 1) {
                    break;
                }
                ChatPushA pushA = (ChatPushA) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) pushA.pending.clone();
                pushA.pending.clear();

                for (i = 0; i < arrayList.size(); ++i) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                }
                break;
            }

            case 6004: {
                if (protocol.stateCode != 1) {
                    break;
                }
                ChatPushB pushB = (ChatPushB) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) pushB.pending.clone();
                pushB.pending.clear();

                for (i = 0; i < arrayList.size(); ++i) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                }
                break;
            }

            case 6011: {
                if (protocol.stateCode != 1) {
                    break;
                }

                ChatPushC pushC = (ChatPushC) protocol;
                ArrayList<MessageRecord> arrayList = (ArrayList) pushC.pending.clone();
                pushC.pending.clear();

                for (i = 0; i < arrayList.size(); ++i) {
                    MessageRecord record = arrayList.get(i);
                    this.receiveMessage(record);
                }
                break;
            }

            // Closes the chat panel if it is the top window, then rebuilds all buffers through
            // init.
            case 6019:
                if (GameActivity.instance.windowManager.getTopWindow() instanceof ChatPanel) {
                    GameActivity.instance.windowManager.dismissTop();
                }

                this.init();
                break;
            default:
                break;
        }
    }

    /**
     * Orders records newest first: the larger time sorts earlier, and equal times compare as 0, so
     * the stable Collections.sort keeps their page order.
     */
    public class MessageTimeComparator implements Comparator<MessageRecord> {
        @Override
        public int compare(MessageRecord first, MessageRecord second) {
            if (first.time > second.time) {
                return -1;
            }

            if (first.time < second.time) {
                return 1;
            }

            return 0;
        }
    }
}

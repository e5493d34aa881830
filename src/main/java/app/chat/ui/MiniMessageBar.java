/*
 * Drives a two-row chat ticker. The first row cycles through the messages stored in GameData, in
 * the highlight color, and the second row shows the newest message passed to addMessage.
 * getInstance creates one shared instance and refreshes it on every call. refresh registers the
 * bar with SecondTicker when there are two or more stored messages, and update then moves the
 * first row on every sixth notification. Tapping the bar opens the ChatPanel window.
 */
package app.chat.ui;

import app.net.GameData;
import app.net.chat.ChatMessageData;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.chat.ChatMessage;
import app.game.action.SoundPlayer;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MiniMessageBar implements Observer {
    public static MiniMessageBar instance;
    public ViewGroup container;
    public TextSwitcher line1Switcher;
    public TextSwitcher line2Switcher;
    /**
     * The counter starts at 5, so the first update pushes it past the threshold and the first row
     * rotates at once.
     */
    public int tickCounter = 5;
    /**
     * This is the index of the stored message that the first row shows, but refresh always shows
     * index 0 without resetting this field.
     */
    public int messageIndex = 0;
    /**
     * This is true when GameData holds at least one stored message, and it changes how
     * showLatestMessages uses the first row.
     */
    public boolean hasMessages = false;
    /**
     * The list holds at most the two newest messages given to addMessage.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public final int highlightColor = GameActivity.instance.getResources().getColor(R.color.green);

    public MiniMessageBar(ViewGroup panel) {
        ArrayList<app.net.chat.ChatMessage> storedMessages = ((ChatMessageData) GameData.getInstance().getData(13002)).messages;
        this.hasMessages = (storedMessages == null || storedMessages.isEmpty()) ? false : true;
        this.container = panel;
        this.line1Switcher = (TextSwitcher) panel.findViewById(R.id.chat_minimsg_1);
        this.line2Switcher = (TextSwitcher) panel.findViewById(R.id.chat_minimsg_2);
        this.line1Switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = (TextView) View.inflate(GameActivity.instance, R.layout.content_text_layout, null);
                // Only first-row views get the highlight color here; second-row colors come from
                // each message through setStyledText.
                textView.setTextColor(MiniMessageBar.getHighlightColor(MiniMessageBar.this));
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });
        this.line1Switcher.setInAnimation(AnimationUtils.loadAnimation(GameActivity.instance, android.R.anim.slide_in_left));
        this.line1Switcher.setOutAnimation(AnimationUtils.loadAnimation(GameActivity.instance, android.R.anim.slide_out_right));
        this.line2Switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = (TextView) View.inflate(GameActivity.instance, R.layout.content_text_layout, null);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });
        this.line2Switcher.setInAnimation(AnimationUtils.loadAnimation(GameActivity.instance, android.R.anim.slide_in_left));
        this.line2Switcher.setOutAnimation(AnimationUtils.loadAnimation(GameActivity.instance, android.R.anim.slide_out_right));
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.windowManager.open(ChatPanel.getInstance());
            }
        });
    }

    public static int getHighlightColor(MiniMessageBar target) {
        return target.highlightColor;
    }

    /**
     * The panel is used only when the instance is first built; later calls ignore it and just
     * refresh the existing bar.
     */
    public static MiniMessageBar getInstance(ViewGroup panel) {
        if (instance == null) {
            instance = new MiniMessageBar(panel);
        }
        instance.refresh();
        return instance;
    }

    public void addMessage(ChatMessage entry) {
        this.messages.add(entry);
        // Trimming from the front keeps the two most recent messages: adding A, B and C leaves [B,
        // C].
        if (this.messages.size() > 2) {
            this.messages.remove(0);
        }
        showLatestMessages();
    }

    public void clearMessages() {
        this.messages.clear();
    }

    public final SpannableStringBuilder buildMessageText(ChatMessage entry) {
        // The text is the sender text, a colon, then the content; for example, displayText "A" and
        // content "hi" give "A:hi".
        SpannableStringBuilder message = new SpannableStringBuilder(entry.displayText + ":");
        message.append(entry.content);
        return message;
    }

    public void refresh() {
        ChatMessageData chatData = (ChatMessageData) GameData.getInstance().getData(13002);
        this.hasMessages = (chatData.messages == null || chatData.messages.isEmpty()) ? false : true;
        if (this.hasMessages) {
            setPlainText(1, chatData.messages.get(0).text, this.highlightColor);
            if (chatData.messages.size() > 1) {
                // Cycling is needed only when there is more than one stored message, so a single
                // message stays fixed on the first row.
                SecondTicker.getInstance().registerObserver(EventCodes.MINI_MESSAGE_BAR_TICK, this);
                return;
            }
            return;
        }
        // With no stored messages the ticker stops and the first row is blanked.
        SecondTicker.getInstance().deleteObserver(this);
        this.line1Switcher.setText("");
    }

    public void reset() {
        this.line2Switcher.setText("");
        // When stored messages exist, refresh rewrites the first row, so it is not blanked here
        // first.
        if (!this.hasMessages) {
            this.line1Switcher.setText("");
        }
        refresh();
    }

    public void setContainerVisibility(int visibility) {
        this.container.setVisibility(visibility);
    }

    public void showLatestMessages() {
        if (this.messages.size() > 0) {
            // When stored messages hold the first row, or only one added message exists, only the
            // second row changes. Otherwise the older of the two added messages moves to the first
            // row, so [B, C] shows B above C.
            if (this.hasMessages || this.messages.size() <= 1) {
                ChatMessage last = this.messages.get(this.messages.size() - 1);
                setStyledText(2, buildMessageText(last), last.textColor);
                return;
            }
            ChatMessage last = this.messages.get(this.messages.size() - 1);
            setStyledText(2, buildMessageText(last), last.textColor);
            ChatMessage swap = this.messages.get(this.messages.size() - 2);
            setStyledText(1, buildMessageText(swap), swap.textColor);
        }
    }

    /**
     * colorRes is passed straight to setTextColor, so it must be a color value, and rows other
     * than 1 or 2 are ignored.
     */
    public final void setStyledText(int row, SpannableStringBuilder content, int colorRes) {
        TextSwitcher switcher;
        // setText writes into the switcher's next view before swapping it in, so the color must go
        // on that view and not on the one currently shown.
        switch (row) {
            case 1:
                ((TextView) this.line1Switcher.getNextView()).setTextColor(colorRes);
                switcher = this.line1Switcher;
                break;
            case 2:
                ((TextView) this.line2Switcher.getNextView()).setTextColor(colorRes);
                switcher = this.line2Switcher;
                break;
            default:
                return;
        }
        switcher.setText(content);
    }

    public final void setPlainText(int row, String text, int colorRes) {
        TextSwitcher switcher;
        switch (row) {
            case 1:
                ((TextView) this.line1Switcher.getNextView()).setTextColor(colorRes);
                switcher = this.line1Switcher;
                break;
            case 2:
                ((TextView) this.line2Switcher.getNextView()).setTextColor(colorRes);
                switcher = this.line2Switcher;
                break;
            default:
                return;
        }
        switcher.setText(text);
    }

    @Override
    public void update(Observable observable, Object data) {
        ChatMessageData chatData = (ChatMessageData) GameData.getInstance().getData(13002);
        if (chatData.messages == null || chatData.messages.isEmpty()) {
            this.hasMessages = false;
            return;
        }
        // With 3 stored messages and the counter at 5, the next call resets the counter to 0 and
        // moves the index from 0 to 1. It then takes six more calls to reach index 2, and another
        // six to wrap back to 0.
        this.tickCounter++;
        if (this.tickCounter > 5) {
            this.tickCounter = 0;
            int i = this.messageIndex;
            this.messageIndex = i + 1;
            if (this.messageIndex >= chatData.messages.size()) {
                this.messageIndex = 0;
            }
            try {
                setPlainText(1, chatData.messages.get(this.messageIndex).text, this.highlightColor);
            } catch (Exception e) {
                this.messageIndex = 0;
            }
        }
    }
}

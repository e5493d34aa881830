/*
 * A full-screen tabbed chat window. It shows per-channel message lists, an auto-rotating news
 * gallery and an input row for text or voice. The constructor reads shared game data and creates
 * the adapters, then calls getContentView() before setChannel and setChatType, since those use
 * view fields assigned in createContentView. The two chat-block fields of gameState choose between
 * an editable input and a button input. Both the send button and the keyboard send action go
 * through sendMessage, which hands the message either to the voice presenter or to a
 * VoiceMessageTask. Pull-to-refresh asks chatModel for more messages, and the result comes back
 * through onMessagesLoaded; getInstance keeps one shared panel and refreshes it on every call.
 */
package app.chat.ui;

import app.core.request.ActionFactory;
import app.request.ChatRequest;
import app.core.request.RequestCallback;
import app.battle.model2.ChatMessageDispatcher;
import app.battle.model2.Placement;
import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.chat.voice.VoicePlayerController;
import app.chat.voice.VoiceRecordListener;
import app.chat.voice.VoiceRecordPanel;
import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.game.action.SoundManager;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.chat.ChatMessage;
import app.net.chat.ChatMessageData;
import app.net.protocol.reply.ShareReportMessage;
import app.net.reward.CheckRewardData;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.chat.ChatAdapter;
import app.ui.chat.NewsAdapter;
import app.ui.dialog.TabWindow;
import app.ui.dialog2.NameInputDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.chat.IndicationDotList;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens to the per-second ticker as an Observer to rotate the news gallery, and to the voice
 * recorder as a VoiceRecordListener to pause and resume music and mark the input as voice.
 */
public class ChatPanel extends TabWindow implements Observer, VoiceRecordListener
{
    public ImageView arrowImage;
    public Button[] typeButtons;
    public RadioButton[] channelButtons;
    public PopupWindow popupWindow;
    /**
     * Current outgoing message type, passed to sendMessage. setChatType and setChannel only assign
     * 0 or 1; setTarget assigns 2.
     */
    public byte chatType = 0;
    /**
     * Channel shown in the list: one of 0, 1, 2 or 4 from the channel buttons. It is passed to the
     * adapter's setTab and to every chatModel.requestLoad call.
     */
    public byte currentChannel = 0;
    /**
     * Adapter item count at the last list update; scrollToLatest compares the last visible row
     * against it to decide whether to follow new messages.
     */
    public int lastListCount;
    public ChatMessageDispatcher chatModel;
    public static final int[] chatTypeButtonIds = new int[] { R.id.button_private, R.id.button_union, R.id.button_world };
    public static final int[] chatChannelButtonIds = new int[] { R.id.chat_world_button, R.id.chat_legion_button, R.id.chat_private_button, R.id.chat_campaign_button };
    public ViewGroup rootLayout;
    public PullToRefreshListView messageListPullView;
    public MessageSender messageSender;
    public ChatAdapter messageAdapter;
    public View voiceInfoView;
    public VoiceRecordPanel voicePresenter;
    public ListView messageListView;
    /**
     * Report id attached to the next message; -1 means none. setInputText sets it, any edit of the
     * input text resets it, and sendMessage sends as media whenever it is not -1.
     */
    public long replyId = -1L;
    public Button messageInputButton;
    public GradientTextView titleView;
    public Button sendButton;
    public Button chatTypeButton;
    public long targetId;
    public String targetName;
    public Gallery chatNewsGallery;
    /**
     * Ticks since the news gallery last changed page; update rotates after more than five, and a
     * manual gallery selection resets it to 0.
     */
    public int switchCounter = 0;
    public int pageIndex = 0;
    /**
     * True only when the shared message list is non-null and non-empty; it decides whether the
     * news gallery and dots or the plain title are shown.
     */
    public boolean hasChannels = false;
    public IndicationDotList dotView;
    public NewsAdapter chatAdapter;
    public EditText messageInputEdit;
    /**
     * Set by appendVoiceTag after a recording finishes and cleared by any edit of the input;
     * sendMessage uses it to choose the voice path over the text path.
     */
    public boolean voiceMode = false;
    /**
     * Read once at construction. Whenever both chatBlocked and chatBlockTime are 0, the panel uses
     * the editable text field with voice; otherwise it uses a button as input.
     */
    public CheckRewardData gameState = (CheckRewardData) GameData.getInstance().getData(6);
    public ViewGroup bottomLayoutParent;
    public VoicePlayerController voiceRecorder;
    public Button emojiButton;
    public Button soundButton;
    public PlayerPopup keyboardHelper;
    public EmojiPopup emojiHelper;
    /**
     * Geometry of the type-selection popup, fixed at construction. popupY places it 45dp above the
     * bottom of the short screen side: with a 1080px side and 3px per dp, height 480 and y = 1080
     * - 480 - 135 = 465.
     */
    public final int popupWidth;
    public final int popupHeight;
    public final int popupX;
    public final int popupY;

    //顶部弹出选框点击监听器
    public class TypeButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            SoundPlayer.playButtonSound((byte) 0);
            // The popup is closed before acting, so the name dialog or type change is never shown
            // under it.
            dismissChatPopup();

            int id = v.getId();

            // The first type button opens a name prompt whose result goes to
            // messageSender.onResult; it does not change chatType itself.
            if (id == chatTypeButtonIds[0])
            {
                //私聊
                NameInputDialog dialog = new NameInputDialog(messageSender);
                AlertManager.show(GameActivity.instance, dialog);
            }
            else if (id == chatTypeButtonIds[1])
            {
                //联盟频道
                setChatType((byte) 1);
            }
            else if (id == chatTypeButtonIds[2])//世界频道
            {
                setChatType((byte) 0);
            }
        }
    }

    //聊天频道切换按钮组点击监听器
    public class ChannelButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            SoundPlayer.playButtonSound((byte) 0);
            dismissChatPopup();

            int id = v.getId();

            if (id == chatChannelButtonIds[0])
            {
                //世界频道
                setChannel((byte) 0);
            }
            else if (id == chatChannelButtonIds[1])
            {
                //联盟频道
                setChannel((byte) 1);
            }
            else if (id == chatChannelButtonIds[2])
            {
                //私聊频道
                resetChannelTitle();
                setChannel((byte) 2);
            }
            else if (id == chatChannelButtonIds[3])
            {
                //战役频道
                setChannel((byte) 4);
            }
        }
    }

    //发送按钮监听器
    public class SendClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Send the message
            SoundPlayer.playButtonSound((byte) 0);
            // Uses the same block test as createContentView, so the text comes from whichever
            // input widget is visible.
            String text = gameState.chatBlocked == 0 && gameState.chatBlockTime == 0 ? messageInputEdit.getText().toString() : messageInputButton.getText().toString();
            if (text.length() > 0)
            {
                byte type = chatType;
                long replyId = ChatPanel.this.replyId;
                // When blocked, null is passed as the input field and the button's own text is
                // cleared here instead.
                EditText tmpEditText = gameState.chatBlocked == 0 && gameState.chatBlockTime == 0 ? messageInputEdit : null;
                if (tmpEditText == null)
                {
                    messageInputButton.setText("");
                }
                sendMessage(type, text, replyId, tmpEditText);
            }
            // Disabled after every press, even with empty text; the text watcher or setInputText
            // enables it again.
            sendButton.setEnabled(false);
            voiceRecorder.stopPlayer();
        }
    }

    public class EditorActionListener implements TextView.OnEditorActionListener
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the keyboard's send action is consumed; returning false for other actions lets
            // the field handle them normally.
            if (actionId == EditorInfo.IME_ACTION_SEND)
            {
                String text = messageInputEdit.getText().toString();
                if (text.length() > 0)
                {
                    sendMessage(chatType, text,replyId, messageInputEdit);
                }
                sendButton.setEnabled(false);
                return true;
            }
            return false;
        }
    }

    public ChatPanel()
    {
        super(GameActivity.instance,null);
        // The constructor works through the steps below in this order.
        setFullScreen(true);
        keyboardHelper = new PlayerPopup(activity,this);
        emojiHelper = new EmojiPopup(activity, this);
        popupWidth = GameUtils.dpToPx(105);
        popupHeight = GameUtils.dpToPx(160);
        popupX = 0;
        // Places the popup 45dp above the bottom of the short screen side; the worked numbers are
        // at popupY.
        popupY = ScreenScale.screenShortSide - popupHeight - GameUtils.dpToPx(45);

        chatModel = GameActivity.instance.chatDispatcher;

        ChatMessageData messageData = (ChatMessageData) GameData.getInstance().getData(13002);
        ArrayList<ChatMessage> list = messageData.messages;
        // Same rule as onRefresh: an empty or null list means no news gallery.
        hasChannels = list == null || list.isEmpty() ? false : true;
        // The adapter must exist before getContentView, because createContentView calls
        // messageAdapter.setTab and attaches it to the list.
        messageAdapter = new ChatAdapter(activity,keyboardHelper);
        getContentView();
        // setChannel runs first and dereferences view fields, so it depends on getContentView
        // having built them; setChatType then resets the type button text.
        setChannel((byte) 0);
        setChatType((byte) 0);
        // The voice presenter needs voiceInfoView and soundButton, which only exist once the
        // content view has been built.
        voicePresenter = new VoiceRecordPanel(voiceInfoView, soundButton, this, activity);
        voiceRecorder = new VoicePlayerController(messageAdapter);
    }

    public static ChatPanel instance;

    /**
     * Lazily creates the single panel and calls onRefresh on every access, so the gallery, dots
     * and send button reflect current data each time it is opened.
     */
    public static ChatPanel getInstance()
    {
        if (instance == null)
        {
            instance = new ChatPanel();
        }
        instance.onRefresh();
        return instance;
    }

    public void setChatType(byte type)
    {
        // The private target is cleared for every type. Type 2 and unknown values leave chatType
        // and the button text unchanged.
        targetId = 0;
        targetName = "";

        String text = activity.getString(R.string.S10483);
        switch (type)
        {
            case 0:
                chatType = type;
                chatTypeButton.setText(String.format(text, activity.getString(R.string.S09941)));
                chatTypeButton.setTextColor(Color.WHITE);
                break;
            case 1:
                chatType = type;
                chatTypeButton.setText(String.format(text, activity.getString(R.string.S10018)));
                chatTypeButton.setTextColor(0xFF5DD246);
                break;
            case 2:
                return;
            default:
                break;
        }
    }

    /**
     * Switches the visible channel. Channels 0 and 1 also set chatType to the same value and clear
     * the target. Channel 2 keeps the existing chatType and target, so a target chosen by
     * setTarget survives.
     */
    public final void setChannel(byte channel)
    {
        currentChannel = channel;
        String text = activity.getString(R.string.S10483);
        switch (channel)
        {
            case 0:
                chatType = channel;
                chatTypeButton.setText(String.format(text, activity.getString(R.string.S09941)));
                chatTypeButton.setTextColor(Color.WHITE);
                targetId = 0;
                targetName = "";
                bottomLayoutParent.setVisibility(View.VISIBLE);
                break;
            case 1:
                chatType = channel;
                chatTypeButton.setText(String.format(text, activity.getString(R.string.S10018)));
                chatTypeButton.setTextColor(0xFF5DD246);

                targetId = 0;
                targetName = "";
                bottomLayoutParent.setVisibility(View.VISIBLE);
                break;
            case 2:
                bottomLayoutParent.setVisibility(View.VISIBLE);
                break;
            case 4:
                bottomLayoutParent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // For every channel the adapter tab changes, any pending pull refresh is closed and the
        // list jumps to its end; a selection equal to the count lands on the last row.
        messageAdapter.setTab(channel);
        messageListPullView.onRefreshComplete();
        messageAdapter.notifyDataSetChanged();
        lastListCount = messageAdapter.getCount();
        messageListView.setSelection(lastListCount);
        messageListView.invalidate();
    }

    public final void resetChannelTitle()
    {
        this.channelButtons[2].setBackgroundResource(R.drawable.button_selector_chattitle);
    }

    public long pendingId;

    /**
     * Restores the send button background only for the id recorded by setPendingId; any other id
     * does nothing.
     */
    public void restoreSendButton(long id)
    {
        if (pendingId == id)
        {
            sendButton.setBackgroundResource(R.drawable.button_chat_send);
        }
    }

    public void setPendingId(long id)
    {
        this.pendingId = id;
    }

    public final void dismissChatPopup()
    {
        // The arrow is also reset by the popup's dismiss listener, which covers dismissals from
        // outside touches.
        arrowImage.setImageResource(R.drawable.chatarrow_up);
        popupWindow.dismiss();
    }

    @Override
    public View createContentView()
    {
        rootLayout = (ViewGroup) View.inflate(activity, R.layout.chat_layout, null);
        bottomLayoutParent = (ViewGroup) rootLayout.findViewById(R.id.game_bottom_layout_parent);
        // Uses currentChannel, which is still 0 when this runs from the constructor.
        messageAdapter.setTab(currentChannel);
        messageSender = new MessageSender();
        chatNewsGallery = (Gallery) rootLayout.findViewById(R.id.chat_news_gallery);

        dotView = (IndicationDotList) rootLayout.findViewById(R.id.dotView);
        ChatMessageData chatData = (ChatMessageData) GameData.getInstance().getData(13002);
        // The dot count follows the server's message count, not the gallery adapter's item count.
        dotView.setCount(chatData.messageCount);
        titleView = (GradientTextView) rootLayout.findViewById(R.id.title);
        titleView.setColor(2);
        chatTypeButton = (Button) rootLayout.findViewById(R.id.chat_type_button);
        arrowImage = (ImageView) rootLayout.findViewById(R.id.imageView1);
        View chatSelectView = View.inflate(activity, R.layout.chat_popup_view, null);
        chatSelectView.requestFocus();
        // The final true makes the popup focusable, so it receives key events such as the menu key
        // handled below.
        popupWindow = new PopupWindow(chatSelectView, popupWidth, popupHeight, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                arrowImage.setImageResource(R.drawable.chatarrow_up);
            }
        });
        chatSelectView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // The menu key closes an open popup. Every key is reported as handled either way,
                // so keys pressed in the popup go no further.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (popupWindow != null) && (popupWindow.isShowing()))
                {
                    dismissChatPopup();
                    return true;
                }
                return true;
            }
        });
        messageListPullView = (PullToRefreshListView) rootLayout.findViewById(R.id.chat_massage_list);
        // Starts with only the top pull enabled; onMessagesLoaded widens this to both ends while
        // the channel still has more to load.
        messageListPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messageListView = (ListView) messageListPullView.getRefreshableView();
        messageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        messageListView.setDividerHeight(0);

        messageListPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The pull direction picks the first argument of requestLoad: 0 for a pull from
                // the start, 1 for a pull from the end. Any other mode closes the refresh at once
                // so the indicator does not stay open.
                switch (messageListPullView.getCurrentMode())
                {
                    case PULL_FROM_START:
                        chatModel.requestLoad((byte) 0, currentChannel);
                        break;
                    case PULL_FROM_END:
                        chatModel.requestLoad((byte) 1, currentChannel);
                        break;
                    default:
                        messageListPullView.onRefreshComplete();
                }
            }
        });

        // The arrays are sized from the id tables, so index i always matches chatTypeButtonIds[i]
        // or chatChannelButtonIds[i].
        typeButtons = new Button[chatTypeButtonIds.length];
        channelButtons = new RadioButton[chatChannelButtonIds.length];

        TypeButtonListener typeButtonListener = new TypeButtonListener();
        ChannelButtonListener channelButtonListener = new ChannelButtonListener();
        for (int i = 0; i < chatTypeButtonIds.length; i++)
        {
            // Type buttons live in the popup view, while channel buttons live in the main layout.
            typeButtons[i] = ((Button) chatSelectView.findViewById(chatTypeButtonIds[i]));
            typeButtons[i].setOnClickListener(typeButtonListener);
        }
        for (int i = 0; i < chatChannelButtonIds.length; i++)
        {
            channelButtons[i] = ((RadioButton) rootLayout.findViewById(chatChannelButtonIds[i]));
            channelButtons[i].setOnClickListener(channelButtonListener);
        }
        chatTypeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                showPopup();
            }
        });

        sendButton = (Button) rootLayout.findViewById(R.id.chat_send_button);
        emojiButton = (Button) rootLayout.findViewById(R.id.chat_emoji_button);
        soundButton = (Button) rootLayout.findViewById(R.id.button_sound);
        voiceInfoView = rootLayout.findViewById(R.id.voice_info_view);
        messageInputButton = (Button) rootLayout.findViewById(R.id.chat_message_input);
        messageInputEdit = (EditText) rootLayout.findViewById(R.id.chat_message_input_edit);

        emojiButton.setVisibility(View.VISIBLE);
        emojiButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                emojiHelper.show();
            }
        });

        // When unblocked, the voice button and text field are wired here; otherwise the input is a
        // button that opens a separate window.
        if (gameState.chatBlocked == 0 && gameState.chatBlockTime == 0)
        {
            soundButton.setVisibility(View.VISIBLE);
            messageInputButton.setVisibility(View.GONE);
            messageInputEdit.setVisibility(View.VISIBLE);
            soundButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        // Pressing stops any playing voice and then starts recording after a
                        // permission check; lifting, moving outside or a cancel stops the
                        // recording.
                        case MotionEvent.ACTION_DOWN:
                            voiceRecorder.stopPlayer();
                            voicePresenter.checkPermissionAndStart();
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_CANCEL:
                            voicePresenter.stopRecording();
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the button keeps its normal
                    // touch handling.
                    return false;
                }
            });
            messageInputEdit.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    // This also fires for programmatic setText calls. That is why setInputText and
                    // appendVoiceTag assign replyId and voiceMode only after setting the text.
                    replyId = -1;
                    voiceMode = false;
                    messageInputEdit.setTextColor(activity.getResources().getColor(R.color.white));
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // The send button is enabled only while the field holds at least one
                    // character.
                    sendButton.setEnabled(s.length() > 0);
                }
            });

            messageInputEdit.setOnEditorActionListener(new EditorActionListener());
            // Turns off the full-screen extracted editor and makes the keyboard's action key a
            // send key, handled by EditorActionListener.
            messageInputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            messageInputEdit.setImeActionLabel(activity.getString(R.string.S10479), EditorInfo.IME_ACTION_SEND);
            messageInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Gaining or losing focus both stop any voice playback.
                    voiceRecorder.stopPlayer();
                }
            });
        }
        else
        {
            soundButton.setVisibility(View.GONE);
            messageInputButton.setVisibility(View.VISIBLE);
            messageInputEdit.setVisibility(View.GONE);
            messageInputButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte) 0);
                    // The loading overlay stays up until the request with code 1027 finishes; the
                    // window is then opened with the current chatType.
                    activity.showLoading();
                    GameData.getInstance().request(new ProtocolListener()
                    {
                        @Override
                        public void onProtocolFinished(Protocol protocol)
                        {
                            activity.hideLoading();
                            AlertManager.show(activity,new MailTabBuilder(chatType));
                        }
                    }, 1027);
                }
            });
        }

        sendButton.setOnClickListener(new SendClickListener());
        messageListView.setAdapter(messageAdapter);
        chatAdapter = new NewsAdapter(activity);
        chatNewsGallery.setAdapter(chatAdapter);
        chatNewsGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A manual selection updates the dots and resets switchCounter, so auto-rotation
                // waits a full interval again.
                pageIndex = position;
                chatAdapter.notifyDataSetChanged();
                dotView.setIndex(pageIndex);
                switchCounter = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });


        if (hasChannels)
        {
            titleView.setVisibility(View.GONE);
            chatNewsGallery.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.VISIBLE);
            // The ticker observer is registered only when news exists; onRefresh adds or removes
            // it later as the data changes.
            SecondTicker.getInstance().registerObserver(EventCodes.CHAT_PANEL_TICK, this);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            chatNewsGallery.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
        }
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.exit_button);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playSoundById(R.raw.button_sound_close);
                baseWindow.closeWindow();
            }
        });
        titleView.setText(R.string.S10484);
        return rootLayout;
    }

    public void onMessagesLoaded(int addedCount, Placement position)
    {
        // The pull indicator is closed even when nothing was added.
        messageListPullView.onRefreshComplete();
        if (addedCount <= 0) {
            return;
        }
        if (messageListView.isShown())
        {
            messageAdapter.notifyDataSetChanged();
            // With Placement.FIRST the selection goes to index addedCount - 1; otherwise it goes
            // to count - addedCount, so 10 added to a 50-row list selects row 40.
            if (position == Placement.FIRST)
            {
                lastListCount = messageAdapter.getCount();
                messageListView.setSelection(addedCount - 1);
            }
            else
            {
                lastListCount = messageAdapter.getCount();
                messageListView.setSelection(lastListCount - addedCount);
            }
        }
        else
        {
            // When the list is not on screen it simply jumps to the end.
            lastListCount = messageAdapter.getCount();
            messageAdapter.notifyDataSetChanged();
            messageListView.setSelection(lastListCount);
        }
        messageListView.invalidate();
        // Once the dispatcher reports the channel exhausted, only the top pull stays enabled;
        // otherwise both ends can be pulled.
        if (chatModel.isChannelExhausted(currentChannel)) {
            messageListPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else
        {
            messageListPullView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public View createBottomView()
    {
        return null;
    }

    /**
     * Follows new messages only when the user is near the bottom. With lastListCount 30, a last
     * visible row of 25 (below 28) leaves the view in place, while 28 jumps to the end.
     */
    public void scrollToLatest(boolean flag)
    {
        if (messageListView.isShown())
        {
            messageAdapter.notifyDataSetChanged();
            int i = messageListView.getLastVisiblePosition();

            // The count is updated even when not scrolling, so the next call measures against the
            // new size.
            if (i < this.lastListCount - 2) {
                this.lastListCount = this.messageAdapter.getCount();
                return;
            } else {
                this.lastListCount = this.messageAdapter.getCount();
                messageListView.setSelection(this.lastListCount);
            }
        } else {
            this.lastListCount = this.messageAdapter.getCount();
            this.messageAdapter.notifyDataSetChanged();
            this.messageListView.setSelection(this.lastListCount);
        }

        messageListView.invalidate();
    }

    @Override
    public void onHide()
    {
        // The text field and keyboard exist only in unblocked mode.
        if (gameState.chatBlocked == 0 && gameState.chatBlockTime == 0) {
            messageInputEdit.clearFocus();
            hideKeyboard(messageInputEdit);
        }
        // Hiding the panel clears every channel held by the shared chatDispatcher and stops any
        // playing voice.
        GameActivity.instance.chatDispatcher.clearAllChannels();
        voiceInfoView.setVisibility(View.GONE);
        messageAdapter.notifyDataSetChanged();
        // Leaves the list scrolled to its end for the next time the panel is shown.
        messageListView.setSelection(messageAdapter.getCount());
        messageListView.invalidate();
        voiceRecorder.stopPlayer();
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void onSelected()
    {

    }

    public final void hideKeyboard(View inputText)
    {
        Context context = inputText.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when the input method service is unavailable or not active.
        if ((imm == null) || (!imm.isActive())) {
            return;
        }
        imm.hideSoftInputFromWindow(inputText.getApplicationWindowToken(), 0);
    }

    @Override
    public void onDeselected()
    {

    }

    public int getCurrentChannelId()
    {
        return this.currentChannel;
    }

    public final void showPopup()
    {
        // The text field is only wired in unblocked mode, so its focus is cleared only then.
        if (gameState.chatBlocked == 0 && gameState.chatBlockTime == 0) {
            messageInputEdit.clearFocus();
        }
        // The arrow points down while the popup is open; dismissChatPopup and the dismiss listener
        // point it back up.
        arrowImage.setImageResource(R.drawable.chatarrow_down);
        showPopupAt(popupWindow, Gravity.TOP | Gravity.LEFT, popupX, popupY);
    }

    public void resetToDefaultChannel()
    {
        // setChecked does not fire the button's click listener, so setChannel is called directly
        // to switch the list.
        channelButtons[0].setChecked(true);
        setChannel((byte) 0);
    }

    @Override
    public void onError(int errorCode)
    {
    }

    @Override
    public void onFinish()
    {
        // Recording has ended: music resumes and the input is marked as a voice message.
        SoundManager.getInstance().resumeMusic();
        appendVoiceTag();
    }

    @Override
    public void onStart()
    {
        // Music is paused while recording.
        SoundManager.getInstance().pauseMusic();
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Called once per tick of the shared ticker. After more than five ticks, with at least two
        // news items, it shows pageIndex and advances it. With 3 items and pageIndex 2 it shows
        // page 2, then wraps pageIndex to 0.
        switchCounter++;
        if (switchCounter > 5)
        {
            int count = chatAdapter.getCount();
            if (count <= 1)
            {
                // With one item or none the counter is not reset, so this check repeats on every
                // later tick.
                return;
            }
            switchCounter = 0;
            chatNewsGallery.setSelection(pageIndex);
            dotView.setIndex(pageIndex);
            chatNewsGallery.invalidate();
            pageIndex += 1;
            if (pageIndex >= count)
            {
                pageIndex = 0;
            }
        }
    }

    /**
     * Receives the name typed into the prompt from TypeButtonListener and sends it as a request.
     */
    public class MessageSender implements GameActivity.StringCallback
    {
        public ChatRequest pendingRequest;

        @Override
        public void onResult(String content)
        {
            if (pendingRequest == null)
            {
                // The request object is created once and reused for later names.
                pendingRequest = new ChatRequest();
            }
            pendingRequest.playerName = content.trim();
            // The trimmed name goes into the reused request, which is executed through the action
            // with code 107.
            sendRequest(ActionFactory.getInstance().getAction(107));
        }

        public void sendRequest(RequestCallback action)
        {
            // pendingRequest is null until onResult has run once.
            action.execute(pendingRequest);
        }

    }

    @Override
    public void onRefresh()
    {
        ChatMessageData messageData = (ChatMessageData) GameData.getInstance().getData(13002);
        ArrayList<ChatMessage> list = messageData.messages;
        // Same rule as the constructor, so the gallery, dots and ticker registration follow the
        // current data.
        hasChannels = list == null ? false : list.isEmpty() ? false : true;
        if (hasChannels)
        {
            chatAdapter.notifyDataSetChanged();
            dotView.setCount(messageData.messageCount);
            chatNewsGallery.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            SecondTicker.getInstance().registerObserver(EventCodes.CHAT_PANEL_TICK, this);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            chatNewsGallery.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
            SecondTicker.getInstance().deleteObserver(this);
        }
        // Send is enabled or disabled by the field's contents only for type 0 in unblocked mode.
        if (gameState.chatBlocked == 0 && gameState.chatBlockTime == 0 && chatType == 0)
        {
            if (TextUtils.isEmpty(messageInputEdit.getText())) {
                sendButton.setEnabled(false);
            }
            else
            {
                sendButton.setEnabled(true);
            }
        }
    }

    public void setInputText(String text)
    {
        // The reply id comes from the shared report data, and the text is shown in blue in
        // whichever input is active.
        ShareReportMessage shareReportData = (ShareReportMessage) GameData.getInstance().getData(1008);
        if (gameState.chatBlocked == 0 && gameState.chatBlockTime == 0) {
            messageInputEdit.setText(text);
            messageInputEdit.setTextColor(activity.getResources().getColor(R.color.blue));
        }
        else
        {
            messageInputButton.setText(text);
            messageInputButton.setTextColor(activity.getResources().getColor(R.color.blue));
        }
        // Assigned after setText, because the text watcher resets replyId to -1 on every change.
        replyId = shareReportData.reportId;
        sendButton.setEnabled(true);
    }

    public void appendVoiceTag()
    {
        // The voice tag is added only if the text does not already end with it, so repeated
        // recordings do not stack tags.
        String text = messageInputEdit.getText().toString();
        String voiceTag = activity.getString(R.string.voice_message_str);
        if (!text.endsWith(voiceTag)) {
            text += voiceTag;
        }
        messageInputEdit.setText(text);
        messageInputEdit.setTextColor(activity.getResources().getColor(R.color.green));
        // Set after setText, because the text watcher clears voiceMode on every change.
        voiceMode = true;
    }

    public void setTarget(String name, long id)
    {
        // Makes the next message private (type 2) to this target. setChannel(2) keeps the target,
        // while setChatType or channels 0 and 1 clear it.
        targetId = id;
        targetName = name;
        String text = activity.getString(R.string.S10483);
        chatTypeButton.setText(String.format(text, name));
        chatTypeButton.setTextColor(-560900);
        chatType = 2;
    }

    /**
     * The coordinates are given relative to rootLayout's window, using the popup position fixed in
     * the constructor.
     */
    public void showPopupAt(PopupWindow window, int gravity, int x, int y)
    {
        window.showAtLocation(rootLayout, gravity, x, y);
    }

    @Override
    public void onVolumeChanged(int volume)
    {
        SoundManager.getInstance().resumeMusic();
    }

    public void sendMessage(byte type, String message, long replyId, EditText inputText)
    {
        // Empty messages are dropped; only types 0, 1 and 2 set actionType, and only type 2
        // carries the target id and name.
        if (message.length() > 0)
        {
            VoiceMessageInfo info = new VoiceMessageInfo();
            switch (type)
            {
                case 0:
                    info.actionType = 0;
                    break;
                case 1:
                    info.actionType = 1;
                    break;
                case 2:
                    info.actionType = 2;
                    info.messageId = targetId;
                    info.senderName = targetName;
                    break;
            }

            if (inputText != null) {
                info.inputField = inputText;
            }
            // The message text is stored in filePath; in voice mode it includes the appended voice
            // tag.
            info.filePath = message;
            // A reply id other than -1 sends the message as media tied to that id.
            if (replyId != -1)
            {
                info.sendAsMedia = true;
                info.targetId = replyId;
            }
            // The current server time goes into duration. On the voice path the same value becomes
            // pendingId, which restoreSendButton compares against.
            info.duration = CountdownView.getServerTime();
            //语音模式
            if (voiceMode)
            {
                voicePresenter.sendVoice(info);
                setPendingId(info.duration);
            } else {
                //文字
                VoiceMessageTask voiceTask = new VoiceMessageTask(info);
                voiceTask.execute();
            }
        }
    }

}

/*
 * Shows a card for the sender of a chat message, with the sender's avatar, name and rank texts.
 * Its buttons run an ItemUseTask on that user, target them for chat, write them mail, change their
 * blacklist state and copy their name. The constructor builds the PopupWindow and wires each
 * listener once; showPlayer then fills the views for one ChatMessage and asks the host ChatPanel
 * to show the card centered. The listeners read player and blocked through the static accessors,
 * so showPlayer must run before any button is pressed. Blacklist requests report back through the
 * BlacklistCallback methods, which only show a toast.
 */
package app.chat.ui;

import app.battle.dialog.MessageDialog;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.mail.window.MailRewardFlow;
import app.mail.window.MailWindow;
import app.net.GameData;
import app.net.protocol.reply.SortedItemsReply;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.chat.ChatMessage;
import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.BlacklistCallback;
import app.ui.playerinfo.BlacklistDeleteRequest;
import app.ui.playerinfo.BlacklistRemoveRequest;
import battle.command.ItemUseTask;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PlayerPopup implements BlacklistCallback {
    public ChatPanel host;
    public PopupWindow popup;
    public ImageView headIcon;
    public TextView nameView;
    public TextView unionView;
    public TextView prestigeView;
    public TextView rankView;
    public TextView positionView;
    public Button chatButton;
    public Button sendButton;
    public Button mailButton;
    /**
     * This is the message whose sender is shown, and it stays null until showPlayer is first
     * called.
     */
    public ChatMessage player;
    public Button blackButton;
    public ImageView copyNameIcon;
    /**
     * showPlayer sets this from whether the sender's id is in the list held at GameData key 1020.
     * It picks the dialog text and which blacklist request is sent.
     */
    public boolean blocked;

    public PlayerPopup(Context context, ChatPanel owner) {
        this.host = owner;
        View layout = View.inflate(context, R.layout.chat_player_popup_layout, null);
        this.headIcon = (ImageView) layout.findViewById(R.id.chat_player_head);
        this.nameView = (TextView) layout.findViewById(R.id.chat_player_name);
        this.unionView = (TextView) layout.findViewById(R.id.chat_player_union);
        this.prestigeView = (TextView) layout.findViewById(R.id.chat_player_prestige);
        this.rankView = (TextView) layout.findViewById(R.id.chat_player_rank);
        this.positionView = (TextView) layout.findViewById(R.id.chat_player_position);
        this.chatButton = (Button) layout.findViewById(R.id.chat_player_view);
        this.sendButton = (Button) layout.findViewById(R.id.chat_player_send);
        this.mailButton = (Button) layout.findViewById(R.id.mail_player_send);
        this.blackButton = (Button) layout.findViewById(R.id.black_player_view);
        this.copyNameIcon = (ImageView) layout.findViewById(R.id.copy_name_chat);
        this.copyNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy takes whatever the name view shows, and showPlayer sets that to the
                // sender's name.
                SoundPlayer.playButtonSound((byte) 1);
                ((ClipboardManager) GameActivity.instance.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy name", PlayerPopup.getNameView(PlayerPopup.this).getText()));
                MainSceneUi.getInstance().animToast.show(R.string.nv01s755);
            }
        });
        this.popup = new PopupWindow(layout, -2, -2);
        this.popup.setOutsideTouchable(true);
        this.popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bingxian_heidi));
        // The popup is not focusable, so the window behind keeps input focus while the card is up.
        // Outside taps are caught by the interceptor below.
        this.popup.setFocusable(false);
        this.popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // ACTION_OUTSIDE
                if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PlayerPopup.getPopup(PlayerPopup.this).dismiss();
                }
                return false;
            }
        });
        this.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // An ItemUseTask starts with the sender's id and the host panel, and the card
                // closes without waiting for the task.
                new ItemUseTask(PlayerPopup.getPlayer(PlayerPopup.this).userId, PlayerPopup.getHost(PlayerPopup.this)).execute();
                PlayerPopup.getPopup(PlayerPopup.this).dismiss();
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The sender's name and id go to the host through setTarget, and then the card
                // closes.
                PlayerPopup.getHost(PlayerPopup.this).setTarget(player.senderName, player.userId);
                PlayerPopup.getPopup(PlayerPopup.this).dismiss();
            }
        });
        CheckRewardData checkRewardData = (CheckRewardData) GameData.getInstance().getData(6);
        // These flags are checked once, at construction, so a change to them while the popup
        // exists does not update the button.
        if (checkRewardData.mailLimited == 1 || checkRewardData.mailBanned == 1) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            this.mailButton.setVisibility(View.INVISIBLE);
        }
        this.mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                new MailRewardFlow().start(new MailRewardFlow.FlowCallback() {
                    @Override
                    public void onFinish() {
                        GameActivity.instance.hideLoading();
                        MailWindow mailWindow = new MailWindow(PlayerPopup.getHost(PlayerPopup.this), false, "");
                        mailWindow.replyTo(PlayerPopup.getPlayer(PlayerPopup.this).senderName);
                        GameActivity.instance.windowManager.open(mailWindow);
                    }
                });
                // The card closes right after the flow starts. The mail window opens later from
                // onFinish, which also hides the loading indicator shown above.
                PlayerPopup.getPopup(PlayerPopup.this).dismiss();
            }
        });
        this.blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is dismissed before the confirmation dialog opens, but player and
                // blocked stay set for onOkClicked to use.
                PlayerPopup.getPopup(PlayerPopup.this).dismiss();
                SoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(GameActivity.instance, new MessageDialog(GameActivity.instance, PlayerPopup.isBlocked(PlayerPopup.this) ? R.string.nv01s691 : R.string.nv01s695) {
                    @Override
                    public void onOkClicked() {
                        super.onOkClicked();
                        activity.showLoading();
                        // blocked is read again when OK is pressed. A blocked user gets a
                        // BlacklistDeleteRequest, and any other user gets a
                        // BlacklistRemoveRequest, both with this popup as the callback.
                        if (PlayerPopup.isBlocked(PlayerPopup.this)) {
                            BlacklistDeleteRequest request = new BlacklistDeleteRequest();
                            request.setUser(PlayerPopup.getPlayer(PlayerPopup.this).userId, PlayerPopup.this);
                            request.execute();
                        } else {
                            BlacklistRemoveRequest request = new BlacklistRemoveRequest();
                            request.init(PlayerPopup.getPlayer(PlayerPopup.this).userId, PlayerPopup.this);
                            request.execute();
                        }
                    }
                });
            }
        });
        // Tapping any part of the card that a button or the copy icon does not handle closes it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerPopup.getPopup(PlayerPopup.this).dismiss();
            }
        });
    }

    public static TextView getNameView(PlayerPopup target) {
        return target.nameView;
    }

    public static PopupWindow getPopup(PlayerPopup target) {
        return target.popup;
    }

    public static ChatMessage getPlayer(PlayerPopup target) {
        return target.player;
    }

    public static ChatPanel getHost(PlayerPopup target) {
        return target.host;
    }

    public static boolean isBlocked(PlayerPopup target) {
        return target.blocked;
    }

    public void showPlayer(ChatMessage entry) {
        this.player = entry;
        // This is recomputed on every show, so blacklist changes made since the last show appear
        // in the button label.
        this.blocked = ((SortedItemsReply) GameData.getInstance().getData(1020)).containsEntry(this.player.userId);
        this.blackButton.setText(this.blocked ? R.string.nv01s693 : R.string.nv01s694);
        ImageLoader.showImageById(entry.icon, SpriteType.head, this.headIcon);
        this.nameView.setText(entry.senderName);
        this.unionView.setText(!TextUtils.isEmpty(entry.titleName) ? entry.titleName : "--");
        // The prestige view shows the message's time field as a decimal number.
        this.prestigeView.setText(Long.toString(entry.time));
        // vip and rank index the CityIconTables arrays directly, so each must be within its
        // array's bounds.
        this.rankView.setText(CityIconTables.descIds[entry.vip]);
        this.positionView.setText(CityIconTables.infoTextIds[entry.rank]);
        // The offsets are zero, so placement depends only on CENTER gravity as the host applies
        // it.
        this.host.showPopupAt(this.popup, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onUnblocked() {
        MainSceneUi.getInstance().animToast.show(R.string.nv01s696);
    }

    @Override
    public void onDeleted() {
        MainSceneUi.getInstance().animToast.show(R.string.nv01s692);
    }
}

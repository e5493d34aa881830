/*
 * Shows another player's profile, taken from cached protocol replies, in a two-pane window, with a
 * bottom bar of actions for that player: toggling the blacklist, writing mail, opening the union
 * permission page, sending a union invite, and sending request 1012 from the map button. The
 * constructor reads the three shared `GameData` replies and stores the window's `mailId` and
 * `mailType`. `createContentView` and `createBottomView` look up the widgets and wire the buttons.
 * `onSelected` fills every widget from `receiverInfo` and picks which union and map buttons show,
 * depending on `mailType` and on the viewer's own union role. Replies come back through
 * `onProtocolFinished` for request 1012, and through the blacklist callbacks, which keep the
 * blacklist label and `isBlacklisted` in step.
 */
package app.mail.window;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.battle.dialog.MessageDialog;
import app.battle.step.InfoCommand;
import app.city.stats.CityIconTables;
import app.core.request.ActionFactory;
import app.core.message.InviteRequest;
import app.core.request.RequestCallback;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.headship.HeadshipInfo;
import app.net.protocol.reply.BlacklistToggleReply;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.BlacklistCallback;
import app.ui.playerinfo.BlacklistDeleteRequest;
import app.ui.playerinfo.BlacklistRemoveRequest;
import app.ui.screen.action.data.SlotInfo;
import app.union.ui.PermissionPage;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Listens for protocol replies so it can handle the answer to request 1012, which the map button
 * and its retry dialog send. Implements `BlacklistCallback` so the two blacklist requests can
 * report back to this window, which then updates its label in `onUnblocked` or `onDeleted`.
 */
public class MailDetailWindow extends TwoPaneWindow implements ProtocolListener, BlacklistCallback {

    public ImageView avatarView;
    public TextView receiverNameText;
    public TextView pointsText;
    public ImageButton unionButton;

    public TextView armyText;
    public TextView jobText;
    public TextView rankText;
    public TextView positionText;
    public TextView prestigeText;
    public TextView influenceText;
    public TextView cityText;
    public TextView peopleText;
    public TextView challengeScoreText;

    public ImageView unionIconView;
    public View unionIconLayout;
    public ImageView rankIconView;
    public ImageView positionIconView;

    public Button blacklistButton;
    public Button writeMailButton;
    public Button unionMemberButton;
    public Button unionInviteButton;
    public Button  mapButton;

    /**
     * Created on the first union-button click and reused after that; its `position` points back at
     * this window.
     */
    public SlotInfo unionRequest;
    /**
     * Rebuilt on each invite confirmation and handed to the created action by `sendRequest`, so it
     * must be set before `sendRequest` runs.
     */
    public InviteRequest pendingRequest;

    /**
     * A value of 1 takes the union-member branch in `onSelected`, which also hides the map button;
     * any other value takes the invite branch and shows the map button.
     */
    public byte mailType = 0;
    public HeadshipInfo receiverInfo;
    public long mailId;
    public ProfileReply selfInfo;
    public CheckRewardData mailData;
    /**
     * Starts as true only when `receiverInfo.blacklistState` is 2. It picks both the confirmation
     * text and which of the two blacklist requests the button sends.
     */
    public boolean isBlacklisted;

    /**
     * `mailId` is later the target id for both blacklist requests and for the 1012 request that
     * the map button fills in.
     */
    public MailDetailWindow(TabWindow parent, byte mailType, long mailId) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.nv01s145);

        this.mailType = mailType;
        this.mailId = mailId;

        // These reads come before any widget is touched, because building the bottom bar compares
        // names from `selfInfo` and `receiverInfo`, and `onSelected` reads all three objects.
        receiverInfo = (HeadshipInfo) GameData.getInstance().getProtocol(24002);
        isBlacklisted = receiverInfo.blacklistState == 2;
        selfInfo = (ProfileReply) GameData.getInstance().getProtocol(1017);
        mailData = (CheckRewardData) GameData.getInstance().getProtocol(6);

        // `onRefresh` is empty in this class, so this call has no effect here.
        onRefresh();
    }

    /**
     * Keeps the flag and the button label in step: `onUnblocked` passes true and `onDeleted`
     * passes false.
     */
    public final void setBlacklistText(boolean blocked) {
        isBlacklisted = blocked;
        blacklistButton.setText(blocked ? R.string.nv01s693 : R.string.nv01s694);
    }

    @Override
    public View createContentView() {
        // The widgets found below belong to the layout built by the superclass; `onSelected` fills
        // them later, each time the window is selected.
        ViewGroup layout = (ViewGroup) super.createContentView();

        pointsText = (TextView) layout.findViewById(R.id.personal_points_text);
        avatarView = (ImageView) layout.findViewById(R.id.mail_dialog_look_the_receiver_image);
        receiverNameText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_receive_name);
        armyText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_army);
        unionButton = (ImageButton) layout.findViewById(R.id.lookover_union_button);

        unionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // The request is created lazily, once per window.
                if (unionRequest == null) {
                    unionRequest = new SlotInfo();
                    unionRequest.position = MailDetailWindow.this;
                }
                // The union id is copied on every click, so the request follows `receiverInfo` as
                // it stands at that moment.
                unionRequest.index = receiverInfo.unionId;
                InfoCommand command = new InfoCommand(unionRequest);
                command.execute();
            }
        });

        jobText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_job);
        unionIconView = (ImageView) layout.findViewById(R.id.union_icon);
        unionIconLayout = layout.findViewById(R.id.union_icon_layout);

        rankText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_junxian);
        rankIconView = (ImageView) layout.findViewById(R.id.junxian_icon);
        positionIconView = (ImageView) layout.findViewById(R.id.zhiwei_icon);

        positionText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_zhiwei);
        prestigeText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_shengwang);
        influenceText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_influence);
        cityText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_city);
        peopleText = (TextView) layout.findViewById(R.id.mail_dialog_look_the_people);
        challengeScoreText = (TextView) layout.findViewById(R.id.challenge_score);

        ImageView line = (ImageView) layout.findViewById(R.id.other_player_line);
        TableRow row = (TableRow) layout.findViewById(R.id.other_player_socre_table);

        // The score row is hidden only when `scoreVisible` is 0; any other value leaves it as the
        // layout defines it.
        if (mailData.scoreVisible == 0) {
            line.setVisibility(View.GONE);
            row.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public View createLeftView() {
        return View.inflate(activity, R.layout.layout_player_info_left, null);
    }

    @Override
    public View createRightView() {
        return View.inflate(activity, R.layout.layout_player_info_right, null);
    }

    @Override
    public View createBottomView() {
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.mail_write_bottom, null);

        blacklistButton = (Button) layout.findViewById(R.id.blacklist_button);
        mapButton = (Button) layout.findViewById(R.id.dialog_map_plain_bottom_button8);
        writeMailButton = (Button) layout.findViewById(R.id.mail_write_bottom_button);
        unionMemberButton = (Button) layout.findViewById(R.id.union_member_bottom_button);
        unionInviteButton = (Button) layout.findViewById(R.id.union_invite_button);

        // Names are compared with `equals`. When the viewer is looking at themselves, the
        // blacklist button is never made visible here, and the map button starts hidden.
        boolean isSelfUser = selfInfo.name.equals(receiverInfo.name);

        if (!isSelfUser) {
            blacklistButton.setVisibility(View.VISIBLE);
            blacklistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation text is chosen from `isBlacklisted` at click time, so it
                    // follows any change made by the callbacks.
                    AlertManager.show(activity, new MessageDialog(activity,
                            isBlacklisted ? R.string.nv01s691 : R.string.nv01s695) {
                        @Override
                        public void onOkClicked() {
                            super.onOkClicked();
                            activity.showLoading();
                            // When already blacklisted, a delete request is sent; otherwise a
                            // remove request is sent. Both get `mailId` as the target and this
                            // window as the callback.
                            if (isBlacklisted) {
                                BlacklistDeleteRequest deleteRequest = new BlacklistDeleteRequest();
                                deleteRequest.setUser(mailId, MailDetailWindow.this);
                                deleteRequest.execute();
                            } else {
                                BlacklistRemoveRequest removeRequest = new BlacklistRemoveRequest();
                                removeRequest.init(mailId, MailDetailWindow.this);
                                removeRequest.execute();
                            }
                        }
                    });
                }
            });
        }

        // Writing mail is hidden when either flag equals 1; only when both differ from 1 does the
        // button get a listener.
        if (mailData.mailDisabled == 1 || mailData.mailRestricted == 1) {
            writeMailButton.setVisibility(View.GONE);
        } else {
            writeMailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // The reward flow runs first. Only when it finishes is the loading indicator
                    // hidden and a `MailWindow` opened, with its reply target set to this player's
                    // name.
                    MailRewardFlow flow = new MailRewardFlow();
                    flow.start(new MailRewardFlow.FlowCallback() {
                        @Override
                        public void onFinish() {
                            GameActivity.instance.hideLoading();
                            MailWindow mailWindow = new MailWindow(null, false, "");
                            mailWindow.replyTo(receiverInfo.name);
                            activity.windowManager.open(mailWindow);
                        }
                    });
                }
            });
        }

        // Whether this button is visible is decided in `onSelected`, not here.
        unionMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                PermissionPage page = new PermissionPage(MailDetailWindow.this);
                activity.windowManager.open(page);
            }
        });

        unionInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                MessageDialog dialog = new MessageDialog(activity, R.string.S09931) {
                    @Override
                    public void onOkClicked() {
                        // A new request is built on each confirmation, so an earlier target name
                        // is never reused. Action 82 receives it through `sendRequest`.
                        pendingRequest = new InviteRequest();
                        pendingRequest.targetName = receiverInfo.name;
                        sendRequest(ActionFactory.getInstance().create(82));
                    }
                };
                AlertManager.show(activity, dialog);
            }
        });

        // `onSelected` sets the map button's visibility again from `mailType`, which replaces this
        // value every time the window is selected.
        mapButton.setVisibility(isSelfUser ? View.GONE : View.VISIBLE);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The target is written into the shared cached 1012 object before it is sent. The
                // retry in `onProtocolFinished` sends that same object again, so it keeps this
                // target.
                BlacklistToggleReply reply = (BlacklistToggleReply) GameData.getInstance().getProtocol(1012);
                reply.setTarget(mailId, (byte) 0);
                GameActivity.instance.showLoading();
                GameData.getInstance().send(MailDetailWindow.this, 1012);
            }
        });

        layout.setVisibility(View.VISIBLE);
        return layout;
    }

    @Override
    public void onHide() {
        // No operation
    }

    @Override
    public void onSelected() {
        // Every widget is refreshed from `receiverInfo` on each selection, so changes to that
        // object appear the next time the window is selected.
        ImageLoader.showImageById(receiverInfo.headId, SpriteType.head, avatarView);

        receiverNameText.setText(receiverInfo.name);
        pointsText.setText(Long.toString(receiverInfo.points));

        // A `unionFlag` other than 1 shows placeholder texts and `nameIds[0]`, and hides the union
        // button and badge.
        if (receiverInfo.unionFlag != 1) {
            armyText.setText(R.string.S09955);
            unionButton.setVisibility(View.GONE);
            jobText.setText(CityIconTables.nameIds[0]);
            unionIconView.setImageResource(0);
            unionIconLayout.setVisibility(View.GONE);
        } else {
            unionIconLayout.setVisibility(View.VISIBLE);
            armyText.setText(receiverInfo.unionName);
            unionButton.setVisibility(View.VISIBLE);
            // Entry 0 is kept for having no union, so job ids are shifted by one: a `unionJob` of
            // 2 reads `nameIds[3]`.
            jobText.setText(CityIconTables.nameIds[receiverInfo.unionJob + 1]);
            ImageLoader.showImageById(receiverInfo.badgeId, SpriteType.badget, unionIconView);
        }

        // `rankId` and `positionId` are used directly as indexes into the text tables and as image
        // ids, so they must lie within those tables.
        rankText.setText(CityIconTables.descIds[receiverInfo.rankId]);
        ImageLoader.showImageById(receiverInfo.rankId, SpriteType.rank, rankIconView);
        ImageLoader.showImageById(receiverInfo.positionId, SpriteType.position, positionIconView);
        positionText.setText(CityIconTables.infoTextIds[receiverInfo.positionId]);

        prestigeText.setText(GameUtils.formatNumber(receiverInfo.prestige));
        influenceText.setText(GameUtils.formatNumber(receiverInfo.influence));
        cityText.setText("" + receiverInfo.cityCount);
        peopleText.setText(GameUtils.formatNumber(receiverInfo.population));
        challengeScoreText.setText(receiverInfo.challengeScore);

        blacklistButton.setText(isBlacklisted ? R.string.nv01s693 : R.string.nv01s694);

        ProfileReply profileReply = (ProfileReply) GameData.getInstance().getProtocol(1017);
        // Both union buttons are hidden first, so at most one of them is shown again by the branch
        // below.
        unionInviteButton.setVisibility(View.GONE);

        unionMemberButton.setVisibility(View.GONE);

        // Example: in the member branch, a viewer with `unionRole` 1 looking at another `playerId`
        // sees the member button. In the other branch, a viewer with role 2 looking at a receiver
        // whose `unionFlag` is 0 sees the invite button; a role of 4 or of -1 hides it.
        if (mailType == 1) {
            boolean canReply = (profileReply.unionRole == 0 || profileReply.unionRole == 1)
                    && ServerConfig.playerId != receiverInfo.playerId;
            if (canReply) {
                unionMemberButton.setVisibility(View.VISIBLE);
            }
            mapButton.setVisibility(View.GONE);
        } else {
            unionMemberButton.setVisibility(View.GONE);
            if (profileReply.unionRole != 4 && profileReply.unionRole >= 0 && receiverInfo.unionFlag != 1) {
                unionInviteButton.setVisibility(View.VISIBLE);
            }
            mapButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemove() {
        // No operation
    }

    @Override
    public void onRefresh() {
        // No operation
    }

    @Override
    public void onProtocolFinished(Protocol data) {
        // Only reply 1012 is handled, and the loading indicator is hidden whatever its state. With
        // a state of 1, a `resultType` of 1 shows the server's message with a retry handler and
        // skips the message-bar text; any other `resultType` shows the message-bar text. Any other
        // state only hides the indicator.
        if (data.protocolId == 1012) {
            GameActivity.instance.hideLoading();
            if (data.stateCode == 1) {
                BlacklistToggleReply reply = (BlacklistToggleReply) data;
                if (reply.resultType == 1) {
                    DialogHelper.showMessageDefault(reply.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameActivity.instance.showLoading();
                            // Resends the same cached 1012 object, with the target that the map
                            // button wrote into it.
                            GameData.getInstance().send(MailDetailWindow.this, 1012);
                        }
                    });
                    return;
                }
                MainSceneUi.getInstance().messageBar.showTextRes(R.string.S11022);
            }
        }
    }

    @Override
    public void onDeselected() {
        // No operation
    }

    /**
     * Marks the player as blacklisted and shows a notice in the main message bar.
     */
    @Override
    public void onUnblocked() {
        setBlacklistText(true);
        MainSceneUi.getInstance().messageBar.showTextRes(R.string.nv01s696);
    }

    /**
     * Runs the given action on the invite request built in the confirmation handler.
     */
    public void sendRequest(RequestCallback callback) {
        callback.execute(pendingRequest);
    }

    /**
     * Marks the player as not blacklisted and shows a notice in the main message bar.
     */
    @Override
    public void onDeleted() {
        setBlacklistText(false);
        MainSceneUi.getInstance().messageBar.showTextRes(R.string.nv01s692);
    }
}

/*
 * Shows the player's union in a two-pane window, filling labels, rows and buttons from records
 * cached in GameData. createContentView binds the content views and their listeners, then calls
 * refreshWarInfo. createBottomView binds the bottom bar and calls updateBottomButtons. It also
 * wires disbandButton and withdrawButton, which only createContentView assigns, so content must be
 * built before the bottom bar. onSelected and onRefresh recompute role and redraw both parts. The
 * war button opens a confirmation; on confirm a request goes out, and its callback writes the
 * reply flag into joined and the cached record, then restyles the button.
 */
package app.union.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.MarqueeTextView;
import com.belleria.war2victorylib.R;

import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.BagData;
import app.net.message.data.FlagPacket;
import app.net.message.data.PlayerData;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.core.request.ActionFactory;
import app.core.message.LevelPageRequest;
import app.core.request.RequestCallback;
import app.legion.scene.BuildingRequest;
import app.ui.screen.action.TurnChecker;
import app.battle.step.PlaceCommand;
import app.battle.step.TargetAmountStep;
import app.battle.step.TargetOpenStep;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.WindowFrame;
import app.ui.mainscene.MainSceneUi;

public class MyUnionPage extends TwoPaneWindow implements Refreshable {

    /**
     * Read once in the constructor from GameData key 6 and never re-read. A flag of 0 hides the
     * score rank button, the total score row and its divider.
     */
    public CheckRewardData unionInfo;
    
    public TextView armyName;// 军团名称
    public MarqueeTextView unionScore;
    public TextView leadName;
    public TextView initiatorName;

    public TextView rank;
    public TextView member;
    public TextView headship;

    public Button unionWarButton;
    public TextView unionWarInfo;
    public ImageView unionScoreInfo;

    public LinearLayout changeMasterLayout;
    public Button changeUnionMasterButton;
    public ImageButton changeUnionBadgeButton;
    public ImageButton unionPositionInfoButton;

    public TextView unionFrame;
    public TextView capitalLevel;// 总部级别

    public LinearLayout disbandLayout;
    public Button disbandButton;

    public LinearLayout withdrawLayout;
    public Button withdrawButton;

    public Button legionCapitalButton;

    public ImageView scoreLine1;
    public ImageView scoreLine2;
    public TableRow scoreTotalTable;
    public TableRow scoreJoinTable;

    public ImageButton unionCapitalView;
    public ImageView unionIcon;

    public Button demissionButton;
    public Button manageButton;
    public Button diplomacyButton;// 同盟、敌对按钮

    public TableRow unionCapitalRow;
    public View unionCapitalRowLine;
    /**
     * Both ids below zero hide the legion capital button. The one-argument constructor passes -1
     * for each. Both ids go unchanged to PlaceCommand when the badge button is clicked.
     */
    public final int badgeIdA;
    public final int badgeIdB;
    /**
     * Copied from the cached record's online field on each refreshWarInfo and from the reply flag
     * in the war callbacks. It picks which confirmation the war button shows and how the button is
     * labelled.
     */
    public boolean joined;

    public Button unionScoreRankLook;

    /**
     * Passed to TargetAmountStep when the change-master button is clicked.
     */
    public final int unionId;
    /**
     * Set from TurnChecker.computeTurn at construction and again on each select and refresh. It
     * drives both updateBottomButtons and the role switch at the end of refreshWarInfo.
     */
    public int role;

    /**
     * Touches only bottom-bar buttons, so createBottomView must have run first. The legion capital
     * and diplomacy buttons do not depend on role.
     */
    public final void updateBottomButtons() {
        // Only when both ids are negative is the button hidden. For example (-1, -1) gives GONE,
        // while (5, -1) gives VISIBLE.
        legionCapitalButton.setVisibility(this.badgeIdA < 0 && this.badgeIdB < 0 ? View.GONE
                : View.VISIBLE);
        // roles 0 to 3 show the demission and manage buttons
        if (role == 0
                || (role != 4 && (role == 3
                        || role == 2 
                        || role == 1))) {
            demissionButton.setVisibility(View.VISIBLE);
            manageButton.setVisibility(View.VISIBLE);
        } else {
            // Role 4 and any value outside 0 to 3, negatives included, land here.
            demissionButton.setVisibility(View.GONE);
            manageButton.setVisibility(View.GONE);
        }
        diplomacyButton.setVisibility(View.VISIBLE);
    }

    public MyUnionPage(int unionId) {
        // The two -1 badge ids make updateBottomButtons and createBottomView hide the legion
        // capital button.
        this(unionId, -1, -1);
    }

    public MyUnionPage(int unionId, int badgeIdA, int badgeIdB) {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S170);
        this.badgeIdA = badgeIdA;
        this.badgeIdB = badgeIdB;
        this.unionId = unionId;
        // Computed here so the first createContentView and createBottomView calls already see a
        // role before any onSelected.
        this.role = TurnChecker.computeTurn();
        unionInfo = (CheckRewardData) GameData.instance().get(6);
    }

    @Override
    public View createContentView() {
        View contentView = super.createContentView();

        disbandButton = (Button) contentView.findViewById(R.id.disband);
        withdrawButton = (Button) contentView.findViewById(R.id.withdraw);
        changeUnionMasterButton = (Button) contentView
                .findViewById(R.id.change_union_master);
        disbandLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_disband);
        withdrawLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_withdraw);
        changeMasterLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_change_union_master);
        armyName = (TextView) contentView.findViewById(R.id.army_name);
        leadName = (TextView) contentView.findViewById(R.id.lead_name);
        initiatorName = (TextView) contentView.findViewById(R.id.initiator_name);
        unionWarInfo = (TextView) contentView.findViewById(R.id.uncion_war_info);
        unionScore = (MarqueeTextView) contentView.findViewById(R.id.union_score);
        unionScore.setColor(3);
        unionScoreInfo = (ImageView) contentView.findViewById(R.id.union_score_info);

        unionWarButton = (Button) contentView.findViewById(R.id.union_war_button);

        rank = (TextView) contentView.findViewById(R.id.rank);
        headship = (TextView) contentView.findViewById(R.id.headship);
        member = (TextView) contentView.findViewById(R.id.member);
        changeUnionBadgeButton = (ImageButton) contentView
                .findViewById(R.id.change_union_badge_button);
        unionPositionInfoButton = (ImageButton) contentView
                .findViewById(R.id.union_position_info_button);
        unionIcon = (ImageView) contentView.findViewById(R.id.union_icon);
        capitalLevel = (TextView) contentView.findViewById(R.id.capital_level);
        unionCapitalRow = (TableRow) contentView.findViewById(R.id.union_capital_row);
        unionCapitalRowLine = contentView.findViewById(R.id.union_capital_row_line);
        unionFrame = (TextView) contentView.findViewById(R.id.union_frame);
        unionCapitalView = (ImageButton) contentView.findViewById(R.id.union_capital_view);

        // The position panel is pushed on the same base window stack that the diplomacy and score
        // pages use.
        unionPositionInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                UnionPositionPanel content = new UnionPositionPanel(getOwner());
                getPositionPageStack().showWindow(content);
            }
        });
        unionPositionInfoButton.setVisibility(View.VISIBLE);

        changeUnionMasterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // This button sits in changeMasterLayout, which refreshWarInfo shows only for role
                // 0.
                new TargetAmountStep(getOwner(), unionId).execute();

            }
        });

        changeUnionBadgeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // refreshWarInfo shows this button only for roles 0 and 1, and only when the
                // record's kind is 1.
                new PlaceCommand(getOwner(), badgeIdA, badgeIdB).execute();
            }
        });

        unionCapitalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                new TargetOpenStep(getOwner()).execute();
            }
        });
        unionScoreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                DialogHelper.showMessageRes(R.string.nv01s662, null);
            }
        });
        // The score rows are bound before refreshWarInfo runs, because it sets their visibility;
        // moving these lookups below that call would leave them null.
        scoreLine1 = (ImageView) contentView.findViewById(R.id.score_line1);
        scoreLine2 = (ImageView) contentView.findViewById(R.id.score_line2);
        scoreJoinTable = (TableRow) contentView.findViewById(R.id.score_join_table);
        scoreTotalTable = (TableRow) contentView.findViewById(R.id.score_total_table);
        // First fill of the content. refreshWarInfo returns early while armyName is null, so it
        // has to run after the lookups above.
        refreshWarInfo();
        return contentView;
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.union_myunion_bottom, null);
        demissionButton = (Button) view.findViewById(R.id.demission);
        unionScoreRankLook = (Button) view.findViewById(R.id.union_score_rank_look);
        manageButton = (Button) view.findViewById(R.id.manage);
        diplomacyButton = (Button) view.findViewById(R.id.diplomacy);
        legionCapitalButton = (Button) view.findViewById(R.id.btn_legion_capital);

        unionScoreRankLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The score rank handler is given the window currently on top of the base window
                // stack at click time.
                new UnionEventHandler(getScorePageStack().getCurrentWindow()).execute();
            }
        });
        legionCapitalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                new BuildingRequest().send();
            }
        });

        // disbandButton and withdrawButton belong to the content view, so these two calls throw
        // NullPointerException if createContentView has not run first.
        disbandButton.setOnClickListener(new DisbandListener());
        demissionButton.setOnClickListener(new DemissionListener());
        manageButton.setOnClickListener(new ManageListener());
        diplomacyButton.setOnClickListener(new DiplomacyListener());
        withdrawButton.setOnClickListener(new WithdrawListener());
        // Uses the same flag test as the total score row in refreshWarInfo, so the rank button and
        // that row appear together.
        unionScoreRankLook
                .setVisibility(unionInfo.flag == 0 ? View.GONE : View.VISIBLE);
        // updateBottomButtons applies the same badge test to the legion capital button, so the
        // hide below repeats it.
        updateBottomButtons();
        if (this.badgeIdA < 0 && this.badgeIdB < 0)
            legionCapitalButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createLeftView() {
        View view = View.inflate(activity, R.layout.my_union_layout_left, null);
        return view;
    }

    @Override
    public View createRightView() {
        View view = View.inflate(activity, R.layout.my_union_layout_right, null);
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
        // The role is recomputed before redrawing, so a role change since construction takes
        // effect when the tab is selected again.
        role = TurnChecker.computeTurn();
        refreshWarInfo();
        updateBottomButtons();
    }

    @Override
    public void onRefresh() {
        // Repeats the onSelected sequence; the two hooks must stay in step.
        role = TurnChecker.computeTurn();
        refreshWarInfo();
        updateBottomButtons();
    }

    public final void refreshWarInfo() {
        // Three cached records are read: the profile, the bag, and the bag's first itemsA entry,
        // which supplies nearly every field shown below.
        ProfileReply profile = (ProfileReply) GameData.instance().get(1017);
        BagData bag = (BagData) GameData.instance().get(5001);
        PlayerData cacheUnionCapital = bag.itemsA.get(0);

        // A null armyName means createContentView has not bound the views yet; the method then
        // stops, and nothing is drawn or changed.
        if (armyName == null)
            return;
        // Resyncing from the record keeps a war callback's write to data.online in effect across
        // later refreshes.
        joined = cacheUnionCapital.online;

        if (unionInfo.flag == 0) {
            scoreLine2.setVisibility(View.GONE);
            scoreTotalTable.setVisibility(View.GONE);
        } else {
            scoreLine2.setVisibility(View.VISIBLE);
            scoreTotalTable.setVisibility(View.VISIBLE);
        }
        // A state of 3 or -1 hides the join score row and its divider. States 0, 1 and 2 show
        // them.
        if (cacheUnionCapital.sex != 3
                && cacheUnionCapital.sex != -1) {
            scoreLine1.setVisibility(View.VISIBLE);
            scoreJoinTable.setVisibility(View.VISIBLE);
        } else {
            scoreLine1.setVisibility(View.GONE);
            scoreJoinTable.setVisibility(View.GONE);
        }
        armyName.setText(cacheUnionCapital.nickname);
        leadName.setText(cacheUnionCapital.account);
        initiatorName.setText(cacheUnionCapital.title);

        // the union war state picks the info text
        switch (cacheUnionCapital.sex) {
        case 0:
            unionWarInfo.setText("");
            break;
        case 1:
            if (joined) {
                String text = activity.getResources().getString(R.string.S124);
                unionWarInfo.setText(text + GameUtils.formatDateMinute(cacheUnionCapital.lastLogin));
            } else {
                unionWarInfo.setText(R.string.nv01s684);
            }
            break;
        case 2:
            unionWarInfo.setText(R.string.nv01s664);
            break;
        }

        // The war callbacks repeat this label and background mapping after a reply, so both places
        // must change together.
        unionWarButton.setText(joined ? R.string.team_enroll_cancel : R.string.unionwar_war);
        unionWarButton
                .setBackgroundResource(joined ? R.drawable.button_union_unjoin
                        : R.drawable.button_union_join);
        // A new listener is attached on every refresh, so a click always acts on the record read
        // by the latest refresh.
        unionWarButton.setOnClickListener(new WarButtonListener(this, cacheUnionCapital));

        // Only state 0 shows the button. For example, state 1 or 2 gives GONE, and state 0 gives
        // VISIBLE.
        if (cacheUnionCapital.sex == 1) {
            unionWarButton.setVisibility(View.GONE);
        } else {
            unionWarButton.setVisibility(cacheUnionCapital.sex == 0 ? View.VISIBLE
                    : View.GONE);
        }

        // Enabled only when the profile name equals the record's account, the same value shown in
        // leadName. A hidden button keeps whatever enabled state it had before.
        if (unionWarButton.getVisibility() == View.VISIBLE) {
            unionWarButton.setEnabled(profile.name.equals(cacheUnionCapital.account));
        }

        // createTime is shown as the score, turned into a string by concatenation.
        unionScore.setText(cacheUnionCapital.createTime + "");
        rank.setText(Integer.toString(cacheUnionCapital.rank));

        headship.setText(profile.sign);
        String memberFormat = activity.getString(R.string.S09641);
        // The member format string receives level and zone as its two arguments.
        member.setText(String.format(memberFormat, cacheUnionCapital.level, cacheUnionCapital.zone));
        // Both are reset to hidden before the role switch, so a role that lost these rights hides
        // them on the next refresh.
        changeMasterLayout.setVisibility(View.GONE);
        changeUnionBadgeButton.setVisibility(View.INVISIBLE);
        unionFrame.setText(GameUtils.formatNumber(cacheUnionCapital.exp));

        ImageLoader.showImageById(cacheUnionCapital.slot, SpriteType.badget,
                unionIcon);

        // The capital row and its divider show only when hasCapital is exactly 1.
        if (cacheUnionCapital.hasCapital == 1) {
            unionCapitalRow.setVisibility(View.VISIBLE);
            unionCapitalRowLine.setVisibility(View.VISIBLE);
            capitalLevel.setText(Integer.toString(cacheUnionCapital.capitalLevel));
        } else {
            unionCapitalRow.setVisibility(View.GONE);
            unionCapitalRowLine.setVisibility(View.GONE);
        }

        // role 0 gets the disband and change-master rows, role 1 only the badge button
        switch (this.role) {
        case 0:
            changeMasterLayout.setVisibility(View.VISIBLE);
            if (cacheUnionCapital.kind == 1) {
                changeUnionBadgeButton.setVisibility(View.VISIBLE);
            }
            withdrawLayout.setVisibility(View.GONE);
            disbandLayout.setVisibility(View.VISIBLE);
            break;
        case 1:
            if (cacheUnionCapital.kind == 1) {
                changeUnionBadgeButton.setVisibility(View.VISIBLE);
            }
            withdrawLayout.setVisibility(View.VISIBLE);
            disbandLayout.setVisibility(View.GONE);
            break;
        default:
            withdrawLayout.setVisibility(View.VISIBLE);
            disbandLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Reached only through disbandLayout, which refreshWarInfo shows only for role 0. It opens a
     * UnionDisbandDialog through AlertManager.
     */
    public class DisbandListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            AlertManager.show(getCapitalActivity(), new UnionDisbandDialog(
                    getDisbandActivity()));
        }
    }

    /**
     * The demission button is visible only for roles 0 to 3; the click opens a UnionInfoDialog.
     */
    public class DemissionListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            AlertManager.show(getDemissionActivity(), new UnionInfoDialog(
                    getDemissionPageActivity()));
        }
    }

    /**
     * Builds a fresh request on each click, carrying the role current at click time, and hands it
     * to the callback created for id 67. The request field keeps the last one built.
     */
    public class ManageListener implements OnClickListener {
        public LevelPageRequest request;

        public void sendRequest(RequestCallback callback) {
            // Reads the field, so the request must be assigned before this is called, as onClick
            // does.
            callback.handle(request);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            request = new LevelPageRequest();
            request.id = getOwner();
            request.type = getRole();
            // The callback comes from ActionFactory for id 67, and the request built just above is
            // handed to it.
            sendRequest(ActionFactory.getInstance().create(67));
        }
    }

    /**
     * Opens a UnionMemberTabPage for the owner on the shared base window stack.
     */
    public class DiplomacyListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            UnionMemberTabPage content = new UnionMemberTabPage(getOwner());
            getDiplomacyPageStack().showWindow(content);
        }
    }

    /**
     * Reached only through withdrawLayout, which refreshWarInfo hides for role 0. It shows a
     * UnionRankMenuItem through AlertManager.
     */
    public class WithdrawListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            AlertManager.show(getWithdrawActivity(), new UnionRankMenuItem(
                    getWithdrawPageActivity()));
        }
    }
   
    /**
     * This accessor and the other activity accessors below all return the same activity field.
     */
    private GameActivity getDisbandActivity() {
        return activity;
    }

    private boolean isJoined() {
        return joined;
    }

    /**
     * Returns the value it assigned; the callbacks ignore it.
     */
    private boolean setJoined(boolean value) {
        return joined = value;
    }

    private Button getWarButton() {
        return this.unionWarButton;
    }

    /**
     * This and the other page stack accessors all return baseWindow, so every panel opened from
     * this page shares one stack.
     */
    private WindowFrame getScorePageStack() {
        return super.baseWindow;
    }


    private GameActivity getWithdrawActivity() {
        return activity;
    }

    private GameActivity getWithdrawPageActivity() {
        return activity;
    }

    private WindowFrame getDiplomacyPageStack() {
        return super.baseWindow;
    }

    private WindowFrame getPositionPageStack() {
        return super.baseWindow;
    }

    private GameActivity getDemissionActivity() {
        return activity;
    }

    private GameActivity getDemissionPageActivity() {
        return activity;
    }

    private GameActivity getCapitalActivity() {
        return activity;
    }

    private int getRole() {
        return this.role;
    }
    

   /**
    * Holds the page and the cached record that were current when refreshWarInfo attached it. Each
    * click reads the page's joined flag at that moment to choose the confirmation.
    */
   public class WarButtonListener implements OnClickListener {
        private final MyUnionPage page;
        private final PlayerData data;

        public WarButtonListener(MyUnionPage page, PlayerData data) {
            this.page = page;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            int messageId;
            OnClickListener listener;
            // When joined, confirming leads to the cancel path; otherwise it leads to the join
            // path. Each path gets its own message.
            if (page.isJoined()) {
                messageId = R.string.nv01s657;
                listener = new CancelWarListener(this);
            } else {
                messageId = R.string.nv01s658;
                listener = new JoinWarListener(this);
            }
            DialogHelper.showMessageResDefault(messageId, listener);
        }
    }

    public class CancelWarListener implements OnClickListener {
        private final WarButtonListener warButton;

        public CancelWarListener(WarButtonListener warButton) {
            this.warButton = warButton;
        }

        @Override
        public void onClick(View v) {
            // Sends the same request id as JoinWarListener. Only the callback, and so the toast,
            // differs, and the new state comes from the reply.
            GameData.instance().request(new CancelWarCallback(this),
                    5050);
        }
    }

    public class JoinWarListener implements OnClickListener {
        private final WarButtonListener warButton;

        public JoinWarListener(WarButtonListener warButton) {
            this.warButton = warButton;
        }

        @Override
        public void onClick(View v) {
            GameData.instance().request(new JoinWarCallback(this),
                    5050);
        }
    }

    public class CancelWarCallback implements ProtocolListener {
        private final CancelWarListener listener;

        public CancelWarCallback(CancelWarListener listener) {
            this.listener = listener;
        }

        /**
         * The reply's enabled flag becomes joined and the record's online field, then the button
         * label and background follow. Example: joined true, the reply's enabled is false, so the
         * label turns to unionwar_war and the background to button_union_join.
         */
        @Override
        public void onProtocolFinished(Protocol protocol) {
            FlagPacket packet = (FlagPacket) protocol;
            listener.warButton.page.setJoined(packet.enabled);
            listener.warButton.data.online = listener.warButton.page
                    .isJoined();
            listener.warButton.page.getWarButton().setText(
                    listener.warButton.page.isJoined() ? R.string.team_enroll_cancel
                            : R.string.unionwar_war);
            listener.warButton.page.getWarButton().setBackgroundResource(
                    listener.warButton.page.isJoined() ? R.drawable.button_union_unjoin
                            : R.drawable.button_union_join);
            MainSceneUi.getInstance().animToast.show(R.string.nv01s659);
        }
    }

    public class JoinWarCallback implements ProtocolListener {
        private final JoinWarListener listener;

        public JoinWarCallback(JoinWarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProtocolFinished(Protocol protocol) {
            FlagPacket packet = (FlagPacket) protocol;
            listener.warButton.page.setJoined(packet.enabled);
            listener.warButton.data.online = listener.warButton.page
                    .isJoined();
            listener.warButton.page.getWarButton().setText(
                    listener.warButton.page.isJoined() ? R.string.team_enroll_cancel
                            : R.string.unionwar_war);
            listener.warButton.page.getWarButton().setBackgroundResource(
                    listener.warButton.page.isJoined() ? R.drawable.button_union_unjoin
                            : R.drawable.button_union_join);
            // Apart from this toast, the method matches CancelWarCallback.
            MainSceneUi.getInstance().animToast.show(R.string.nv01s660);
        }
    }

   
}

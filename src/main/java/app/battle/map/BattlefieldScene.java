/*
 * Runs one battle screen, which builds two columns of army slots from the VillageInfo data of
 * protocol 21001, paints the field, units, wall and front line on a Canvas, and trades requests
 * with the server through GameData. onEnter calls initBattle, which resets state through
 * clearBattle, fills leftArmies and rightArmies, registers with SecondTicker and hands the same
 * data to updateArmies. The ticker calls update, which counts countdownSeconds down and sends
 * 21001 when it reaches zero; onProtocolFinished then passes the reply back to updateArmies, which
 * decides battleOver and resultType. Tapping an army icon sets focusedArmy and opens a pop menu
 * whose buttons call postCommand. While initializing is true, draw skips all drawing and update
 * skips the countdown.
 */
package app.battle.map;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.data.ArmyIntelList;
import app.game.client.data.net.chat.LeftChatMessage;
import app.game.client.data.net.chat.RightChatMessage;
import game.protocol.village.AccountBind;
import game.protocol.village.ActivityInfo2;
import game.protocol.village.NameUpdate;
import game.protocol.village.NoticeUpdate;
import game.protocol.village.RankList;
import game.protocol.village.VillageInfo;
import game.protocol.village.VillageUnit;
import app.game.client.input.gesture.ScaleGesture;
import app.tutorial.step.NewbieGuideView;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.battle.dialog.BattleChatDialog;
import app.battle.dialog.MessageDialog;
import app.pve.expedition.PveChallengePage;
import app.pve.expedition.PveExpeditionPanel;
import app.ui.mainscene.MainSceneUi;
import app.game.action.BitmapUtil;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.ScreenScale;
import app.game.action.SoundPlayer;
import app.scene.Scene;
import app.game.engine.graphics.BitmapScaler;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Battle scene: left is side 0 and right side 1. battleInfo.playerSide picks the side the player
 * commands. Ticks from SecondTicker drive the round countdown.
 */
public class BattlefieldScene implements Scene, ProtocolListener, Observer, TileIdTable {

    /**
     * Static, so the value is shared by every instance and outlives one battle; updateArmies takes
     * it from the first wall defense it sees while it is 0, and resets it to 0 once the wall count
     * reaches 0.
     */
    public static int maxWallCount;

    /**
     * One instance is shared by every scene; drawFocusedArmy swaps it into paint only for the two
     * range lines, so other drawing stays solid.
     */
    public static final PathEffect dashEffect = new DashPathEffect(new float[] {5, 5, 5, 5}, 1); //虚线效果 用来画攻击范围

    /**
     * -1 means no bubble is showing; a chat event sets it to chatDuration, update counts it down,
     * and at 0 it hides the text, re-enables a visible chat button and returns to -1.
     */
    public int leftChatTimer = -1;
    public int rightChatTimer = -1;
    /**
     * Measured in update calls: with 10, the timer reaches 0 on the tenth call and the bubble is
     * hidden on the eleventh.
     */
    public int chatDuration = 10;

    /**
     * Set through setBattleId and written into every 21001, 21002, 21003 and 21004 request;
     * compared with RankList.serial of protocol 21008 to choose the other leave and surrender
     * flows.
     */
    public long battleId;

    /**
     * Set only in updateArmies and cleared by initBattle; once true, draw shows the result image
     * in place of the front line, and army icon taps are ignored.
     */
    public boolean battleOver;
    /**
     * When true, each layout pass in draw narrows battlefieldRect.right by gateWidth.
     */
    public boolean hasGate;
    /**
     * Pixel width measured in draw from a tile scaled to one row; it stays 0 until the top bar has
     * a height, and it is the margin that clamps the front line and unit positions.
     */
    public int gateWidth;
    public boolean hasWall;
    /**
     * Copied from attackerFront and defenderFront in the same units as fieldLength; they are
     * turned into pixels with width / fieldLength.
     */
    public int frontPosition;
    public int endPosition;
    /**
     * onProtocolFinished compares a 21001 reply's round with this value; if the round has not
     * advanced, it sends the request again and does not apply the reply.
     */
    public int currentRound;
    /**
     * Above 5, commands are allowed; from 5 down to 1, the loading overlay and a large red number
     * appear; at 0, the next 21001 request is sent and the value moves to -1, so counting stops
     * until setCountdown.
     */
    public int countdownSeconds;
    /**
     * Copied from battleInfo.level; every conversion from field position to pixels divides by it.
     */
    public int fieldLength;
    /**
     * Counts the draw calls that recomputed the layout; see layoutTimeTick.
     */
    public int layoutFrames;

    /**
     * Root view from MainSceneUi; every view this scene uses is looked up once from it in the
     * constructor.
     */
    public View lineup;
    public ImageView closeButton;
    public ImageView leftBackButton;
    public ImageView rightBackButton;
    public ImageView leftChatButton;
    public ImageView rightChatButton;
    public TextView leftChatText;
    public TextView rightChatText;
    public View top;
    public View leftPopMenu;
    public View rightPopMenu;
    public ScrollView attackArmyListView;
    public ScrollView defendArmyListView;
    public LinearLayout attackArmyList;
    public LinearLayout defendArmyList;
    public TextView leftInfoText;
    public TextView rightInfoText;
    public TextView roundCountText;
    public TextView nextRoundTimeText;

    /**
     * Indexed by TileCodes.lookupIndex of the army id, so that index must stay below 21 on the
     * left and 26 on the right; the right array also holds the slots of categories 2 and 3.
     */
    public ArmySlot[] leftArmies = new ArmySlot[21];
    public ArmySlot[] rightArmies = new ArmySlot[26];
    /**
     * Set by an icon tap and used by postCommand and by the 21002 reply; drawFocusedArmy clears it
     * once its unitCount drops to 0 or below.
     */
    public ArmySlot focusedArmy;
    public Bitmap battlefieldBitmap;
    public Bitmap wallBitmap;
    /**
     * Filled by getResultBitmap and recycled only in onExit.
     */
    public Bitmap resultBitmap = null;
    /**
     * Reused on every frame for the grey overlay on the wall, so no Rect is allocated in draw.
     */
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();
    /**
     * Latest defense value of the category 3 unit; the wall is drawn only while it is above 0.
     */
    public int wallCount;
    /**
     * Sums of defense from the last updateArmies; rightArmyTotal counts only category 1 units, and
     * both choose the clamps in drawing and decide whether a front line is drawn.
     */
    public int leftArmyTotal;
    public int rightArmyTotal;
    /**
     * Raised to the largest attackRange seen on each side by applyData, and overwritten by the
     * range of a slot the player taps.
     */
    public int maxAttackerStat;
    public int maxDefenderStat;

    /**
     * True while initBattle or updateArmies rebuilds slot data; draw returns at once and update
     * skips the countdown, though the chat timers still run.
     */
    public boolean initializing;
    /**
     * Shared by the scene and every ArmySlot; color, alpha, text size and style carry over between
     * calls, so each drawing step sets what it needs first.
     */
    public Paint paint = new Paint();
    /**
     * The area between the two army lists and below the top bar; updateLayoutRect resets it, and
     * draw then narrows its right edge for the gate and wall.
     */
    public Rect battlefieldRect = new Rect();
    public VillageInfo battleInfo;
    /**
     * 0 until updateArmies decides an outcome; getResultBitmap turns it into the image shown over
     * the field.
     */
    public int resultType;
    /**
     * The three pop-menu buttons of the player's own side, looked up in initBattle and set to null
     * by clearBattle.
     */
    public ImageView forwardButton;
    public ImageView waitButton;
    public ImageView backButton;
    /**
     * Built in initBattle by formatting fieldLength into string S10462; draw centers it near the
     * bottom of the field.
     */
    public String roundText;

    /**
     * Builds all 47 slots at once, 21 left and 26 right, each inflating its own list item view,
     * then binds the views and registers for the chat protocols 26010 and 26011;
     * GameActivity.instance and MainSceneUi must already exist.
     */
    public BattlefieldScene() {
        this.paint.setAntiAlias(true);

        for (int i = 0; i < this.leftArmies.length; i++) {
            this.leftArmies[i] = new ArmySlot(0);
        }

        for (int i = 0; i < this.rightArmies.length; i++) {
            this.rightArmies[i] = new ArmySlot(1);
        }

        // The scene is bound to this single layout, so all later findViewById results belong to
        // it.
        this.lineup = MainSceneUi.getInstance().getBattlefieldLayout();

        this.closeButton = (ImageView)this.lineup.findViewById(R.id.battle_button_close);
        this.leftBackButton = (ImageView)this.lineup.findViewById(R.id.battle_imagebutton_left_back);
        this.rightBackButton = (ImageView)this.lineup.findViewById(R.id.battle_imagebutton_right_back);
        this.leftChatButton = (ImageView)this.lineup.findViewById(R.id.battle_imagebutton_left_chat);
        this.rightChatButton = (ImageView)this.lineup.findViewById(R.id.battle_imagebutton_right_chat);
        this.leftChatText = (TextView)this.lineup.findViewById(R.id.battle_chat_left_text);
        this.rightChatText = (TextView)this.lineup.findViewById(R.id.battle_chat_right_text);

        // Both back buttons share the surrender flow, and both chat buttons open the same
        // BattleChatDialog; initBattle decides which of them are enabled or visible.
        this.leftBackButton.setOnClickListener(new SurrenderClickListener());
        this.rightBackButton.setOnClickListener(new SurrenderClickListener());
        this.leftChatButton.setOnClickListener(new ArmyInfoClickListener());
        this.rightChatButton.setOnClickListener(new ArmyInfoClickListener());

        // Leaving through the close button skips the surrender request and goes straight to
        // leaveBattle.
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                BattlefieldScene.this.leaveBattle();
            }
        });

        this.top = this.lineup.findViewById(R.id.top);
        this.leftPopMenu = this.lineup.findViewById(R.id.battle_layout_popmenu_left);
        this.rightPopMenu = this.lineup.findViewById(R.id.battle_layout_popmenu_right);
        this.attackArmyListView = (ScrollView)this.lineup.findViewById(R.id.battle_attack_army_list_view);
        this.defendArmyListView = (ScrollView)this.lineup.findViewById(R.id.battle_defend_army_list_view);
        // Scroll bars are hidden on both army lists.
        this.attackArmyListView.setVerticalScrollBarEnabled(false);
        this.attackArmyListView.setHorizontalScrollBarEnabled(false);
        this.defendArmyListView.setVerticalScrollBarEnabled(false);
        this.defendArmyListView.setHorizontalScrollBarEnabled(false);
        this.attackArmyList = (LinearLayout)this.lineup.findViewById(R.id.battle_attack_army_list);
        this.defendArmyList = (LinearLayout)this.lineup.findViewById(R.id.battle_defend_army_list);
        // These four texts are looked up under the top bar view, not under the whole layout.
        this.leftInfoText = (TextView)this.top.findViewById(R.id.battle_textview_left_info);
        this.rightInfoText = (TextView)this.top.findViewById(R.id.battle_textview_right_info);
        this.roundCountText = (TextView)this.top.findViewById(R.id.battle_textview_round_count);
        this.nextRoundTimeText = (TextView)this.top.findViewById(R.id.battle_textview_next_round_time);
        ((LeftChatMessage)GameData.getInstance().getProtocol(26010)).addListener(this);
        ((RightChatMessage)GameData.getInstance().getProtocol(26011)).addListener(this);
    }

    /**
     * Resets the scene between battles, so slot views can be added to the lists again without
     * duplicates. Background and wall bitmaps are recycled and set to null, so
     * getBattlefieldBitmap and draw load them again.
     */
    public final void clearBattle() {
        this.attackArmyList.removeAllViews();
        this.defendArmyList.removeAllViews();

        // clearItem hides every slot and drops its unit bitmap, so only slots named by the next
        // battle's data become visible.
        for (ArmySlot slot : leftArmies) {
            slot.clearItem();
        }

        for (ArmySlot slot : rightArmies) {
            slot.clearItem();
        }

        this.leftPopMenu.setVisibility(View.GONE);
        this.rightPopMenu.setVisibility(View.GONE);

        // initBattle looks these up again only when playerSide is 0 or 1.
        this.forwardButton = null;
        this.waitButton = null;
        this.backButton = null;

        if (this.battlefieldBitmap != null) {
            this.battlefieldBitmap.recycle();
            this.battlefieldBitmap = null;
        }

        if (this.wallBitmap != null) {
            this.wallBitmap.recycle();
            this.wallBitmap = null;
        }

        this.focusedArmy = null;
        // With 0, update neither counts down nor sends a request until setCountdown gives a new
        // duration.
        this.countdownSeconds = 0;
        this.nextRoundTimeText.setText("");
    }

    /**
     * Draws a faded copy of the focused unit where its move would take it, plus dashed lines for
     * its attack range. unit is pixels per field step; e.g. width 800 and fieldLength 20 give 40,
     * so moveDistance 2 moves 80 px and attackRange 3 reaches 120 px past the unit's leading edge.
     * It reads drawX, which drawArmy sets earlier in the same draw pass.
     */
    public final void drawFocusedArmy(Canvas canvas) {

        // A destroyed unit loses focus, and nothing is drawn for it this frame.
        if (focusedArmy != null && focusedArmy.unitCount <= 0) {
            focusedArmy = null;
            return;
        }

        if (focusedArmy == null) {
            return;
        }

        // Row height comes from the unit bitmap, the same rule drawArmy uses for category 1 rows,
        // so the ghost shares its unit's row.
        int oneArmyHeight = focusedArmy.unitBitmap.getHeight();
        int top = battlefieldRect.top + oneArmyHeight * focusedArmy.slotIndex;
        int x = 0;
        float unit = (float)(battlefieldRect.right - battlefieldRect.left) / fieldLength;
        int offset = (int)(focusedArmy.moveDistance * unit);

        if (focusedArmy.side == 0) {
            // left
            paint.setColor(Color.RED);
            // Left units face right: forward (0) adds the move offset and back (2) subtracts it;
            // wait (1) keeps the current x.
            x = focusedArmy.drawX;

            if (focusedArmy.moveDirection == 0) {
                x += offset;
                // Moving forward with both fronts equal and the unit already on the front draws
                // nothing.
                if (frontPosition == endPosition && focusedArmy.offset == frontPosition)
                    return;
            } else if (focusedArmy.moveDirection == 2) {
                x -= offset;
                // Moving back is not drawn once offset has reached fieldLength.
                if (fieldLength - focusedArmy.offset <= 0)
                    return;
            }

            int armyWidth = focusedArmy.unitBitmap.getWidth();
            // The ghost may not cross the defender front counted from the right edge; e.g. right
            // 900, endPosition 5 and 40 px per step give a limit of 700, so a 30 px unit stops at
            // x 670.
            int rightLimit = battlefieldRect.right - (int)(endPosition * unit);
            if (x + armyWidth > rightLimit) {
                x = rightLimit - armyWidth;
            }
            if (x < battlefieldRect.left) {
                x = battlefieldRect.left;
            }

            // Wait keeps the unit in place, so only the range lines are drawn, not the faded copy.
            if (focusedArmy.moveDirection != 1) {
                paint.setAlpha(120);
                canvas.drawBitmap(focusedArmy.unitBitmap, x, top, paint);
            }
            paint.setAlpha(255);

            PathEffect pathEffect = paint.getPathEffect();
            paint.setPathEffect(dashEffect); //设置虚线路径，以下画攻击范围
            // Range in pixels; the vertical line spans the whole field height, and the horizontal
            // one runs at the unit's mid-height from its leading edge.
            int range = (int)(focusedArmy.attackRange * unit);
            float dashRight = x + armyWidth + range;
            canvas.drawLine(dashRight, battlefieldRect.top, dashRight, battlefieldRect.bottom, paint); //攻击范围
            float attackLineY = top + focusedArmy.unitBitmap.getHeight() / 2;
            canvas.drawLine(x + armyWidth, attackLineY, dashRight, attackLineY, paint);

            paint.setPathEffect(pathEffect); //取消虚线路径
        } else {
            // right
            paint.setColor(Color.BLUE);
            x = focusedArmy.drawX;

            if (focusedArmy.moveDirection == 0) {
                // Right units face left, so forward subtracts the offset and back adds it.
                x -= offset;
                // Moving forward with both fronts equal and the unit on endPosition draws nothing;
                // moving back is skipped once offset is 0 or less.
                if (frontPosition == endPosition && focusedArmy.offset == endPosition)
                    return;
            } else if (focusedArmy.moveDirection == 2) {
                x += offset;
                if (focusedArmy.offset <= 0)
                    return;
            }

            // The ghost may not cross the attacker front; e.g. fieldLength 20, frontPosition 15
            // and 40 px per step put the limit 200 px from the field's left edge.
            int leftLimit = battlefieldRect.left + (int)((fieldLength - frontPosition) * unit);

            if (x < leftLimit) {
                x = leftLimit;
            }
            // It also stays gateWidth clear of the right edge.
            if (x > battlefieldRect.right - gateWidth) {
                x = battlefieldRect.right - gateWidth;
            }

            if (focusedArmy.moveDirection != 1) {
                paint.setAlpha(120);
                canvas.drawBitmap(focusedArmy.unitBitmap, x, top, paint);
            }

            paint.setAlpha(255);

            PathEffect pathEffect = paint.getPathEffect();
            paint.setPathEffect(dashEffect); //设置虚线路径

            // The range extends leftward from the unit's left edge, x.
            float dashLeft = x - (int)(focusedArmy.attackRange * unit);
            canvas.drawLine(dashLeft, battlefieldRect.top, dashLeft, battlefieldRect.bottom, paint); //攻击范围
            float attackLineY = top + focusedArmy.unitBitmap.getHeight() / 2;
            canvas.drawLine(x, attackLineY, dashLeft, attackLineY, paint);

            paint.setPathEffect(pathEffect); //取消虚线路径
        }
    }

    /**
     * Only the player's side front is drawn: red from frontPosition for playerSide 0, otherwise blue
     * from endPosition. With fieldLength 20, frontPosition 15 and width 800 it is 200 px in. It is
     * then clamped between gateWidth and width - gateWidth, or width - 1 with no defending troops.
     */
    public final void drawFrontLine(Canvas canvas) {
        float sx, sy, ex, ey;
        int left;

        if (battleInfo.playerSide == 0) {
            // With no left troops, no line is drawn at all.
            if (leftArmyTotal <= 0)
                return;

            paint.setColor(Color.RED);
            // Measured from the left edge, then kept at least gateWidth from it.
            left = (int)((float)(fieldLength - frontPosition) / fieldLength * battlefieldRect.width());
            if (left < gateWidth)
                left = gateWidth;
            int max = 0;
            if (rightArmyTotal > 0)
                max = battlefieldRect.width() - gateWidth;
            else
                max = battlefieldRect.width() - 1;

            if (left >= max)
                left = max;

            sx = ex = battlefieldRect.left + left;
            sy = battlefieldRect.top;
            ey = battlefieldRect.bottom;
        } else {
            // With no right troops, no line is drawn.
            if (rightArmyTotal <= 0)
                return;

            paint.setColor(Color.BLUE); // or 0xFF0000FF
            // Measured inward from the right edge; e.g. fieldLength 20, endPosition 5 and width
            // 800 put it 200 px left of the right edge.
            left = (int)((float)endPosition / fieldLength * battlefieldRect.width());
            if (left < gateWidth)
                left = gateWidth;
            int max = 0;
            // With no left troops, the cap is the full width, so the line may sit on
            // battlefieldRect.left itself.
            if (leftArmyTotal > 0)
                max = battlefieldRect.width() - gateWidth;
            else
                max = battlefieldRect.width();

            if (left >= max) {
                left = max;
            }

            sx = ex = battlefieldRect.right - left;
            sy = battlefieldRect.top;
            ey = battlefieldRect.bottom;
        }

        canvas.drawLine(sx, sy, ex, ey, paint);
    }


    /**
     * Stops the round ticker and hands control back to the activity. A type 2 scene then gets a
     * refresh scheduled. When the stored 21001 data is enabled and its battle id matches
     * RankList.serial, 21008 is requested and PveChallengePage opens from the reply.
     */
    public void leaveBattle() {
        SecondTicker.getInstance().unregisterObserver(EventCodes.BATTLEFIELD_TICK);
        GameActivity.instance.onSceneReady();

        // The check reads the scene that is current after onSceneReady has run.
        if (GameActivity.instance.getCurrentScene().getType() == 2) {
            GameActivity.instance.getSceneHolder().getState().scheduleRefresh();
        }

        RankList pvpInfo = ((RankList)GameData.getInstance().getProtocol(21008));
        // This local hides the battleInfo field; it reads the shared 21001 object, so the test
        // uses that object's battleId, not this.battleId.
        VillageInfo battleInfo = ((VillageInfo)GameData.getInstance().getProtocol(21001));
        if ( battleInfo.battleId == pvpInfo.serial && battleInfo.enabled ) {

            // The page opens whenever the 21008 reply is delivered to this listener; its state
            // code is not checked.
            GameData.getInstance().send(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol p) {
                    GameActivity.instance.windowManager.showWindow(new PveChallengePage(GameActivity.instance));
                }
            }, 21008);
        }
    }

    /**
     * Once loaded, later calls return the cached image whatever resultType is. Types other than 1–3
     * leave it null and nothing is drawn.
     */
    public final Bitmap getResultBitmap(int resultType) {
        if (this.resultBitmap != null)
            return this.resultBitmap;

        if (resultType == 1)
            this.resultBitmap = ImageLoader.loadAssetPng("battle_win", SpriteType.battlefield);
        else if (resultType == 2)
            this.resultBitmap = ImageLoader.loadAssetPng("battle_lose", SpriteType.battlefield);
        else if (resultType == 3)
            this.resultBitmap = ImageLoader.loadAssetPng("battle_draw", SpriteType.battlefield);
        return this.resultBitmap;
    }

    /**
     * Resets everything for the battle in infoprotocol and fills the side labels. For an enabled
     * battle it stops after that. Otherwise it grants command rights to the player's side, places
     * each unit in the slot chosen by lookupIndex, orders the list views, registers with
     * SecondTicker and applies the same data through updateArmies.
     */
    public final void initBattle(VillageInfo infoprotocol) {
        // A null argument leaves every field as it was.
        if (infoprotocol == null)
            return;

        Logger.logDebug("BattlefieldScene", "initBattle");

        // Set before clearBattle so that draw and update skip the scene while slots are half
        // built.
        this.initializing = true;
        clearBattle();
        this.hasGate = false;
        this.hasWall = false;
        this.battleOver = false;
        this.battleInfo = infoprotocol;
        // battleInfo must be assigned first, because the background chosen depends on its
        // fieldType.
        getBattlefieldBitmap();

        Resources res = GameActivity.instance.getResources();
        // playerSide 0 puts a fixed label on the left and the opponent's title on the right, with
        // "--" when the title is empty; playerSide 1 mirrors this with battleInfo.name. Any other
        // value leaves both texts unchanged.
        if (this.battleInfo.playerSide == 0) {
            String str = this.battleInfo.title;

            String title = "";
            leftInfoText.setText(R.string.S10460);

            if (str != null && (!str.equals(""))) {
                title = String.format(res.getText(R.string.S10458).toString(), str);
            } else {
                title = String.format(res.getText(R.string.S10458).toString(), "--");
            }

            rightInfoText.setText(title);
        } else if (this.battleInfo.playerSide == 1) {
            String str = battleInfo.name;

            String title = "";
            if (str != null && (!str.equals(""))) {
                title = String.format(res.getText(R.string.S10459).toString(), str);
            } else {
                title = String.format(res.getText(R.string.S10459).toString(), "--");
            }
            leftInfoText.setText(title);
            rightInfoText.setText(R.string.S10461);
        }

        // gateWidth 0 makes draw measure it again, and layoutFrames 0 restarts the layout frames.
        this.fieldLength = this.battleInfo.level;
        this.roundText = String.format(res.getText(R.string.S10462).toString(), fieldLength);
        this.gateWidth = 0;
        this.currentRound = 0;
        this.countdownSeconds = 0;
        this.layoutFrames = 0;

        // Everything starts disabled or hidden; below, only the side the player commands turns its
        // buttons back on.
        this.leftBackButton.setEnabled(false);
        this.rightBackButton.setEnabled(false);
        this.leftChatButton.setVisibility(View.GONE);
        this.rightChatButton.setVisibility(View.GONE);
        this.leftChatText.setVisibility(View.GONE);
        this.rightChatText.setVisibility(View.GONE);

        // Enabled battles stop here: no slots are filled, no ticker observer is registered and
        // updateArmies is not called.
        if ( infoprotocol.enabled) {
            this.initializing = false;
            return;
        }

        // A battle whose id matches RankList.serial keeps the left chat button INVISIBLE, which
        // keeps its space but lets showChatBubble skip that side.
        RankList pvpInfo = ((RankList)GameData.getInstance().getProtocol(21008));
        boolean leftCanCommand = false;
        boolean rightCanCommand = false;

        // Any playerSide other than 0 or 1 gets no command rights, no pop-menu buttons and no
        // listeners.
        if( infoprotocol.playerSide == 0 || infoprotocol.playerSide == 1 ) {
            if( infoprotocol.playerSide == 0 ) {
                leftCanCommand = true;
                if ( infoprotocol.battleId == pvpInfo.serial) {
                    this.leftBackButton.setEnabled(true);
                    this.leftChatButton.setVisibility(View.INVISIBLE);
                    this.leftChatButton.setEnabled(false);
                } else {
                    this.leftBackButton.setEnabled(true);
                    this.leftChatButton.setVisibility(View.VISIBLE);
                    this.leftChatButton.setEnabled(true);
                }

                // The buttons come from the player's own pop menu, but each listener below hides
                // both menus.
                this.forwardButton = (ImageView) leftPopMenu.findViewById(R.id.battle_action_button_left_forward);
                this.waitButton = (ImageView) leftPopMenu.findViewById(R.id.battle_action_button_left_wait);
                this.backButton = (ImageView) leftPopMenu.findViewById(R.id.battle_action_button_left_back);
            } else if( infoprotocol.playerSide == 1 ){
                rightCanCommand = true;
                this.rightBackButton.setEnabled(true);
                this.rightChatButton.setVisibility(View.VISIBLE);
                this.rightChatButton.setEnabled(true);

                this.forwardButton = (ImageView) rightPopMenu.findViewById(R.id.battle_action_button_right_forward);
                this.waitButton = (ImageView) rightPopMenu.findViewById(R.id.battle_action_button_right_wait);
                this.backButton = (ImageView) rightPopMenu.findViewById(R.id.battle_action_button_right_back);
            }

            // The three buttons post commands 0, 1 and 2, the same values setAction shows as
            // forward, wait and back.
            this.forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    BattlefieldScene.this.leftPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.rightPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.postCommand(0);
                }
            });

            this.waitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    BattlefieldScene.this.leftPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.rightPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.postCommand(1);
                }
            });

            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    BattlefieldScene.this.leftPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.rightPopMenu.setVisibility(View.GONE);
                    BattlefieldScene.this.postCommand(2);
                }
            });
        }

        this.focusedArmy = null;
        // Left slots come from battleInfo.units, and only category 1 ids are placed;
        // battleInfo.stone picks their icon type. Right slots come from reserves and use
        // battleInfo.rank.
        ArrayList<VillageUnit> leftUnits = this.battleInfo.units;
        if (leftUnits != null) {
            int leftCount = leftUnits.size();
            if (leftCount > 0) {
                for (int i = 0; i < leftCount; i++) {
                    int armyType = leftUnits.get(i).attack;
                    if (TileCodes.getCategory(armyType) == 1) {
                        int index = TileCodes.lookupIndex(armyType);
                        this.leftArmies[index].slotIndex = index;
                        this.leftArmies[index].armyId = armyType;
                        this.leftArmies[index].canCommand = leftCanCommand;
                        this.leftArmies[index].setVisible(true);
                        this.leftArmies[index].setArmyType(battleInfo.stone);
                    }
                }

                // A second pass adds item views in slot index order, so the list follows
                // lookupIndex order, not the order the units arrived in.
                for (int i = 0; i < this.leftArmies.length; i++) {
                    if (TileCodes.getCategory(this.leftArmies[i].armyId) != 1)
                        continue;

                    if (this.leftArmies[i].visible)
                        this.attackArmyList.addView(this.leftArmies[i].itemView);
                }
            }
        }

        ArrayList<VillageUnit> rightUnits = this.battleInfo.reserves;
        if (rightUnits != null) {
            int rightCount = rightUnits.size();
            if (rightCount > 0) {
                for (int i = 0; i < rightCount; i++) {
                    int armyType = rightUnits.get(i).attack;
                    byte typeCategory = TileCodes.getCategory(armyType);
                    // Category 1 takes the right side's command right; categories 2 and 3 can
                    // never be commanded, category 2 sets hasGate, and category 3 sets both
                    // hasGate and hasWall.
                    if (typeCategory == 1) {
                        int index = TileCodes.lookupIndex(armyType);
                        this.rightArmies[index].slotIndex = index;
                        this.rightArmies[index].armyId = armyType;
                        this.rightArmies[index].canCommand = rightCanCommand;
                        this.rightArmies[index].setVisible(true);
                        this.rightArmies[index].setArmyType(battleInfo.rank);
                    } else if (typeCategory == 2) {
                        int index = TileCodes.lookupIndex(armyType);
                        this.rightArmies[index].slotIndex = index;
                        this.rightArmies[index].armyId = armyType;
                        this.rightArmies[index].canCommand = false;
                        this.rightArmies[index].setVisible(true);
                        this.rightArmies[index].setArmyType(battleInfo.rank);
                        this.hasGate = true;
                    } else if (typeCategory == 3) {
                        int index = TileCodes.lookupIndex(armyType);
                        this.rightArmies[index].slotIndex = index;
                        this.rightArmies[index].armyId = armyType;
                        this.rightArmies[index].canCommand = false;
                        this.rightArmies[index].setVisible(true);
                        this.rightArmies[index].setArmyType(battleInfo.rank);
                        this.hasGate = true;
                        this.hasWall = true;
                    }
                }

                // The defend list receives categories 2 and 3 first and category 1 after, so those
                // slots sit above the troops.
                for (int i = 0; i < this.rightArmies.length; i++) {
                    byte armyCategory = TileCodes.getCategory(this.rightArmies[i].armyId);
                    if (armyCategory == 2 || armyCategory == 3) {
                        if(this.rightArmies[i].visible)
                            this.defendArmyList.addView(this.rightArmies[i].itemView);
                    }
                }

                for (int i = 0; i < this.rightArmies.length; i++) {
                    if (TileCodes.getCategory(this.rightArmies[i].armyId) != 1)
                        continue;

                    if(this.rightArmies[i].visible)
                        this.defendArmyList.addView(this.rightArmies[i].itemView);
                }
            }
        }

        // View widths can still be 0 before Android lays the views out; draw recomputes the
        // rectangle during its first frames.
        updateLayoutRect();
        // initializing is cleared before updateArmies, which sets and clears the flag itself.
        this.resultType = 0;
        SecondTicker.getInstance().registerObserver(EventCodes.BATTLEFIELD_TICK, this);
        this.initializing = false;
        updateArmies(this.battleInfo);

        // Runs after updateArmies, so a battle with food 2 keeps both back buttons disabled
        // whatever that call did.
        if (battleInfo.food == 2 ) {
            leftBackButton.setEnabled(false);
            rightBackButton.setEnabled(false);
        }
    }

    /**
     * Loads one of four backgrounds by fieldType, using the same image for the default as for type
     * 2. It is scaled to the full drawing size, screen long side plus cellWidth by short side plus
     * cellHeight. The loader's cached copy is then evicted, so only the scaled bitmap is kept
     * until clearBattle recycles it. A failed load returns null and is tried again on the next
     * call.
     */
    public final Bitmap getBattlefieldBitmap() {
        String bitmapName;

        if (battlefieldBitmap == null) {
            switch (battleInfo.fieldType) {
                case 1 :
                    bitmapName = "battlefield2";
                    break;
                case 2 :
                    bitmapName = "battlefield1";
                    break;
                case 3 :
                    bitmapName = "battlecity2";
                    break;
                case 4 :
                    bitmapName = "battlecity1";
                    break;
                default :
                    bitmapName = "battlefield1";
                    break;
            }
            battlefieldBitmap = ImageLoader.loadAssetPng(bitmapName, SpriteType.battlefield);
            if (battlefieldBitmap != null) {
                battlefieldBitmap = BitmapScaler.resize(battlefieldBitmap,
                        ScreenScale.screenLongSide + ScreenScale.cellWidth,
                        ScreenScale.screenShortSide + ScreenScale.cellHeight);

                ImageLoader.evict(bitmapName);
            }
        }
        return battlefieldBitmap;
    }

    /**
     * A duration of 0 or less leaves the running countdown untouched; e.g. roundTimeMillis 30000
     * gives 30 and a countdown of 33.
     */
    public final void setCountdown(int duration) {
        if( duration > 0 ) {
            this.countdownSeconds = duration;
            // the countdown ends up three seconds longer than the duration
            this.countdownSeconds = duration + 3;
        }
    }

    /**
     * The top edge sits under the top bar, and the sides leave a 10 px gap beside each army list;
     * e.g. a 1280 px drawing width and a 200 px defend list give right = 1070.
     */
    public final void updateLayoutRect() {
        this.battlefieldRect.top = this.top.getHeight();
        this.battlefieldRect.left = this.attackArmyList.getWidth() + 10;
        this.battlefieldRect.right = ScreenScale.screenLongSide + ScreenScale.cellWidth - this.defendArmyList.getWidth() - 10;
        this.battlefieldRect.bottom = ScreenScale.screenShortSide + ScreenScale.cellHeight;
    }

    /**
     * Applies one round's snapshot: unit data goes into the slots, totals and fronts are
     * refreshed, the outcome is decided and, while the battle runs, the round text and countdown
     * are restarted. Left units count only in category 1, right units in categories 1 and 2, and
     * the wall unit (category 3) is kept apart as wallCount.
     */
    public final void updateArmies(VillageInfo infoprotocol) {
        if (infoprotocol == null)
            return;

        // Raised for the whole update, so a frame drawn in between never sees half-applied slots.
        this.initializing = true;
        this.frontPosition = infoprotocol.attackerFront;
        this.endPosition = infoprotocol.defenderFront;

        int leftTotal = 0;
        ArrayList<VillageUnit> leftUnits = infoprotocol.units;
        if (leftUnits != null) {
            int leftCount = leftUnits.size();
            for (int i = 0; i < leftCount; i++) {
                VillageUnit army = leftUnits.get(i);
                int armyType = army.attack;
                if (TileCodes.getCategory(armyType) == 1) {
                    int index = TileCodes.lookupIndex(armyType);
                    this.leftArmies[index].applyData(army);
                    leftTotal += army.defense;
                }
            }
        }

        // rightTotal includes the gate and decides the outcome; rightTroopTotal counts only
        // category 1 and feeds the drawing clamps.
        int rightTotal = 0;
        int rightTroopTotal = 0;
        ArrayList<VillageUnit> rightUnits = infoprotocol.reserves;
        if (rightUnits != null) {
            int rightCount = rightUnits.size();
            for (int i = 0; i < rightCount; i++) {
                VillageUnit army = rightUnits.get(i);
                int armyType = army.attack;
                byte typeCategory = TileCodes.getCategory(armyType);
                if (typeCategory == 1 || typeCategory == 2) {
                    int index = TileCodes.lookupIndex(armyType);
                    this.rightArmies[index].applyData(army);
                    rightTotal += army.defense;
                    if (typeCategory == 1)
                        rightTroopTotal += army.defense;
                } else if (typeCategory == 3) {
                    int index = TileCodes.lookupIndex(armyType);
                    this.rightArmies[index].applyData(army);
                    // The first report, taken while maxWallCount is 0, becomes the full-health
                    // value; e.g. 1000 first and 400 later grey out 60% of the wall image in draw.
                    if (maxWallCount == 0)
                        maxWallCount = army.defense;
                    this.wallCount = army.defense;
                    if (this.wallCount == 0)
                        maxWallCount = 0;
                }
            }
        }

        // A right side holding only a gate therefore counts as having no troops when lines and
        // units are clamped.
        this.leftArmyTotal = leftTotal;
        this.rightArmyTotal = rightTroopTotal;

        // resultType: 1 win, 2 lose, 3 draw
        if (!this.battleOver && infoprotocol.enabled) {
            // Totals are judged only for enabled battles not yet over. With both sides still
            // holding units, a draw is set only when the battle id matches the RankList serial.
            if (leftTotal != 0 && rightTotal != 0) {
                RankList pvpInfo = ((RankList)GameData.getInstance().getProtocol(21008));
                if (infoprotocol.battleId == pvpInfo.serial) {
                    this.battleOver = true;
                    this.resultType = 3;
                }
            } else {
                // Once either side's total is 0, the battle is over.
                this.battleOver = true;
                if (leftTotal != rightTotal) {
                    int side = infoprotocol.playerSide;
                    // The player's side (playerSide 0 is left, anything else right) wins when it has
                    // more units left. Left 0 and right 500 give 2 (lose) with playerSide 0 and 1 (win)
                    // with playerSide 1. Equal totals take the draw branch.
                    this.resultType = (leftTotal > rightTotal ? side != 0 : side == 0) ? 2 : 1;
                } else {
                    this.resultType = 3;
                }
            }
        }

        // The round-limit check below runs after the totals, so it can turn a win or loss into a
        // draw.
        int round = infoprotocol.round;
        // round limit reached: draw
        if (round >= 40) {
            this.battleOver = true;
            this.resultType = 3;
        }

        // Checked last, so a server result of 1 or 2 overrides both the totals and the round
        // limit; other values keep the earlier decision.
        byte result = (byte) infoprotocol.result;
        if (result == 1) {
            this.battleOver = true;
            this.resultType = 1;
        } else if (result == 2) {
            this.battleOver = true;
            this.resultType = 2;
        }

        // The shown round is 1-based: round 0 shows round 1. The countdown restarts only while the
        // battle runs.
        if (!this.battleOver) {
            this.currentRound = round;
            showRoundCount(round + 1);
            // Integer division drops partial seconds; e.g. 2500 ms gives 2 and, through
            // setCountdown, a countdown of 5.
            setCountdown(infoprotocol.roundTimeMillis / 1000);
        }

        // Both back buttons are disabled once the battle ends; 2001 is sent only for a loss with
        // food 2 while ArmyIntelList status is 1.
        if (this.battleOver) {
            leftBackButton.setEnabled(false);
            rightBackButton.setEnabled(false);
            if (this.resultType == 2 && infoprotocol.food == 2
                    && ((ArmyIntelList)GameData.getInstance().getProtocol(2001)).status == 1) {
                GameData.getInstance().send(null, 2001);
            }
        }

        this.initializing = false;
    }

    // 回调方法
    @Override
    public void onProtocolFinished(Protocol prot){
        // Dispatch compares prot.protocolId with the protocol ids used with getProtocol and send.
        // Cases that return keep the loading overlay; cases that break reach hideLoading at the
        // end.
        int state = prot.stateCode;
        // Ids not listed fall to default and are ignored.
        switch(prot.protocolId){
            case 21001:
                // On failure, the error dialog's button hides the overlay and leaves the battle.
                if( state != 1 ) {
                    DialogHelper.showMessage(prot.errorMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameActivity.instance.hideLoading();
                            leaveBattle();
                        }
                    });
                    return;
                } else {
                    VillageInfo infoprotocol = (VillageInfo) prot;
                    // A reply for the round already shown, with no result and the battle still
                    // running, means no new round yet; the request is sent again with a progress
                    // message, and the loop goes on until the round changes.
                    if ( infoprotocol.round == this.currentRound && this.battleOver == false && infoprotocol.result == 0) {
                        GameActivity.instance.showLoading();
                        // 设置战斗ID
                        infoprotocol.setBattleId(battleId);
                        String msg = GameActivity.instance.getString(R.string.nv01s225);
                        GameData.getInstance().sendWithProgress(true, msg, this, infoprotocol);
                        return;
                    }
                    // Otherwise the snapshot is applied, and the break hides the loading overlay.
                    this.updateArmies(infoprotocol);
                }
                break;
            case 21002:
                // The action returned in slot.x becomes the focused army's action and icon.
                ActivityInfo2 commandReply = (ActivityInfo2)prot;
                this.focusedArmy.setAction(commandReply.slot.x);
                // In the last five seconds the overlay is left up, matching what update shows
                // then.
                if (this.countdownSeconds <= 5) {
                    return;
                }
                break;
            case 21004:
                // The confirmed exit stops the ticker, returns to the previous scene and shows the
                // server notice as a toast; a battle id matching RankList.serial also opens
                // PveExpeditionPanel.
                SecondTicker.getInstance().unregisterObserver(EventCodes.BATTLEFIELD_TICK);
                GameActivity.instance.onSceneReady();

                NoticeUpdate noticeupdateprot = (NoticeUpdate)prot;
                MainSceneUi.getInstance().animToast.showText(noticeupdateprot.notice);
                GameActivity.instance.hideLoading();

                RankList pvpInfo = ((RankList)GameData.getInstance().getProtocol(21008));
                if( battleId == pvpInfo.serial ) {
                    GameActivity.instance.windowManager.showWindow(new PveExpeditionPanel(GameActivity.instance, null));
                }
                return;
            case 21003:
                // A surrender reply opens the confirm dialog with the name text from the server;
                // its OK sends 21004.
                NameUpdate nameprot = (NameUpdate)prot;
                LeaveBattleDialog leavedialog = new LeaveBattleDialog(nameprot.name);
                AlertManager.show(GameActivity.instance, leavedialog);
                break;
            case 26010:
                // An incoming chat line shows for chatDuration ticks, and a visible chat button
                // stays disabled until update hides the text.
                leftChatTimer = chatDuration;
                if (leftChatButton.getVisibility() == View.VISIBLE) {
                    leftChatButton.setEnabled(false);
                }
                leftChatText.setVisibility(View.VISIBLE);
                LeftChatMessage leftchatprot = (LeftChatMessage)prot;
                leftChatText.setText(leftchatprot.text);
                return;
            case 26011:
                rightChatTimer = chatDuration;
                if (rightChatButton.getVisibility() == View.VISIBLE) {
                    rightChatButton.setEnabled(false);
                }
                rightChatText.setVisibility(View.VISIBLE);
                RightChatMessage rightchatprot = (RightChatMessage)prot;
                rightChatText.setText(rightchatprot.text);
                return;
            default:
                return;
        }
        GameActivity.instance.hideLoading();
    }

    /**
     * Called by SecondTicker once the scene is registered; it counts the round down and times the
     * chat bubbles.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        if (!this.initializing) {
            if (this.countdownSeconds > 0) { //倒数计时
                this.countdownSeconds -= 1;

                // From 5 down the overlay is shown, and only when it is not already visible.
                if (this.countdownSeconds <= 5) {
                    if (!GameActivity.instance.isLoadingVisible()) {
                        GameActivity.instance.showLoading();
                    }
                }

                // The remaining seconds are written into string S09959 on every tick.
                this.nextRoundTimeText.setText(String.format(GameActivity.instance.getResources().getText(R.string.S09959).toString(), countdownSeconds));

                // At 5 both pop menus close and any newbie-guide tip resets; icon taps already
                // need more than 5, so commands end here.
                if (countdownSeconds == 5) {
                    if (NewbieGuideView.isGuideActive()) {
                        NewbieGuideView.getInstance().resetTipState();
                    }
                    this.leftPopMenu.setVisibility(View.GONE);
                    this.rightPopMenu.setVisibility(View.GONE);
                } else if (countdownSeconds == 0) {
                    GameActivity.instance.showLoading();
                    this.nextRoundTimeText.setText("");
                    VillageInfo infoprotocol = (VillageInfo)GameData.getInstance().getProtocol(21001);
                    // 设置战斗ID
                    infoprotocol.setBattleId(battleId);
                    String msg = GameActivity.instance.getString(R.string.nv01s225);
                    GameData.getInstance().sendWithProgress(true, msg, this, infoprotocol);
                    this.countdownSeconds--;
                }
            }
        }

        // The chat timers run even while initializing is true.
        if (leftChatTimer > 0) {
            leftChatTimer--;
        } else if (leftChatTimer != -1) {
            if(this.leftChatButton.getVisibility() == View.VISIBLE){
                this.leftChatButton.setEnabled(true);
            }
            this.leftChatText.setVisibility(View.GONE);
            leftChatTimer = -1;
        }

        if (rightChatTimer > 0) {
            rightChatTimer--;
        } else if (rightChatTimer != -1) {
            if(this.rightChatButton.getVisibility() == View.VISIBLE){
                this.rightChatButton.setEnabled(true);
            }
            rightChatText.setVisibility(View.GONE);
            rightChatTimer = -1;
        }
    }

    /**
     * Sends the chosen action (0 forward, 1 wait, 2 back) for focusedArmy through the shared 21002
     * object; the reply is handled in onProtocolFinished. focusedArmy must be set, which only an
     * icon tap does.
     */
    public final void postCommand(int command) {
        GameActivity.instance.showLoading();
        ActivityInfo2 prot = (ActivityInfo2)GameData.getInstance().getProtocol(21002);
        prot.battleId = this.battleId;
        // The army id is written into both kind and reward.
        prot.kind = this.focusedArmy.armyId;
        prot.progress = command;
        prot.reward = focusedArmy.armyId;
        GameData.getInstance().send(this, 21002);
    }

    public void setBattleId(long battleID) {
        this.battleId = battleID;
    }

    /**
     * Clears the battle and resets the scene holder; the cached result image is recycled, so the
     * next battle loads its own.
     */
    @Override
    public void onExit() {
        clearBattle();
        GameActivity.instance.getSceneHolder().reset();
        if (this.resultBitmap != null) {
            BitmapUtil.recycleBitmap(this.resultBitmap);
            this.resultBitmap = null;
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Starts from the 21001 object as GameData last filled it; if that is null, initBattle changes
     * nothing.
     */
    @Override
    public void onEnter() {
        initBattle((VillageInfo)GameData.getInstance().getProtocol(21001));
    }

    /**
     * The touch and gesture callbacks below do nothing; input reaches this scene through its
     * Android views and onTouchEvent.
     */
    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void updateEveryFrame() {
    }

    @Override
    public boolean onScaleBegin(ScaleGesture gesture) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGesture gesture) {
        return false;
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onScaleEnd(ScaleGesture gesture) {

    }

    @Override
    public void onPointerUp(int x, int y) {
    }

    @Override
    public void onScroll(int offsetX, int offsetY) {

    }

    /**
     * Layout is recomputed while layoutFrames <= 8, which is the first nine draw calls, and units
     * are drawn once layoutFrames reaches 8, from the eighth call on.
     */
    public final int layoutTimeTick = 8;

    /**
     * Paints the background, then after the layout frames the round text, units, wall, front line,
     * focused-unit ghost, countdown and result image, in that order.
     */
    @Override
    public void draw(Canvas canvas, Paint p) {
        // Nothing is drawn, not even the background, while slots are rebuilt.
        if (this.initializing == true)
            return;

        String battlewallname;

        // Each pass first resets battlefieldRect and then subtracts gate and wall widths, so the
        // subtractions never add up over frames.
        if (this.layoutFrames <= layoutTimeTick) {
            updateLayoutRect();
            // A top height above 0 shows the views have been laid out; gateWidth is measured only
            // once per battle.
            if (this.gateWidth == 0 && this.battlefieldRect.top > 0) {
                battlewallname = TileCodes.makeDetailKey(1, 0);

                Bitmap b = ImageLoader.loadAssetPng(battlewallname, SpriteType.battlefield);
                // The tile is scaled to one of 21 rows, and the height divided by 21 is integer
                // division; e.g. height 640 gives 30, so a 60 px tile scales by 0.5.
                float scale = this.battlefieldRect.height() / 21 / (float)b.getHeight();
                Bitmap wall = BitmapScaler.scale(b, scale, scale);
                this.gateWidth = wall.getWidth();

                ImageLoader.evict(battlewallname);
                BitmapUtil.recycleBitmap(null);
            }
            // The wall image is scaled to the field height and kept until clearBattle recycles it.
            if (this.wallBitmap == null) {
                this.wallBitmap = ImageLoader.loadResource(R.drawable.battlewall);
                float scale = battlefieldRect.height() / (float) this.wallBitmap.getHeight();
                this.wallBitmap = BitmapScaler.scale(this.wallBitmap, scale, scale);
                //释放drawable资源
                ImageLoader.evictById(R.drawable.battlewall);
            }

            // The gate and wall strips are taken off the field, and the wall is later drawn in the
            // space freed.
            if (hasGate) {
                this.battlefieldRect.right -= gateWidth;
            }

            if (hasWall && wallBitmap != null) {
                this.battlefieldRect.right -= wallBitmap.getWidth();
            }

            layoutFrames += 1;
        }

        // The background is drawn on every frame, including the layout frames.
        Bitmap bitmap = this.getBattlefieldBitmap();
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, this.paint);

        // Units and text wait for the settled layout, so their positions use the final rectangle.
        if (this.layoutFrames < layoutTimeTick)
            return;

        this.paint.setTextSize(40);
        this.paint.setColor(Color.WHITE);
        // The round text is centered horizontally, 80 px above the field's bottom edge.
        canvas.drawText(roundText, (ScreenScale.screenLongSide + ScreenScale.cellWidth - this.paint.measureText(roundText)) / 2f, this.battlefieldRect.bottom - 80, this.paint);

        // Text size 10 is the size the ArmySlot count labels use.
        this.paint.setTextSize(10);
        this.paint.setColor(Color.WHITE);
        for (int i = 0; i < this.leftArmies.length; i++) {
            if (this.leftArmies[i].visible)
                this.leftArmies[i].drawArmy(canvas);
        }

        this.paint.setColor(Color.WHITE);

        for (int i = 0; i < this.rightArmies.length; i++) {
            if (this.rightArmies[i].visible)
                this.rightArmies[i].drawArmy(canvas);
        }

        // The wall is drawn only while wallCount is above 0, at the field's narrowed right edge.
        if (hasWall && wallCount > 0 && wallBitmap != null) {
            canvas.drawBitmap(this.wallBitmap, this.battlefieldRect.right, this.battlefieldRect.top, this.paint);
            if (wallCount < maxWallCount) {
                // The lost fraction greys out the top of the wall; e.g. max 1000 and count 400
                // give 0.6, so the top 60% is redrawn with the grey paint.
                float unit = ((float)(maxWallCount - wallCount)) / maxWallCount;
                int height = (int)(wallBitmap.getHeight() * unit);
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = wallBitmap.getWidth();
                srcRect.bottom = height;

                dstRect.left = battlefieldRect.right;
                dstRect.top = battlefieldRect.top;
                dstRect.right = dstRect.left + wallBitmap.getWidth();
                dstRect.bottom = battlefieldRect.top + height;
                canvas.drawBitmap(this.wallBitmap, srcRect, dstRect, GameUtils.getGrayPaint());
            }
        }

        // drawFocusedArmy runs after the units because it reads the drawX values they set.
        if( !this.battleOver ) {
            this.drawFrontLine(canvas);

            this.drawFocusedArmy(canvas);

            // The red number appears only for the last five seconds, centered on screen.
            if (this.countdownSeconds > 0 && this.countdownSeconds <= 5) {
                this.paint.setColor(Color.RED);
                this.paint.setTextSize(30);
                String txt = String.valueOf(this.countdownSeconds);
                canvas.drawText(txt, (ScreenScale.screenLongSide + ScreenScale.cellWidth - this.paint.measureText(txt)) / 2f, (ScreenScale.screenShortSide + ScreenScale.cellHeight + this.paint.getTextSize()) / 2f, this.paint);
            }
        }

        if( this.battleOver ) {
            // The result image is centered, with >> 1 halving the spare space.
            Bitmap result = this.getResultBitmap(this.resultType);
            if (result != null) {
                canvas.drawBitmap(result, (ScreenScale.screenLongSide + ScreenScale.cellWidth - result.getWidth()) >> 1, (ScreenScale.screenShortSide + ScreenScale.cellHeight - result.getHeight()) >> 1, this.paint);
            }
        }
    }

    @Override
    public void tick() {
    }

    /**
     * Shows the player's own name in the chat bubble of the first side, left checked first, whose
     * chat button is VISIBLE. The name is the part after the first "$$" in the AccountBind token,
     * or the whole token without one; e.g. "a$$bob" shows "bob".
     */
    public void showChatBubble() {
        AccountBind accountprot = ((AccountBind)GameData.getInstance().getProtocol(21005));
        String token = accountprot.token;
        String username = "";
        String[] tokens= token.split("\\$\\$");

        if (this.leftChatButton.getVisibility() == View.VISIBLE) {
            leftChatTimer = chatDuration;
            if(this.leftChatButton.getVisibility() == View.VISIBLE)
                this.leftChatButton.setEnabled(false);

            leftChatText.setVisibility(View.VISIBLE);

            if (tokens.length > 1)
                username = tokens[1];
            else
                username = accountprot.token;

            // Names shorter than 4 characters are centered; longer ones are only centered
            // vertically.
            if (username.length() < 4) {
                leftChatText.setGravity(Gravity.CENTER);
            }else {
                leftChatText.setGravity(Gravity.CENTER_VERTICAL);
            }
            leftChatText.setText(username);
        } else if (this.rightChatButton.getVisibility() == View.VISIBLE) {
            rightChatTimer = chatDuration;
            if(this.rightChatButton.getVisibility() == View.VISIBLE)
                this.rightChatButton.setEnabled(false);
            rightChatText.setVisibility(View.VISIBLE);

            if (tokens.length > 1)
                username = tokens[1];
            else
                username = accountprot.token;

            if (username.length() < 4) {
                rightChatText.setGravity(Gravity.CENTER);
            }else {
                rightChatText.setGravity(Gravity.CENTER_VERTICAL);
            }
            rightChatText.setText(username);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Any finger lift on the scene closes both pop menus; returning true consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.leftPopMenu.setVisibility(View.GONE);
            this.rightPopMenu.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Fills string S10455 with the 1-based round that updateArmies passes in.
     */
    public final void showRoundCount(int round) {
        String txt = String.format(GameActivity.instance.getResources().getText(R.string.S10455).toString(), round);
        this.roundCountText.setText(txt);
    }


    /**
     * One army row of one side: a list item with an icon and an action image, plus the bitmaps and
     * numbers used to paint the unit on the field. side is fixed at construction and picks the
     * layout, icon keys and drawing direction.
     */
    public class ArmySlot {
        public View itemView;
        public ImageView iconView;
        public ImageView actionView;
        public int side;

        /**
         * From VillageUnit.attack; it drives the category, the slot index and the icon keys.
         */
        public int armyId;
        /**
         * Icon variant from setArmyType, battleInfo.stone on the left and battleInfo.rank on the
         * right.
         */
        public int armyTypeId;
        /**
         * From hp; both sides count it in field steps from the right edge: left units draw at
         * (fieldLength - offset) / fieldLength of the width, right units offset / fieldLength back
         * from the right.
         */
        public int offset;
        /**
         * From speed through setAction: 0 forward, 1 wait, 2 back.
         */
        public int moveDirection;
        /**
         * From count; only the ghost in drawFocusedArmy uses it.
         */
        public int moveDistance;
        public int attackRange;
        /**
         * From defense; at 0 or below the slot hides, and drawFocusedArmy drops its focus.
         */
        public int unitCount;
        /**
         * Row on the field and index into the side's slot array; the icon click looks the slot up
         * again through it.
         */
        public int slotIndex;
        /**
         * Recomputed by drawArmy on every frame and read by drawFocusedArmy in the same pass.
         */
        public int drawX = 0;
        public int drawY = 0;
        public boolean visible;
        public boolean canCommand;

        /**
         * Built at first draw to one of 23 rows of field height; clearItem drops it, so the next
         * battle builds it again.
         */
        public Bitmap unitBitmap;
        /**
         * Background for the count, built once at the unit's width.
         */
        public Bitmap countBitmap;
        /**
         * Text from setCount, drawn at the bottom edge of the unit.
         */
        public String countLabel;

        public ArmySlot(final int side) {
            this.side = side;
            if (side == 0) {
                this.itemView = View.inflate(GameActivity.instance, R.layout.battlefield_army_item_left, null);
                this.iconView = (ImageView)this.itemView.findViewById(R.id.battlefield_image_view_army_type_icon_left);
                this.actionView = (ImageView)this.itemView.findViewById(R.id.battlefield_image_view_army_action_left);
            } else {
                this.itemView = View.inflate(GameActivity.instance, R.layout.battlefield_army_item_right, null);
                this.iconView = (ImageView)this.itemView.findViewById(R.id.battlefield_image_view_army_type_icon_right);
                this.actionView = (ImageView)this.itemView.findViewById(R.id.battlefield_image_view_army_action_right);
            }

            // A tap only selects this slot when it can be commanded, the battle runs and more than
            // 5 seconds remain; playerSide 2 shows a toast.
            this.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    if (ArmySlot.this.canCommand && !BattlefieldScene.this.battleOver && BattlefieldScene.this.countdownSeconds > 5) {
                        if( battleInfo.playerSide == 2 ) {
                            MainSceneUi.getInstance().animToast.showTextRes(R.string.can_not_in_battle);
                            return;
                        }
                        // The tap focuses this slot and opens the menu on its own side, whose
                        // buttons then call postCommand.
                        if (ArmySlot.this.side == 0) {
                            BattlefieldScene.this.maxAttackerStat = ArmySlot.this.attackRange;
                            BattlefieldScene.this.focusedArmy = BattlefieldScene.this.leftArmies[ArmySlot.this.slotIndex];
                            BattlefieldScene.this.leftPopMenu.setVisibility(View.VISIBLE);
                        } else {
                            BattlefieldScene.this.maxDefenderStat = ArmySlot.this.attackRange;
                            BattlefieldScene.this.focusedArmy = BattlefieldScene.this.rightArmies[ArmySlot.this.slotIndex];
                            BattlefieldScene.this.rightPopMenu.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        public void clearItem() {
            this.iconView.setImageDrawable(null);
            this.actionView.setImageDrawable(null);
            this.unitBitmap = null;
            setVisible(false);
        }

        /**
         * Places the unit from offset and clamps it inside the field; e.g. left 100, width 800,
         * fieldLength 20, offset 15 and gateWidth 30 give drawX 300, then 270. Wall and gate slots
         * on the right go into a column past the wall.
         */
        public void drawArmy(Canvas canvas) {
            if (visible == false)
                return;

            int unitWidth;
            if (this.unitBitmap == null) {
                this.unitBitmap = createIconBitmap(this.armyTypeId, battlefieldRect.height());
            }

            if (this.countBitmap == null) {
                this.countBitmap = createCountBitmap(this.unitBitmap.getWidth());
            }

            if (this.side == 0) {
                // Left units: more offset means closer to the left edge.
                int width = (int)(battlefieldRect.width() * ((float)(fieldLength - this.offset) / fieldLength));
                this.drawX = battlefieldRect.left + width;

                // The right-hand cap is gateWidth inside the edge while the defender has troops,
                // or 1 px inside without them.
                if (rightArmyTotal > 0) {
                    width = battlefieldRect.right - gateWidth;
                } else {
                    width = battlefieldRect.right - 1;
                }
                if (this.drawX >= width) {
                    this.drawX = width;
                }
                // gateWidth is taken off after the cap; drawX keeps this value even if it falls
                // left of the field.
                this.drawX -= gateWidth;
                this.drawY = battlefieldRect.top + this.unitBitmap.getHeight() * this.slotIndex;

                // The unit is drawn at drawX clamped to the field's left edge, while drawX itself
                // stays unclamped.
                if (this.drawX <= battlefieldRect.left) {
                    unitWidth = battlefieldRect.left;
                } else {
                    unitWidth = this.drawX;
                }
                if (this.unitBitmap != null) {
                    canvas.drawBitmap(this.unitBitmap, unitWidth, this.drawY, paint);
                }

                if (this.countBitmap != null) {
                    // The count background is aligned with the unit image's bottom edge.
                    width = this.drawY + this.unitBitmap.getHeight() - this.countBitmap.getHeight();
                    canvas.drawBitmap(this.countBitmap, unitWidth, width, paint);
                }

                if (countLabel != null) {
                    BattlefieldScene.this.paint.setColor(Color.WHITE);
                    float stringX = unitWidth;
                    canvas.drawText(countLabel, stringX, this.drawY + this.unitBitmap.getHeight(), BattlefieldScene.this.paint);
                }

                // For these ids a red dot of radius 2 is drawn 3 px in from the corner at x +
                // gateWidth.
                if(TileCodes.isSeaTile(this.armyId) == true) {
                    BattlefieldScene.this.paint.setStyle(Paint.Style.FILL);
                    BattlefieldScene.this.paint.setColor(Color.RED);
                    canvas.drawCircle(unitWidth + gateWidth - 3, this.drawY + 3, 2, BattlefieldScene.this.paint);
                }
            } else {
                byte typeCategory = TileCodes.getCategory(this.armyId);
                if(typeCategory == 2 || typeCategory == 3) {
                    // 城墙
                    this.drawX = battlefieldRect.right + wallBitmap.getWidth();
                    // Rows count from index 21, one row per step including a 1 px gap; e.g. index
                    // 21 sits one row of height + 1 below the top, and index 25 five rows down.
                    this.drawY = battlefieldRect.top + (this.unitBitmap.getHeight() + 1) * (this.slotIndex - leftArmies.length + 1);
                } else {
                    // Right troops: offset counts back from the right edge; e.g. right 900, width
                    // 800, fieldLength 20 and offset 5 give 701 before clamping.
                    int width = (int)(battlefieldRect.width() * ((float)this.offset / fieldLength));
                    this.drawX = battlefieldRect.right - width + 1;

                    // Units stay at least gateWidth - 1 inside the right edge and, while the
                    // attacker has troops, gateWidth + 1 past the left.
                    if( this.drawX >= battlefieldRect.right - gateWidth ) {
                        this.drawX = battlefieldRect.right - gateWidth + 1;
                    }

                    if (leftArmyTotal > 0) {
                        width = battlefieldRect.left + gateWidth + 1;
                        if (this.drawX <= width) {
                            this.drawX = width;
                        }
                    } else {
                        if (this.drawX <= 1) {
                            this.drawX = 1;
                        }
                    }

                    // This last clamp keeps gateWidth + 1 past the left edge even when the
                    // attacker has no troops.
                    if (this.drawX <= battlefieldRect.left + gateWidth) {
                        this.drawX = battlefieldRect.left + gateWidth + 1;
                    }
                    this.drawY = battlefieldRect.top + this.unitBitmap.getHeight() * this.slotIndex;
                }

                canvas.drawBitmap(this.unitBitmap, this.drawX, this.drawY, paint);
                if (this.countBitmap != null) {
                    int top = this.drawY + this.unitBitmap.getHeight() - this.countBitmap.getHeight();
                    canvas.drawBitmap(this.countBitmap, this.drawX, top, paint);
                }
                if (countLabel != null) {
                    BattlefieldScene.this.paint.setColor(Color.WHITE);
                    float stringX = this.drawX;
                    canvas.drawText(countLabel, stringX, this.drawY + this.unitBitmap.getHeight(), BattlefieldScene.this.paint);
                }

                if(TileCodes.isSeaTile(this.armyId) == true) {
                    BattlefieldScene.this.paint.setStyle(Paint.Style.FILL);
                    BattlefieldScene.this.paint.setColor(Color.RED);
                    canvas.drawCircle(this.drawX + gateWidth - 3, this.drawY + 3, 2, BattlefieldScene.this.paint);
                }
            }
        }

        /**
         * Scales the background to width while keeping its aspect ratio, then evicts the loader's
         * unscaled copy.
         */
        public final Bitmap createCountBitmap(float width) {
            String bgImage = "battlearmycnt_bg";
            Bitmap bg = ImageLoader.loadAssetPng(bgImage, SpriteType.battlefield);
            float scale = width / bg.getWidth();
            Bitmap countBG = BitmapScaler.scale(bg, scale, scale);
            ImageLoader.evict(bgImage);

            return countBG;
        }

        public final Bitmap createIconBitmap(int armyType, float height) {
            String iconImage = getIconName(armyType);

            Bitmap icon = ImageLoader.loadAssetPng(iconImage, SpriteType.battlefield);
            // The icon is scaled to one of 23 rows; e.g. a 460 px field gives 20 px rows.
            float scale = height / 23 / (float)icon.getHeight();

            Bitmap unitIcon = BitmapScaler.scale(icon, scale, scale);
            ImageLoader.evict(iconImage);
            return unitIcon;
        }

        /**
         * Left slots use the animation key, right slots the detail key, both built from armyId and
         * armyType.
         */
        public final String getIconName(int armyType) {
            return side == 0 ? TileCodes.makeAnimKey(this.armyId, armyType) : TileCodes.makeDetailKey(this.armyId, armyType);
        }

        /**
         * The action changes only while the stored direction is 0, 1 or 2; once another value is
         * stored, later calls change nothing, and no image is loaded for it.
         */
        public void setAction(int actionType) {
            if (moveDirection == 0 || moveDirection == 1 || moveDirection == 2 ) {
                moveDirection = actionType;
                int imageID;
                if (moveDirection == 0) {
                    imageID = side == 0 ? R.drawable.battleforward1 : R.drawable.battleforward2;
                    actionView.setImageBitmap(ImageLoader.loadResource(imageID));
                }

                if (moveDirection == 1) {
                    imageID = R.drawable.battlewait;
                    actionView.setImageBitmap(ImageLoader.loadResource(imageID));
                }

                if(moveDirection == 2) {
                    imageID =  side == 0 ?  R.drawable.battleback1 : R.drawable.battleback2;
                    actionView.setImageBitmap(ImageLoader.loadResource(imageID));
                }
            }
        }

        /**
         * A missing icon is logged and still set, which leaves the icon view empty.
         */
        public void setArmyType(int type) {
            this.armyTypeId = type;
            String iconName = getIconName(this.armyTypeId);
            Bitmap armyTypeIcon = ImageLoader.loadAssetPng(iconName, SpriteType.battlefield);

            if (armyTypeIcon == null) {
                Logger.logDebug("BattlefieldScene", "armyTypeIcon == null imgID == " + iconName);
            }

            this.iconView.setImageBitmap(armyTypeIcon);
        }

        /**
         * GONE removes the whole row from the list layout as well as from the field drawing.
         */
        public void setVisible(boolean value) {
            this.actionView.setVisibility(value ? View.VISIBLE : View.GONE);
            this.iconView.setVisibility(value ? View.VISIBLE : View.GONE);
            this.itemView.setVisibility(value ? View.VISIBLE : View.GONE);

            this.visible = value;
        }

        /**
         * Maps the snapshot fields: hp to offset, count to moveDistance, defense to the count,
         * speed to the action, cost to attackRange.
         */
        public void applyData(VillageUnit pArmy) {
            this.offset = pArmy.hp;
            this.moveDistance = pArmy.count;
            // setCount may hide the slot when the count is 0 or below.
            this.setCount(pArmy.defense);
            this.setAction(pArmy.speed); //运动状态0,1,2
            this.attackRange = pArmy.cost;

            // Each side's maximum attack range only ever rises here.
            if (this.side == 0) {
                if (this.attackRange > BattlefieldScene.this.maxAttackerStat)
                    BattlefieldScene.this.maxAttackerStat = this.attackRange;
            } else {
                if (this.attackRange > BattlefieldScene.this.maxDefenderStat)
                    BattlefieldScene.this.maxDefenderStat = this.attackRange;
            }
        }

        /**
         * Labels up to 1000 are exact; above that, integer thousands with K, millions with M and
         * billions with G; e.g. 1000 gives "1000", 1500 gives "1K" and 2500000 gives "2M".
         */
        public final void setCount(int count) {
            this.unitCount = count;
            if (count > 0) {
                double totalFigures = (double)count;
                if (totalFigures > Math.pow(1000.0, 4.0)){
                    this.countLabel = "????";
                } else if (totalFigures > Math.pow(1000.0, 3.0)) {
                    int g = (int)((totalFigures / Math.pow(1000.0, 3.0)));
                    this.countLabel = String.valueOf(g) + "G";
                } else if (totalFigures > Math.pow(1000.0, 2.0)) {
                    int m = (int)((totalFigures / Math.pow(1000.0, 2.0)));
                    this.countLabel = String.valueOf(m) + "M";
                } else if (count <= 1000) {
                    this.countLabel = String.valueOf(count);
                } else {
                    // count / 1000 is integer division before the value becomes a double, so 1999
                    // shows "1K".
                    totalFigures = count / 1000;
                    this.countLabel = String.valueOf((int)totalFigures) + "K";
                }
            } else {
                // A count of 0 or below hides the slot and keeps the old label.
                this.setVisible(false);
            }
        }
    }

    /**
     * Opens BattleChatDialog with this battle's id and this scene.
     */
    public class ArmyInfoClickListener implements View.OnClickListener {

        public ArmyInfoClickListener() {
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);

            AlertManager.show(GameActivity.instance, new BattleChatDialog(BattlefieldScene.this.battleId, BattlefieldScene.this));
        }
    }

    /**
     * Shows the overlay first. A battle matching RankList.serial gets a local confirm dialog and
     * no request; any other sends 21003 with battleId, and its reply opens the dialog in
     * onProtocolFinished.
     */
    public class SurrenderClickListener implements View.OnClickListener {


        public SurrenderClickListener() {
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.showLoading();
            RankList pvpInfo = ((RankList) GameData.getInstance().getProtocol(21008));

            if (BattlefieldScene.this.battleId == pvpInfo.serial) {
                LeaveBattleDialog leavedialog = new LeaveBattleDialog(GameActivity.instance.getString(R.string.nv01s967));
                AlertManager.show(GameActivity.instance, leavedialog);
            } else {
                NameUpdate nameprot = (NameUpdate) GameData.getInstance().getProtocol(21003);
                nameprot.setUserId(BattlefieldScene.this.battleId);
                GameData.getInstance().send(BattlefieldScene.this, 21003);
            }
        }
    }


    /**
     * 面板
     */
    public class LeaveBattleDialog extends MessageDialog {
        /**
         * Hides the overlay that the surrender click showed.
         */
        public LeaveBattleDialog(final String msg) {
            super(GameActivity.instance);
            GameActivity.instance.hideLoading();
            setMessage(msg);
        }

        /**
         * Sends 21004 for this battle; its reply in onProtocolFinished leaves the scene.
         */
        @Override
        public void onOkClicked() {
            GameActivity.instance.showLoading();
            NoticeUpdate noticeupdateprot = (NoticeUpdate)GameData.getInstance().getProtocol(21004);
            noticeupdateprot.setNoticeId(BattlefieldScene.this.battleId);
            GameData.getInstance().send(BattlefieldScene.this, 21004);
        }
    }
}

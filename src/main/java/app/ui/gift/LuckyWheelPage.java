/*
 * Shows a fourteen-slot prize wheel, lets the player buy one or five rolls, and moves a highlight
 * around the slots until it stops on each result the server returns. A roll button calls
 * requestRoll, which sends protocol 22030. onProtocolFinished then updates the counters and either
 * jumps straight to the last result (skip box checked) or starts a RollThread. That thread posts
 * tick and stop messages to the handler, which moves the highlight on the handler's thread. After
 * the stop, the shine animation's end listener either spins again through startWheelRoll or shows
 * the reward alert. The spinning flag both drives the thread loop and blocks new requests, and
 * pendingCount > 0 blocks the roll buttons.
 */
package app.ui.gift;

import app.battle.dialog.InfoAlertDialog;
import app.battle.dialog.MessageDialog;
import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.detail.CooldownData;
import app.net.protocol.detail.WheelRollResponse;
import app.net.protocol.reply.PlayerInfo;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.RewardAlert;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Registered with SecondTicker from construction until onHide, so update() can refresh the
 * countdown line each tick.
 */
public class LuckyWheelPage extends TabWindow implements Observer, ProtocolListener {
    /**
     * The four id arrays run in parallel with fourteen entries each, so index i in any of them is
     * wheel slot i, matching the fourteen items createContentView requires.
     */
    public final int[] focusIds = {R.id.position_focus_0, R.id.position_focus_1, R.id.position_focus_2, R.id.position_focus_3, R.id.position_focus_4, R.id.position_focus_5, R.id.position_focus_6, R.id.position_focus_7, R.id.position_focus_8, R.id.position_focus_9, R.id.position_focus_10, R.id.position_focus_11, R.id.position_focus_12, R.id.position_focus_13};
    public final int[] bgIds = {R.id.position_bg_0, R.id.position_bg_1, R.id.position_bg_2, R.id.position_bg_3, R.id.position_bg_4, R.id.position_bg_5, R.id.position_bg_6, R.id.position_bg_7, R.id.position_bg_8, R.id.position_bg_9, R.id.position_bg_10, R.id.position_bg_11, R.id.position_bg_12, R.id.position_bg_13};
    public final int[] iconIds = {R.id.position_icon_0, R.id.position_icon_1, R.id.position_icon_2, R.id.position_icon_3, R.id.position_icon_4, R.id.position_icon_5, R.id.position_icon_6, R.id.position_icon_7, R.id.position_icon_8, R.id.position_icon_9, R.id.position_icon_10, R.id.position_icon_11, R.id.position_icon_12, R.id.position_icon_13};
    public final int[] countIds = {R.id.position_count_0, R.id.position_count_1, R.id.position_count_2, R.id.position_count_3, R.id.position_count_4, R.id.position_count_5, R.id.position_count_6, R.id.position_count_7, R.id.position_count_8, R.id.position_count_9, R.id.position_count_10, R.id.position_count_11, R.id.position_count_12, R.id.position_count_13};
    /**
     * Indexed by ItemData.colorType, so only colour types 0 to 3 have a background.
     */
    public final int[] wheelIcons = {R.drawable.wheel_icon_green, R.drawable.wheel_icon_blue, R.drawable.wheel_icon_purple, R.drawable.wheel_icon_red};
    /**
     * tickMessage and stopMessage hold the same values 10 and 11 that the roll thread sends and
     * the handler tests as literals.
     */
    public final int tickMessage = 10;
    public final int stopMessage = 11;
    public CheckBox skipCheckBox;
    public int currentPosition;
    public ImageView[] slotImages;
    public View rootView;
    public ImageView currentFocus;
    public ImageView previousFocus;
    public boolean spinning;
    // 0: accelerating, 1: full speed, 2: counting down to target, 3: decelerating
    public int rollState = 0;
    public long lastTickTime;
    public long elapsed;
    public int speed;
    /**
     * Equals the 3000 ms of full-speed spinning the roll thread compares against with a literal.
     */
    public final long spinDuration = 3000L;
    public int remainingSteps;
    /**
     * Maps slot position to itemKey. Positions are inserted 0 to 13 in order, so
     * indexOfValue(itemKey) returns the slot position of the first slot holding that item, or -1.
     */
    public SparseIntArray positionIndexMap;
    /**
     * Slot the current spin must stop on. It stays -1 until a result is known, and the roll thread
     * will not leave full speed while it is -1.
     */
    public int targetIndex = -1;
    /**
     * Spins still owed in the current batch (1 or 5). Any positive value makes both roll buttons
     * ignore clicks.
     */
    public byte pendingCount;
    public RollThread rollThread;
    public TextView remainingText;
    public CooldownData wheelData;
    public ImageView infoButton;
    public TextView remainText;
    public TextView costText;
    public int stepCount;
    /**
     * Set when a roll was bought through the coin-shortfall confirmation, so a successful reply
     * also subscribes to protocol 1005.
     */
    public boolean waitingConfirm;
    public Button onceButton;
    public Button fiveButton;
    /**
     * Milliseconds removed from speed per tick while accelerating. decelStep is added per tick
     * while slowing.
     */
    public int accelStep = 125;
    public int decelStep = 35;
    public Animation focusAnimation;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Tick: hides the last highlight and shows the one at currentPosition, so views change
            // only on the handler's thread and never on the roll thread.
            if (msg.what == 10) {
                LuckyWheelPage.this.previousFocus = LuckyWheelPage.this.currentFocus;
                LuckyWheelPage.this.previousFocus.setVisibility(View.INVISIBLE);
                LuckyWheelPage.this.currentFocus = LuckyWheelPage.this.slotImages[LuckyWheelPage.this.currentPosition];
                LuckyWheelPage.this.currentFocus.setVisibility(View.VISIBLE);
            } else if (msg.what == 11) {
                LuckyWheelPage.this.currentFocus.startAnimation(LuckyWheelPage.this.focusAnimation);
            }
        }
    };

    public LuckyWheelPage(GameActivity activity) {
        super(activity);
        // Registering here rather than in createContentView is why update() must check that the
        // text view exists.
        SecondTicker.getInstance().registerObserver(EventCodes.LUCKY_WHEEL, this);
    }

    @Override
    public View createContentView() {
        this.positionIndexMap = new SparseIntArray();
        // Wheel contents, costs and counters come from the cached protocol 22029 reply. The
        // counters are later changed in place by applyRollResult.
        this.wheelData = (CooldownData) GameData.getInstance().getProtocol(22029);
        this.rootView = View.inflate(this.activity, R.layout.wheel_layout, null);
        this.currentPosition = 0;
        this.currentFocus = (ImageView) this.rootView.findViewById(R.id.position_focus_0);
        this.currentFocus.setVisibility(View.VISIBLE);
        this.previousFocus = this.currentFocus;
        this.slotImages = new ImageView[this.focusIds.length];
        // Slots are filled only when exactly fourteen items arrive. Otherwise slotImages keeps
        // only null entries.
        if (this.wheelData.items.size() == 14) {
            for (int i = 0; i < 14; i++) {
                final ItemData item = this.wheelData.items.get(i);
                this.slotImages[i] = (ImageView) this.rootView.findViewById(this.focusIds[i]);
                ImageView bg = (ImageView) this.rootView.findViewById(this.bgIds[i]);
                bg.setImageResource(this.wheelIcons[item.colorType]);
                bg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TreasureUsePanel panel = new TreasureUsePanel(LuckyWheelPage.this.activity, LuckyWheelPage.this, item.name, item.count, item.iconId, item.introduction);
                        LuckyWheelPage.this.baseWindow.showWindow(panel);
                    }
                });
                ImageLoader.showImageById(item.iconId, SpriteType.cimelia, (ImageView) this.rootView.findViewById(this.iconIds[i]));
                // Records which item sits in each slot, so a result's itemKey can be turned back
                // into a slot position.
                this.positionIndexMap.put(i, item.itemKey);
                ((TextView) this.rootView.findViewById(this.countIds[i])).setText("x" + item.count);
            }
        }
        this.infoButton = (ImageView) this.rootView.findViewById(R.id.wheel_info);
        this.infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertManager.show(LuckyWheelPage.this.activity, new InfoAlertDialog(LuckyWheelPage.this.activity, LuckyWheelPage.this.wheelData.info));
            }
        });
        this.remainingText = (TextView) this.rootView.findViewById(R.id.wheel_remaining);
        this.rollThread = new RollThread();
        this.remainText = (TextView) this.rootView.findViewById(R.id.wheel_remain);
        this.costText = (TextView) this.rootView.findViewById(R.id.wheel_cost);
        // A costType or remainingRolls of -1 hides the matching text. For remainingRolls, -1 also
        // bypasses the roll-count checks in the button handlers.
        if (this.wheelData.costType == -1) {
            this.costText.setVisibility(View.INVISIBLE);
        } else {
            this.costText.setText(String.format(this.activity.getResources().getString(R.string.nv01s913), this.wheelData.costName, this.wheelData.rollCost, this.wheelData.ownedCount));
        }
        if (this.wheelData.remainingRolls == -1) {
            this.remainText.setVisibility(View.INVISIBLE);
        } else {
            this.remainText.setText(String.format(this.activity.getResources().getString(this.wheelData.type == 0 ? R.string.nv01s919 : R.string.nv01s911), this.wheelData.remainingRolls));
        }
        this.onceButton = (Button) this.rootView.findViewById(R.id.wheel_once);
        this.fiveButton = (Button) this.rootView.findViewById(R.id.wheel_five);
        this.onceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while a batch is still being shown.
                if (LuckyWheelPage.this.pendingCount <= 0) {
                    if (LuckyWheelPage.this.wheelData.rollCost > LuckyWheelPage.this.wheelData.ownedCount) {
                        if (LuckyWheelPage.this.wheelData.unitPrice > 0) {
                            // Coins needed to cover the missing cost items. For example, rollCost
                            // 3, ownedCount 1 and unitPrice 20 give (3 - 1) * 20 = 40 coins for 2
                            // items.
                            final int coinCost = (LuckyWheelPage.this.wheelData.rollCost - LuckyWheelPage.this.wheelData.ownedCount) * LuckyWheelPage.this.wheelData.unitPrice;
                            DialogHelper.showMessageDefault(String.format(LuckyWheelPage.this.activity.getResources().getString(R.string.nv01s925), new Object[]{Integer.valueOf(coinCost), Integer.valueOf(LuckyWheelPage.this.wheelData.rollCost - LuckyWheelPage.this.wheelData.ownedCount), LuckyWheelPage.this.wheelData.costName, Integer.valueOf(((PlayerInfo) GameData.getInstance().getProtocol(1005)).coins)}), new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertManager.show(LuckyWheelPage.this.activity, new MessageDialog(LuckyWheelPage.this.activity, R.string.S10139) {
                                        @Override
                                        public void onOkClicked() {
                                            LuckyWheelPage.this.requestRoll((byte) 1);
                                            // Flag is set after the request goes out.
                                            // onProtocolFinished reads it only when the reply
                                            // arrives.
                                            LuckyWheelPage.this.waitingConfirm = true;
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s917);
                    } else if (LuckyWheelPage.this.wheelData.remainingRolls < 1 && LuckyWheelPage.this.wheelData.remainingRolls != -1) {
                        MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s918);
                    } else {
                        LuckyWheelPage.this.requestRoll((byte) 1);
                    }
                }
            }
        });
        this.fiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LuckyWheelPage.this.pendingCount <= 0) {
                    // Same checks as the single roll, with the cost multiplied by five. For
                    // example, rollCost 3, ownedCount 4 and unitPrice 10 give (15 - 4) * 10 = 110
                    // coins.
                    if (LuckyWheelPage.this.wheelData.rollCost * 5 > LuckyWheelPage.this.wheelData.ownedCount) {
                        if (LuckyWheelPage.this.wheelData.unitPrice > 0) {
                            final int coinCost = ((LuckyWheelPage.this.wheelData.rollCost * 5) - LuckyWheelPage.this.wheelData.ownedCount) * LuckyWheelPage.this.wheelData.unitPrice;
                            DialogHelper.showMessageDefault(String.format(LuckyWheelPage.this.activity.getResources().getString(R.string.nv01s925), new Object[]{Integer.valueOf(coinCost), Integer.valueOf((LuckyWheelPage.this.wheelData.rollCost * 5) - LuckyWheelPage.this.wheelData.ownedCount), LuckyWheelPage.this.wheelData.costName, Integer.valueOf(((PlayerInfo) GameData.getInstance().getProtocol(1005)).coins)}), new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertManager.show(LuckyWheelPage.this.activity, new MessageDialog(LuckyWheelPage.this.activity, R.string.S10139) {
                                        @Override
                                        public void onOkClicked() {
                                            LuckyWheelPage.this.requestRoll((byte) 5);
                                            LuckyWheelPage.this.waitingConfirm = true;
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s917);
                    } else if (LuckyWheelPage.this.wheelData.remainingRolls < 5 && LuckyWheelPage.this.wheelData.remainingRolls != -1) {
                        MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s918);
                    } else {
                        LuckyWheelPage.this.requestRoll((byte) 5);
                    }
                }
            }
        });
        this.focusAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.wheel_focus_shine);
        this.focusAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // For a five-roll batch, pendingCount goes 5 → 4 → 3 → 2 → 1 over successive
                // animation ends, giving five spins before the reward alert appears.
                if (LuckyWheelPage.this.pendingCount > 1) {
                    LuckyWheelPage luckyWheelPage = LuckyWheelPage.this;
                    luckyWheelPage.startWheelRoll((byte) (luckyWheelPage.pendingCount - 1));
                    return;
                }
                // Last spin done: removes the touch intercept shown during spinning, clears
                // pendingCount so the buttons work again, and shows the rewards.
                LuckyWheelPage.this.activity.hideIntercept();
                LuckyWheelPage.this.pendingCount = (byte) 0;
                LuckyWheelPage.this.sendRollRequest();
            }
        });
        this.skipCheckBox = (CheckBox) this.rootView.findViewById(R.id.wheel_skip);
        // The skip choice is stored in the private "skip_wheel" preferences file under "is_skip",
        // so it persists between visits.
        final SharedPreferences prefs = this.activity.getSharedPreferences("skip_wheel", Context.MODE_PRIVATE);
        boolean isSkip = prefs.getBoolean("is_skip", false);
        this.skipCheckBox.setChecked(isSkip);
        this.skipCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Editor editor = prefs.edit();
                editor.putBoolean("is_skip", isChecked);
                // commit() writes synchronously, so the choice is stored before the listener
                // returns.
                editor.commit();
            }
        });
        return this.rootView;
    }

    @Override
    public View createBottomView() {
        LinearLayout bottomView = new LinearLayout(this.activity);
        // Horizontal layout, MATCH_PARENT in both directions.
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return bottomView;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
        // Clearing spinning ends any running RollThread loop at its next check.
        this.spinning = false;
        SecondTicker.getInstance().unregisterObserver(EventCodes.LUCKY_WHEEL);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onProtocolFinished(Protocol request) {
        int protocol = request.protocolId;
        if (protocol == 22030) {
            WheelRollResponse response = (WheelRollResponse) request;
            this.activity.hideLoading();
            if (request.stateCode == 1) {
                if (this.waitingConfirm) {
                    this.waitingConfirm = false;
                    // Only a coin-assisted roll subscribes to protocol 1005, so this page hears
                    // about the updated player record.
                    GameData.getInstance().addListener(this, 1005);
                }
                applyRollResult();
                if (this.skipCheckBox.isChecked()) {
                    // Skip mode jumps straight to the slot of the last result, for example
                    // results[4] in a five-roll batch, with no spinning.
                    this.currentPosition = this.positionIndexMap.indexOfValue(response.results[response.resultCount - 1]);
                    this.previousFocus = this.currentFocus;
                    this.previousFocus.setVisibility(View.INVISIBLE);
                    this.currentFocus = this.slotImages[this.currentPosition];
                    this.currentFocus.setVisibility(View.VISIBLE);
                    this.pendingCount = (byte) 0;
                    // spinning is cleared here because requestRoll set it and no thread will clear
                    // it.
                    sendRollRequest();
                    this.spinning = false;
                    return;
                }
                // Blocks touches for the whole animated batch. The final animation end removes the
                // block.
                this.activity.showIntercept();
                // The first spin of a batch always targets results[0]. Later spins are started by
                // startWheelRoll. spinning is already true from requestRoll, which the new
                // thread's loop needs.
                this.targetIndex = this.positionIndexMap.indexOfValue(response.results[0]);
                this.speed = 550;
                this.elapsed = 0;
                this.rollState = 0;
                this.stepCount = 0;
                this.lastTickTime = System.currentTimeMillis();
                this.rollThread = new RollThread();
                this.rollThread.start();
                return;
            }
            this.pendingCount = (byte) 0;
            this.spinning = false;
            this.waitingConfirm = false;
            MainSceneUi.getInstance().animToast.showToast(request.errorMessage);
        }
    }

    /**
     * Starts a later spin of the batch from scratch: the speed ramp, phase and step counter are
     * reset, but currentPosition keeps the slot the last spin stopped on.
     */
    public void startWheelRoll(byte rollCount) {
        this.spinning = true;
        this.pendingCount = rollCount;
        this.speed = 550;
        this.elapsed = 0;
        this.rollState = 0;
        this.stepCount = 0;
        WheelRollResponse response = (WheelRollResponse) GameData.getInstance().getProtocol(22030);
        // Picks the result for this spin as 5 - rollCount. Calls with 4, 3, 2 and 1 select
        // results[1] to results[4], after results[0] was used by the first spin.
        this.targetIndex = this.positionIndexMap.indexOfValue(response.results[5 - rollCount]);
        this.lastTickTime = System.currentTimeMillis();
        this.rollThread = new RollThread();
        this.rollThread.start();
    }

    public void requestRoll(byte rollCount) {
        // Ignores the call while a request or spin is active. Otherwise it stores the count on the
        // shared 22030 protocol object before sending it.
        if (!this.spinning) {
            WheelRollResponse response = (WheelRollResponse) GameData.getInstance().getProtocol(22030);
            response.setRollCount(rollCount);
            GameData.getInstance().sendRequest(true, this, 22030);
            // Marks the wheel busy until the reply arrives, and clears any old target so a stale
            // slot cannot be used.
            this.spinning = true;
            this.targetIndex = -1;
            this.pendingCount = rollCount;
        }
    }

    public void sendRollRequest() {
        WheelRollResponse response = (WheelRollResponse) GameData.getInstance().getProtocol(22030);
        // Shows the batch's rewards, read from rewardCount on the cached 22030 reply.
        new RewardAlert(this.activity, response.rewardCount, (byte) 0).show();
    }

    public void applyRollResult() {
        WheelRollResponse rollResponse = (WheelRollResponse) GameData.getInstance().getProtocol(22030);
        if (this.wheelData.remainingRolls != -1) {
            CooldownData cooldownData = this.wheelData;
            // Subtracts the rolls the server reports as consumed. The result is narrowed to a
            // byte, and -1 (no limit shown) is left untouched.
            cooldownData.remainingRolls = (byte) (cooldownData.remainingRolls - rollResponse.consumed);
            this.remainText.setText(String.format(this.activity.getResources().getString(this.wheelData.type == 0 ? R.string.nv01s919 : R.string.nv01s911), this.wheelData.remainingRolls));
        }
        // ownedCount is replaced by the server's figure rather than computed locally.
        this.wheelData.ownedCount = rollResponse.ownedCount;
        if (this.wheelData.costType != -1) {
            this.costText.setText(String.format(this.activity.getResources().getString(R.string.nv01s913), this.wheelData.costName, this.wheelData.rollCost, this.wheelData.ownedCount));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The ticker can call this before createContentView has built the text view.
        if (this.remainingText != null) {
            this.remainingText.setText(this.activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(this.wheelData.countdown));
        }
    }

    public class RollThread extends Thread {
        public RollThread() {
            super("RollWheelThread");
        }

        @Override
        public void run() {
            // Advances the focus one slot per tick; the tick interval shrinks, holds, then grows until the target is reached
            while (LuckyWheelPage.this.spinning) {
                // A busy loop with no sleep. A tick happens only once at least speed milliseconds
                // have passed since lastTickTime.
                long currentTime = System.currentTimeMillis();
                if (currentTime - LuckyWheelPage.this.lastTickTime >= ((long) LuckyWheelPage.this.speed)) {
                    LuckyWheelPage luckyWheelPage = LuckyWheelPage.this;
                    // Advances one slot and wraps from 13 back to 0.
                    luckyWheelPage.currentPosition = luckyWheelPage.currentPosition < LuckyWheelPage.this.focusIds.length + -1 ? LuckyWheelPage.this.currentPosition + 1 : 0;
                    LuckyWheelPage.this.handler.sendEmptyMessage(10);
                    // The stop test runs after the move, so decelerating from the target slot
                    // takes a full lap of fourteen more ticks before the highlight lands on it
                    // again.
                    if (LuckyWheelPage.this.rollState == 3 && LuckyWheelPage.this.currentPosition == LuckyWheelPage.this.targetIndex) {
                        LuckyWheelPage.this.handler.sendEmptyMessage(11);
                        LuckyWheelPage.this.spinning = false;
                        break;
                    }
                    if (LuckyWheelPage.this.rollState == 0) {
                        // Traced from 550 ms: 550 → 425 → 300 → 175 → 50. On the next tick 50 is
                        // not above 125, so speed stays 50 and full speed begins after five ticks.
                        if (LuckyWheelPage.this.speed > LuckyWheelPage.this.accelStep) {
                            LuckyWheelPage.this.speed -= LuckyWheelPage.this.accelStep;
                        } else {
                            LuckyWheelPage.this.speed = 50;
                            LuckyWheelPage.this.rollState = 1;
                        }
                    } else if (LuckyWheelPage.this.rollState == 1) {
                        LuckyWheelPage.this.elapsed += currentTime - LuckyWheelPage.this.lastTickTime;
                        // Full speed lasts at least 3000 ms of accumulated tick time, and longer
                        // if the target is still unknown.
                        if (LuckyWheelPage.this.elapsed >= 3000 && LuckyWheelPage.this.targetIndex != -1) {
                            LuckyWheelPage.this.rollState = 2;
                            // Forward distance to the target modulo 14. For example, target 2 from
                            // position 10 gives 2 - 10 + 14 = 6.
                            LuckyWheelPage.this.remainingSteps = LuckyWheelPage.this.targetIndex - LuckyWheelPage.this.currentPosition < 0 ? (LuckyWheelPage.this.targetIndex - LuckyWheelPage.this.currentPosition) + 14 : LuckyWheelPage.this.targetIndex - LuckyWheelPage.this.currentPosition;
                        }
                    } else if (LuckyWheelPage.this.rollState == 2) {
                        LuckyWheelPage.this.remainingSteps = LuckyWheelPage.this.remainingSteps - 1;
                        // After remainingSteps ticks the highlight sits on the target.
                        // Deceleration starts there, which is why one more lap follows.
                        if (LuckyWheelPage.this.remainingSteps <= 0) {
                            LuckyWheelPage.this.rollState = 3;
                        }
                    } else if (LuckyWheelPage.this.rollState == 3) {
                        // Each slow tick adds 35 ms. From the eleventh one (stepCount above 9),
                        // 150 ms more is added, so the last few steps lengthen sharply.
                        LuckyWheelPage.this.speed += LuckyWheelPage.this.decelStep;
                        if (LuckyWheelPage.this.stepCount > 9) {
                            LuckyWheelPage.this.speed += 150;
                        }
                        LuckyWheelPage.this.stepCount = LuckyWheelPage.this.stepCount + 1;
                    }
                    // Updated only when a tick fires, so the next interval is measured from this
                    // tick.
                    LuckyWheelPage.this.lastTickTime = currentTime;
                }
            }
        }
    }
}

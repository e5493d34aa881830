/*
 * Models one building slot on the battle map. It holds the slot's server record, loads and draws
 * its bitmap, badges, labels, progress bars and animations, and tests touches against the opaque
 * pixels of its image. Taps go through applyAction, which either shows an action popup or sends
 * requests through GameData. Each request method sets pendingAction and startOnLoad before
 * sending, and onProtocolFinished reads those fields to decide how to bind the reply, deduct
 * levelUpCost and open panels. The status in buildingData drives drawing, labels and popup choice:
 * a finished progress bar calls onBuildProgress, and update() settles the final status once the
 * resulting effect ends.
 */
package app.battle.map;

import android.graphics.Bitmap;
import app.animation.FrameAnimation;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.protocol.army.ArmyInfoBundle;
import app.net.protocol.army.CureConfig;
import app.net.packet.ArmyQueue;
import app.net.packet.map.ArmyDetail;
import app.net.packet.map.BuildingDetail;
import app.net.packet.map.BuildingInfoRequest;
import app.net.packet.map.BuildingItem;
import app.net.packet.map.CityInfo;
import app.net.packet.map.CityList;
import app.net.packet.map.PositionReply;
import app.net.protocol.reply.PlayerInfo;
import app.net.message.reply.GroupListReply;
import app.net.message.reply.ItemStore;
import app.net.message.reply.RequestMessage;
import app.net.message.reply.TreasureItem;
import app.net.queue.QueueItem;
import app.notification.NotificationHelper;
import app.battle.map.BuildingProgressBar.CompletionListener;
import app.battle.map.BuildingProgressBar.ProgressType;
import app.battle.model2.RequirementValues;
import app.battle.model2.ResourceProducer;
import app.battle.model2.StatusFlags;
import app.engine.state.ListenerHolder;
import app.city.stats.CityStats;
import app.tutorial.step.NewbieGuideView;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.BuildingActionRequest;
import app.ui.building.levelup.BuildingCancelDialog;
import app.ui.building.levelup.BuildingLevelUpAction;
import app.ui.building.levelup.BuildingSortRequest;
import app.ui.building.levelup.ConfirmWithCountDialog;
import app.ui.building.levelup.ConstructionQueue;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.battle.dialog.ExitConfirmDialog;
import app.battle.dialog.MessageDialog;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowFrame;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.telrador.ArmyQueueManager;
import app.ui.research.ResearchMonitor;
import app.game.action.BitmapUtil;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.ResourceTable;
import app.game.action.ScreenScale;
import app.game.action.SoundManager;

/**
 * Passes itself as the listener for every request it sends through GameData, and the replies are
 * handled in onProtocolFinished.
 */
public class BuildingSprite implements ProtocolListener {
    /**
     * Shared by all sprites. drawFirstName loads it lazily the first time any sprite draws a level
     * badge.
     */
    public static Bitmap levelIcon;
    // Per-level amounts shown after an upgrade, one row per resource building type (2 to 6)
    public static int[][] upgradeCosts = new int[][]{
            {100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6670, 7950, 9330, 10830, 12440, 14160, 16000, 18000, 20000, 22200},
            {100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600, 7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000, 22200},
            {100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600, 7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000, 22200},
            {100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600, 7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000, 22200},
            {100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600, 7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000, 22200}
    };
    /**
     * Slot position, passed to CityList.setSelected when an empty slot is tapped.
     */
    public final int index;
    /**
     * Together with baseX, this offset is added by toScreenY/toScreenX to the scene translation to
     * give the sprite's screen anchor.
     */
    public final int baseY;
    public final int baseX;
    public final BattleMapView scene;
    /**
     * Replaced by the reference passed to bindBuildingData, so later edits change the caller's
     * item too. Its x field serves as the level: it indexes upgradeCosts, is printed on the badge,
     * and onBuildProgress moves it up or down by one.
     */
    public BuildingItem buildingData;
    public int height;
    public Bitmap bitmap;
    /**
     * Set as soon as a load is attempted, even if the load returns null. Because of this, draw
     * skips further attempts until setBuildingType or releaseBitmap clears the flag.
     */
    public boolean bitmapLoaded;
    /**
     * Name-label alpha from 0 to 255, stepped by drawNameLabel.
     */
    public int alpha;
    /**
     * Created lazily in drawLabels. Its completion listener calls onBuildProgress, which is how a
     * running build or demolish moves to its next status.
     */
    public BuildingProgressBar nameLabel;
    /**
     * Set by requestRefresh and cleared only by a successful 17007 reply that does not take the
     * highlighted branch.
     */
    public boolean refreshPending;
    /**
     * When set, the next 17007 refresh reply hides the progress bar and zeroes duration instead of
     * speeding the bar up.
     */
    public boolean highlighted;
    /**
     * Top of the scaled hit box, written by computeHitBox.
     */
    public int hitTop;
    public int hitLeft;
    /**
     * Screen anchor, recomputed by draw and refreshScreenPos from the scene translation plus
     * baseX/baseY.
     */
    public int screenX;
    public int screenY;
    /**
     * Looping cure animation for type 13 only. update() starts and stops it from the counts in
     * requests 3008 and 3010.
     */
    public FrameAnimation idleEffect;
    public boolean visible;
    /**
     * Built by updateCostText. It is null for types other than 2 to 6, and drawFloatingText then
     * draws nothing.
     */
    public String costText;
    /**
     * One-shot effect. When update() sees it finish, the status advances and the field is cleared.
     */
    public FrameAnimation progressEffect;
    public int width;
    /**
     * Index into ResourceTable.textNames for the image. It usually equals buildingData.type, but
     * drawLabels swaps 14 for 25 and 8 for 24 while a queue is running.
     */
    public int buildingType;
    public BuildingAnimation overlay;
    /**
     * Anchor offsets for the current image, from GameUtils. Subtracting them from the screen
     * anchor gives the image's top-left corner.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Read by the 8019 reply. When set with state 1, that reply charges the player and starts a
     * refresh.
     */
    public boolean awaitingUnlock;
    /**
     * Second progress bar, used by types 14 and 7 for the first task in ArmyQueueManager's record.
     */
    public BuildingProgressBar costLabel;
    /**
     * When true, a successful build or upgrade reply goes on to open the tech panel through
     * openTechPanel.
     */
    public boolean startOnLoad;
    public int hitWidth;
    /**
     * Upward distance of the floating text. updateCostText resets it, and drawFloatingText adds to
     * it each frame.
     */
    public int textY;
    public WindowFrame windowManager;
    /**
     * Frames the floating text has been drawn. It drives both its rise and its fade.
     */
    public int textAge;
    /**
     * Tells the shared 17009 reply which request it answers: 4 from requestTechUpgrade, 5 possibly
     * via openPanel, 6 from applyAction. Handled branches set it to -1. The 17006 reply deducts
     * costs only when it is not 0.
     */
    public int pendingAction;
    /**
     * Four ints allocated once and refilled by fillLevelUpCost before each request, so the
     * deduction uses the values captured when the request was sent.
     */
    public int[] levelUpCost;
    /**
     * Captured once at construction. executeAction checks it for null before use.
     */
    public final ListenerHolder.ListenerCallback actionHandler;
    /**
     * Makes a 17007 reply adjust the progress bar and duration. requestRefresh sets it, and
     * requestBuild, requestUpgrade and openPanel clear it.
     */
    public boolean needsReload;
    public int hitHeight;
    /**
     * Research progress bar, drawn only for type 8.
     */
    public BuildingProgressBar techLabel;

    /**
     * Needs GameActivity.instance to exist already, since the window manager is read from it here.
     */
    public BuildingSprite(BattleMapView scene, int x, int y, int index) {
        // Starting at -1 means the setBuildingType(0) call at the end of the constructor counts as
        // a change.
        this.buildingType = -1;
        this.bitmapLoaded = false;
        this.actionHandler = ListenerHolder.getInstance().getListener();
        this.hitLeft = 0;
        this.hitTop = 0;
        this.hitWidth = 0;
        this.hitHeight = 0;
        this.highlighted = false;
        this.windowManager = GameActivity.instance.windowManager;
        this.scene = scene;
        this.visible = true;
        this.alpha = 255;
        // Placeholder record until bindBuildingData supplies the server's item.
        this.buildingData = new BuildingItem();
        this.baseX = x;
        this.baseY = y;
        this.index = index;
        setBuildingType(0);
    }

    /**
     * Builds the floating cost text. Type 2 to 6 selects row type minus 2, and level x selects the
     * column, so x must stay within 0 to 19. For example, type 3 at level 5 gives
     * upgradeCosts[1][5], which is 1980, appended to the food string.
     */
    public final void updateCostText() {
        this.costText = null;
        // Resets the fade and rise state so a new text starts fully opaque at its start height.
        this.textAge = 0;
        this.textY = 40 - this.offsetY;
        if (this.buildingData.x >= 0) {
            int cost;
            StringBuilder stringBuilder;
            if (this.buildingData.type == 2) {
                cost = upgradeCosts[0][this.buildingData.x];
                stringBuilder = new StringBuilder();
                stringBuilder.append(GameActivity.instance.getString(R.string.guide_addtion_increase_population2));
                stringBuilder.append(cost);
                this.costText = stringBuilder.toString();
            } else if (this.buildingData.type == 3) {
                cost = upgradeCosts[1][this.buildingData.x];
                stringBuilder = new StringBuilder();
                stringBuilder.append(GameActivity.instance.getString(R.string.guide_addtion_increase_food2));
                stringBuilder.append(cost);
                this.costText = stringBuilder.toString();
            } else if (this.buildingData.type == 4) {
                cost = upgradeCosts[2][this.buildingData.x];
                stringBuilder = new StringBuilder();
                stringBuilder.append(GameActivity.instance.getString(R.string.guide_addtion_increase_stell2));
                stringBuilder.append(cost);
                this.costText = stringBuilder.toString();
            } else if (this.buildingData.type == 5) {
                cost = upgradeCosts[3][this.buildingData.x];
                stringBuilder = new StringBuilder();
                stringBuilder.append(GameActivity.instance.getString(R.string.guide_addtion_increase_oil2));
                stringBuilder.append(cost);
                this.costText = stringBuilder.toString();
            } else if (this.buildingData.type == 6) {
                cost = upgradeCosts[4][this.buildingData.x];
                stringBuilder = new StringBuilder();
                stringBuilder.append(GameActivity.instance.getString(R.string.guide_addtion_increase_ore2));
                stringBuilder.append(cost);
                this.costText = stringBuilder.toString();
            }
        }
    }

    /**
     * Checks the scaled rectangle first, then maps the touch back to bitmap pixels by dividing by
     * the scene scale. For example, hitLeft 100, touch x 160 and scale 2 give pixel column 30.
     */
    public boolean hitTest(int x, int y) {
        boolean flag = false;
        if (GameUtils.isPointInRect(x, y, this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight)) {
            try {
                float s = this.scene.getScale();
                // Only opaque pixels of the building image count as a hit
                if (Color.alpha(this.bitmap.getPixel((int) (((float) (x - this.hitLeft)) / s), (int) (((float) (y - this.hitTop)) / s))) > 0) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * The request is sent only when ConstructionQueue is not auto collecting. The 17005 reply
     * binds the returned detail after adding 100 to its duration.
     */
    public void requestBuild() {
        this.needsReload = false;
        fillLevelUpCost();
        if (!ConstructionQueue.getInstance().isAutoCollecting()) {
            GameActivity.instance.showLoading();
            this.pendingAction = 1;
            this.buildingData.flag = 0;
            ((BuildingDetail) GameData.getInstance().getRequest(17005)).setDetailId(this.buildingData.id);
            GameData.getInstance().sendRequest(this, 17005);
        }
    }

    /**
     * Chooses between three paths: a count confirmation for type 1 at level 4 while
     * ServerConfig.paused is set, a cancel dialog when status.loaded is true, and otherwise a
     * direct upgrade request.
     */
    public void startAction(boolean loaded, StatusFlags status) {
        fillLevelUpCost();
        if (this.buildingData.type == 1 && this.buildingData.x == 4 && ServerConfig.paused) {
            AlertManager.show(GameActivity.instance, new ConfirmWithCountDialog(GameActivity.instance, this, loaded));
        } else if (status.loaded) {
            this.awaitingUnlock = false;
            // Stored so the dialog's later choice still decides whether a successful reply opens
            // the tech panel.
            this.startOnLoad = loaded;
            AlertManager.show(GameActivity.instance, new BuildingCancelDialog(GameActivity.instance, this, loaded, status));
        } else {
            requestUpgrade(loaded);
        }
    }

    /**
     * Sends 17006 together with 2026 and 8005. The reply is handled in the 17006 case.
     */
    public void requestConstruct(boolean loaded) {
        // With pendingAction at 0, the 17006 reply skips deducting levelUpCost.
        this.pendingAction = 0;
        this.startOnLoad = loaded;
        ((ArmyDetail) GameData.getInstance().getRequest(17006)).setArmyId(this.buildingData.id);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequest(this, 17006, 2026, 8005);
    }

    /**
     * Sends the same ids as requestConstruct through sendRequestWithOption, after clearing
     * needsReload and the item's flag. pendingAction 0 again means no deduction on reply.
     */
    public void requestUpgrade(boolean loaded) {
        this.needsReload = false;
        this.pendingAction = 0;
        this.startOnLoad = loaded;
        this.buildingData.flag = 0;
        ((ArmyDetail) GameData.getInstance().getRequest(17006)).setArmyId(this.buildingData.id);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequestWithOption(true, this, 17006, 2026, 8005);
    }

    /**
     * Hands the sprite, its record and actionId to the captured handler. Without a handler it only
     * resets pendingAction and startOnLoad.
     */
    public void executeAction(boolean loaded, int actionId) {
        this.pendingAction = 0;
        this.startOnLoad = loaded;
        if (this.actionHandler != null) {
            this.actionHandler.dispatch(this, this.buildingData, actionId);
        }
    }

    /**
     * Marks the load as attempted before loading, so a missing image is not retried each frame.
     */
    public final void loadBitmap() {
        this.bitmapLoaded = true;
        this.bitmap = ImageLoader.loadImageFile(ResourceTable.textNames[this.buildingType], SpriteType.building);
        // On failure, width, height and offsets keep their previous values.
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
            this.offsetX = GameUtils.getWidthFirst(this.buildingType);
            this.offsetY = GameUtils.getWidthSecond(this.buildingType);
        }
    }

    /**
     * Runs after a successful 17004 reply. It clears the status and overlay, resyncs the image,
     * and turns a level-0 slot back into an empty type-0 slot.
     */
    public final void finishBuild() {
        setStatus(0);
        this.overlay = null;
        applyBuildingType(this);
        this.buildingData.duration = 0;
        if (this.buildingData.x == 0) {
            this.buildingData.type = 0;
            setBuildingType(0);
        }
        // Makes the scene rebuild its cached drawing so the change shows.
        this.scene.markCacheDirty();
    }

    /**
     * Called when nameLabel finishes. Status 1 becomes 3 with the build effect and one level up.
     * Status 2 becomes 5 with the destroy effect and one level down. Any other status only posts a
     * notification showing its value.
     */
    public final void onBuildProgress() {
        if (this.buildingData.status == 1) {
            SoundManager.getInstance().playSound(R.raw.building_levelup);
            setStatus(3);
            this.progressEffect = new FrameAnimation(GameUtils.getBuildFrames(), 0, 1);
            this.buildingData.x++;
            // Recomputed after the increment, so the text shows the amount for the new level.
            updateCostText();
        } else if (this.buildingData.status == 2) {
            setStatus(5);
            this.progressEffect = new FrameAnimation(GameUtils.getDestroyFrames(), 0, 1);
            BuildingItem buildingItem = this.buildingData;
            buildingItem.x--;
            // Reaching level 0 empties the slot. While x stays above 0, the method returns without
            // marking the cache dirty.
            if (this.buildingData.x <= 0) {
                GameActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the current window only when its index equals this building's
                        // type. For the listed types a loading indicator follows, and request
                        // 17009 is sent whether or not a window matched.
                        TabWindow tab = windowManager.getCurrentWindow();
                        if (tab != null && tab.getIndex() == buildingData.type) {
                            windowManager.closeWindow();
                            switch (buildingData.type) {
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 13:
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                    GameActivity.instance.showLoading();
                                    break;
                                default:
                                    break;
                            }
                        }
                        GameData.getInstance().sendRequest(BuildingSprite.this, 17009);
                    }
                });
                // Types 7 and 22 keep their type at level 0, and every other type becomes an empty
                // slot.
                if (!(this.buildingData.type == 7 || this.buildingData.type == 22)) {
                    this.buildingData.type = 0;
                }
                applyBuildingType(this);
            } else {
                return;
            }
        } else {
            NotificationHelper.showNotificationText(R.string.app_name, "info.status = " + this.buildingData.status);
            return;
        }
        this.scene.markCacheDirty();
    }

    /**
     * Reached from update() when the status-5 effect ends. It drops any popup for this sprite,
     * returns to status 0 and removes the effect.
     */
    public final void cancelAction() {
        deselectIfCurrent();
        setStatus(0);
        this.progressEffect = null;
        this.scene.markCacheDirty();
    }

    /**
     * Reached from update() when the status-3 effect ends. Besides resetting, it asks MainSceneUi
     * to refresh tasks for the listed types.
     */
    public final void finishDemolish() {
        setStatus(0);
        this.progressEffect = null;
        deselectIfCurrent();
        applyBuildingType(this);
        if (this.buildingData.type == 2 || this.buildingData.type == 3 || this.buildingData.type == 14 || this.buildingData.type == 4 || this.buildingData.type == 5 || this.buildingData.type == 6 || this.buildingData.type == 10 || this.buildingData.type == 1) {
            MainSceneUi.getInstance().refreshTasks();
        }
        this.scene.markCacheDirty();
    }

    /**
     * Sends the record to 17007. The reply uses needsReload to resync the progress bar's remaining
     * time.
     */
    public void requestRefresh() {
        this.needsReload = true;
        this.refreshPending = true;
        ((CityInfo) GameData.getInstance().getRequest(17007)).setBuilding(this.buildingData);
        GameData.getInstance().sendRequest(this, 17007);
    }

    /**
     * Per-frame tick, synchronized on the sprite. It advances the overlay and effect and resolves
     * the status once the one-shot effect has finished.
     */
    public void update() {
        synchronized (this) {
            if (this.overlay != null) {
                this.overlay.tick();
            }
            if (this.progressEffect != null) {
                this.progressEffect.update();
                if (this.progressEffect.isFinished()) {
                    // Status 3 goes to finishDemolish, status 5 to cancelAction, and any other
                    // status is set to 0 with the image resynced.
                    if (this.buildingData.status == 3) {
                        finishDemolish();
                    } else if (this.buildingData.status == 5) {
                        cancelAction();
                    } else {
                        this.buildingData.status = 0;
                        applyBuildingType(this);
                    }
                    this.progressEffect = null;
                }
            }
            // The cure animation starts when either count is positive. It stops once both are 0,
            // after one last update on that frame.
            if (this.buildingData.type == 13) {
                CureConfig cureinfo = (CureConfig) GameData.getInstance().getRequest(3008);
                ArmyInfoBundle cureArmy = (ArmyInfoBundle) GameData.getInstance().getRequest(3010);
                if (this.idleEffect != null) {
                    this.idleEffect.update();
                    if (cureinfo.count == 0 && cureArmy.count == 0) {
                        this.idleEffect = null;
                    }
                } else if (cureinfo.count > 0 || cureArmy.count > 0) {
                    this.idleEffect = new FrameAnimation(ImageLoader.loadAssetArray(ResourceTable.cureAnimation, SpriteType.anim), -1, 1);
                }
            }
        }
    }

    /**
     * Tap handler. A status of 0 becomes 4, which draw renders with the dim paint. Empty slots
     * request data with pendingAction 6. Types 26 and 27 open their scenes and revert to 0. Every
     * other type shows the action popup.
     */
    public void applyAction(int level) {
        this.buildingData.level = level;
        CityStats.setCurrentTarget(this);
        if (this.buildingData.status == 0) {
            setStatus(4);
        }
        if (this.buildingData.type == 0) {
            this.pendingAction = 6;
            GameActivity.instance.showLoading();
            ((CityList) GameData.getInstance().getRequest(17009)).setSelected(this.index);
            GameData.getInstance().sendRequest(this, 4001, 2026, 17009);
        } else if (this.buildingData.type == 26) {
            GameActivity.instance.showCityTip();
            setStatus(0);
        } else if (this.buildingData.type == 27) {
            GameActivity.instance.showCityScene();
            setStatus(0);
        } else {
            showActionPopup();
            // Hiding the building starts the name-label fade-out in drawNameLabel.
            if (this.visible) {
                this.visible = false;
            }
        }
        // Plays the default button sound for every branch.
        playClickSound();
    }

    public final void playClickSound() {
        int soundId = R.raw.button_sound_default;
        SoundManager.getInstance().playSound(soundId);
    }

    /**
     * Does nothing while auto collecting. Otherwise it runs BuildingActionRequest and records
     * actionId for the reply handling.
     */
    public void openPanel(int actionId) {
        this.needsReload = false;
        if (ConstructionQueue.getInstance().isAutoCollecting()) {
            return;
        }
        new BuildingActionRequest(this.buildingData, this).execute();
        this.pendingAction = actionId;
    }

    /**
     * Only a building in status 1 or 2 shows the dialog. Its OK button sends 17004.
     */
    public void onInfoClick() {
        if (this.buildingData.status == 1 || this.buildingData.status == 2) {
            AlertManager.show(GameActivity.instance, new UpgradeDialog());
        }
    }

    /**
     * Only status 1 or 2 opens the tech panel from here.
     */
    public void onTechClick() {
        if (this.buildingData.status == 1 || this.buildingData.status == 2) {
            openTechPanel();
        }
    }

    /**
     * Empty slots of type 0 keep their image. For others, the cache entry is evicted only if the
     * bitmap is still alive, and clearing bitmapLoaded makes the next draw reload it.
     */
    public void releaseBitmap() {
        if (this.buildingType != 0) {
            this.bitmapLoaded = false;
            if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                ImageLoader.evict(ImageLoader.buildCacheKey(ResourceTable.textNames[this.buildingType], SpriteType.building));
            }
            this.bitmap = null;
        }
    }

    /**
     * Returns the slot to an empty type-0 state and drops all three animations.
     */
    public void reset() {
        this.buildingData.id = 0;
        this.buildingData.x = 0;
        this.buildingData.type = 0;
        this.overlay = null;
        this.progressEffect = null;
        this.idleEffect = null;
        setBuildingType(0);
    }

    /**
     * Clears the image only on a real change. drawLabels calls this every frame, so repeated calls
     * with the same value keep the loaded bitmap.
     */
    public void setBuildingType(int buildingType) {
        if (this.buildingType != buildingType) {
            this.buildingType = buildingType;
            this.bitmap = null;
            this.bitmapLoaded = false;
        }
    }

    public void setStatus(int status) {
        this.buildingData.status = status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Duration below 1001 is raised to 1000, and anything larger gains 1000. For example, 500
     * becomes 1000 and 4000 becomes 5000.
     */
    public void bindBuildingData(BuildingItem item) {
        this.buildingData = item;
        if (item.duration <= 1000) {
            this.buildingData.duration = 1000;
        } else {
            BuildingItem buildingItem = this.buildingData;
            buildingItem.duration += 1000;
        }
        // Because buildingData is item, setStatus(0) also zeroes item.status. For type 0 the queue
        // check and the later setStatus therefore both see 0.
        if (this.buildingData.type != 0) {
            applyBuildingType(this);
        } else {
            setStatus(0);
        }
        if (item.status != 0) {
            // Any running status registers the sprite with ConstructionQueue.
            ConstructionQueue.getInstance().addCity(this);
        }
        // Creates the BuildingAnimation overlay for status 1 or 2 before the status is written
        // back.
        updateOverlay();
        setStatus(item.status);
        // Starts the cure animation right away if cures are pending, rather than waiting for
        // update().
        if (this.buildingData.type == 13) {
            CureConfig cureinfo = (CureConfig) GameData.getInstance().getRequest(3008);
            ArmyInfoBundle cureArmy = (ArmyInfoBundle) GameData.getInstance().getRequest(3010);
            if ((cureinfo.count > 0 || cureArmy.count > 0) && this.idleEffect == null) {
                this.idleEffect = new FrameAnimation(ImageLoader.loadAssetArray(ResourceTable.cureAnimation, SpriteType.anim), -1, 1);
            }
        }
    }

    /**
     * Copies the 17007 fields into the record without replacing it. The duration floor of 1000
     * matches the one in bindBuildingData.
     */
    public void applyServerData(CityInfo cityInfo) {
        this.buildingData.type = cityInfo.buildingCount;
        this.buildingData.level = cityInfo.cityStatus;
        setStatus(cityInfo.status);
        this.buildingData.duration = cityInfo.createTime;
        this.buildingData.startTime = cityInfo.lastUpdate;
        if (this.buildingData.duration < 1000) {
            this.buildingData.duration = 1000;
        }
    }

    /**
     * The order is food, wood, stone, gold. This array is passed to CityStats.deductResources.
     */
    public final void fillLevelUpCost() {
        // Allocated on first use and then refilled, so callers holding the array see current
        // values.
        if (this.levelUpCost == null) {
            this.levelUpCost = new int[4];
        }
        this.levelUpCost[0] = RequirementValues.wallLevel;
        this.levelUpCost[1] = RequirementValues.population;
        this.levelUpCost[2] = RequirementValues.moneyRate;
        this.levelUpCost[3] = RequirementValues.stamina;
    }

    /**
     * Lets hit queries use the current scene translation even when draw has not run since the
     * scene last moved.
     */
    public final void refreshScreenPos() {
        this.screenX = toScreenX(this.scene.getTranslateX());
        this.screenY = toScreenY(this.scene.getTranslateY());
        computeHitBox();
    }

    /**
     * Sets pendingAction 4 and sends 17003 together with 17009. The 17009 reply then reads the
     * 17003 result to bind the building and deduct levelUpCost.
     */
    public void requestTechUpgrade(boolean startOnLoad, int techType) {
        GameActivity.instance.showLoading();
        fillLevelUpCost();
        this.pendingAction = 4;
        this.startOnLoad = startOnLoad;
        ((BuildingInfoRequest) GameData.getInstance().getRequest(17003)).setBuilding(techType, this.buildingData.level);
        GameData.getInstance().sendRequest(this, 17003, 17009);
    }

    /**
     * Scales the unscaled box around the scene center: left becomes left + (centerX - left)(1 -
     * scale). For example, left 100, center 400 and scale 0.5 give 250, and width 200 becomes 100.
     * A scale of 1 leaves the box unchanged.
     */
    public void computeHitBox() {
        this.hitLeft = this.screenX - this.offsetX;
        this.hitTop = this.screenY - this.offsetY;
        this.hitWidth = this.width;
        this.hitHeight = this.height;
        // Scale the box around the view center
        this.hitLeft = (int) (((float) this.hitLeft) + (((float) (this.scene.getCenterX() - this.hitLeft)) * (1.0f - this.scene.getScale())));
        this.hitTop = (int) (((float) this.hitTop) + (((float) (this.scene.getCenterY() - this.hitTop)) * (1.0f - this.scene.getScale())));
        this.hitWidth = (int) (((float) this.hitWidth) * this.scene.getScale());
        this.hitHeight = (int) (((float) this.hitHeight) * this.scene.getScale());
    }

    /**
     * Each case handles the reply to one of the ids sent from this sprite.
     */
    @Override
    public void onProtocolFinished(Protocol protocol) {
        String msg;
        switch (protocol.protocolId) {
            case 2012:
                // Reply 2012 only reloads ResourceProducer.
                ResourceProducer.getInstance().reload();
                return;
            case 8019:
                // Request 1005 is sent before the state is checked, whatever that state turns out
                // to be.
                GameData.getInstance().sendRequest(this, 1005);
                RequestMessage info = (RequestMessage) GameData.getInstance().getRequest(8019);
                // State -2 shows the exit dialog, -1 shows the protocol's error in a toast, and
                // any value other than 1 just hides loading.
                if (info.stateCode == -2) {
                    GameActivity.instance.hideLoading();
                    AlertManager.show(GameActivity.instance, new ExitConfirmDialog(GameActivity.instance));
                    return;
                } else if (info.stateCode == -1) {
                    GameActivity.instance.hideLoading();
                    MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                    return;
                } else if (info.stateCode != 1) {
                    GameActivity.instance.hideLoading();
                    return;
                } else if (this.awaitingUnlock) {
                    PlayerInfo player = (PlayerInfo) GameData.getInstance().getRequest(1005);
                    // Needs reply 8020 to hold at least one group with at least one member. The
                    // first member's value is taken from the player.
                    player.addValue(-((GroupListReply) GameData.getInstance().getRequest(8020)).groups.get(0).members.get(0).value);
                    requestRefresh();
                    return;
                } else {
                    GameActivity.instance.hideLoading();
                    // Length 0 shows the level-up dialog, 1 binds the 17006 army record, -1 shows
                    // the reply's text, and other values do nothing.
                    if (info.length == 0) {
                        AlertManager.show(GameActivity.instance, new BuildingLevelUpAction(GameActivity.instance));
                        return;
                    } else if (info.length == 1) {
                        bindBuildingData(((ArmyDetail) GameData.getInstance().getRequest(17006)).army);
                        if (this.startOnLoad) {
                            openTechPanel();
                            return;
                        }
                        return;
                    } else if (info.length == -1) {
                        msg = info.text;
                        MainSceneUi.getInstance().animToast.show(msg);
                        return;
                    } else {
                        return;
                    }
                }
            case 17009:
                // Answer to requestTechUpgrade. The result is read from the 17003 object, and
                // pendingAction is reset so a later 17009 reply does not apply it twice.
                if (this.pendingAction == 4) {
                    this.pendingAction = -1;
                    BuildingInfoRequest buildingInfo = (BuildingInfoRequest) GameData.getInstance().getRequest(17003);
                    if (buildingInfo.stateCode == 1) {
                        SoundManager.getInstance().playSound(R.raw.building_start);
                        bindBuildingData(buildingInfo.building);
                        CityStats.deductResources(this.levelUpCost);
                        if (this.startOnLoad) {
                            openTechPanel();
                        }
                    } else if (buildingInfo.stateCode == 0) {
                        AlertManager.show(GameActivity.instance, new BuildingLevelUpAction(GameActivity.instance));
                    } else if (protocol.stateCode == -1) {
                        if (NewbieGuideView.isGuideActive()) {
                            NewbieGuideView.getInstance().release();
                            msg = protocol.errorMessage;
                            DialogHelper.showMessage(msg, null);
                        } else {
                            msg = protocol.errorMessage;
                            DialogHelper.showMessage(msg, null);
                        }
                    }
                } else if (this.pendingAction == 5) {
                    this.pendingAction = -1;
                    ListenerHolder.ListenerCallback listener = ListenerHolder.getInstance().getListener();
                    int commandState = listener.getCommand(531).stateCode;
                    if (commandState == 1) {
                        bindBuildingData(listener.getTarget(531));
                        CityStats.deductResources(this.levelUpCost);
                        if (this.startOnLoad) {
                            openTechPanel();
                        }
                    } else if (commandState == 0) {
                        AlertManager.show(GameActivity.instance, new BuildingLevelUpAction(GameActivity.instance));
                    } else if (protocol.stateCode == -1) {
                        if (NewbieGuideView.isGuideActive()) {
                            NewbieGuideView.getInstance().release();
                            msg = protocol.errorMessage;
                            DialogHelper.showMessage(msg, null);
                        } else {
                            msg = protocol.errorMessage;
                            DialogHelper.showMessage(msg, null);
                        }
                    }
                } else if (this.pendingAction == 6) {
                    openInfoDialog();
                } else {
                    GameActivity.instance.hideLoading();
                }
                // Loading is hidden whichever branch ran.
                GameActivity.instance.hideLoading();
                return;
            // Answer to UpgradeDialog's OK. Only state 1 finishes the build.
            case 17004:
                if (protocol.stateCode == 1) {
                    finishBuild();
                    return;
                }
                return;
            // Answer to requestBuild. The extra 100 is added before bindBuildingData applies its
            // own rule, so 3000 becomes 3100 and then 4100.
            case 17005:
                GameActivity.instance.hideLoading();
                if (protocol.stateCode == 0) {
                    AlertManager.show(GameActivity.instance, new BuildingLevelUpAction(GameActivity.instance));
                    return;
                } else if (protocol.stateCode == 1) {
                    BuildingItem buildingItem = ((BuildingDetail) GameData.getInstance().getRequest(17005)).detail;
                    buildingItem.duration += 100;
                    bindBuildingData(buildingItem);
                    return;
                } else {
                    return;
                }
            // Answer to requestConstruct and requestUpgrade. State 0 shows the level-up dialog, -1
            // shows the error, and 1 binds the returned record.
            case 17006:
                GameActivity.instance.hideLoading();
                if (protocol.stateCode == 0) {
                    AlertManager.show(GameActivity.instance, new BuildingLevelUpAction(GameActivity.instance));
                    return;
                } else if (protocol.stateCode == -1) {
                    if (NewbieGuideView.isGuideActive()) {
                        NewbieGuideView.getInstance().release();
                        DialogHelper.showMessage(protocol.errorMessage, null);
                        return;
                    }
                    DialogHelper.showMessage(protocol.errorMessage, null);
                    return;
                } else if (protocol.stateCode == 1) {
                    SoundManager.getInstance().playSound(R.raw.building_start);
                    BuildingItem newBuildingInfo = ((ArmyDetail) GameData.getInstance().getRequest(17006)).army;
                    bindBuildingData(newBuildingInfo);
                    // At level 9, one unit of item 55 is used up, and the item is removed from the
                    // store once its count reaches 0.
                    if (newBuildingInfo.x == 9) {
                        ItemStore itemStore = (ItemStore) GameData.getInstance().getRequest(8005);
                        TreasureItem item = itemStore.findItem(55);
                        if (item != null) {
                            item.count--;
                            if (item.count <= 0) {
                                itemStore.consume(item);
                            }
                        }
                    }
                    PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getRequest(1005);
                    // In both branches, startOnLoad alone decides whether the tech panel opens.
                    if (ServerConfig.debugMode && this.buildingData.type == 1 && this.buildingData.x == 4 && playerInfo.level == 1 && !ServerConfig.online) {
                        if (this.startOnLoad) {
                            openTechPanel();
                        }
                    } else if (this.startOnLoad) {
                        openTechPanel();
                    }
                    // requestConstruct and requestUpgrade leave pendingAction at 0, so replies to
                    // those calls skip the deduction.
                    if (this.pendingAction != 0) {
                        CityStats.deductResources(this.levelUpCost);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            // Answer to requestRefresh. Only replies with needsReload set touch the progress bar
            // or duration.
            case 17007:
                GameActivity.instance.hideLoading();
                if (protocol.stateCode == 1) {
                    CityInfo cityInfo = (CityInfo) GameData.getInstance().getRequest(17007);
                    if (this.needsReload) {
                        if (this.nameLabel != null) {
                            // A highlighted sprite hides its bar and zeroes duration. It returns
                            // early, so refreshPending stays true.
                            if (this.highlighted) {
                                this.highlighted = false;
                                this.nameLabel.show(ProgressType.Hide, 0, this.buildingData.endTime, "");
                                CityBuildingListPanel.getInstance().tickCountdown();
                                this.buildingData.duration = 0;
                                return;
                            }
                            // Advances the bar by the time saved. For example, a duration of 10000
                            // and createTime 4000 call speedup(6000) before duration becomes 4000.
                            if (cityInfo.createTime > 0) {
                                this.nameLabel.speedup(this.buildingData.duration - cityInfo.createTime);
                            }
                        }
                        CityBuildingListPanel.getInstance().tickCountdown();
                        this.buildingData.duration = cityInfo.createTime;
                    }
                    this.refreshPending = false;
                    return;
                } else if (protocol.stateCode == 0 && this.needsReload) {
                    this.buildingData.duration = 0;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Reached from the pendingAction 6 reply. The panel is skipped while auto collecting, but the
     * tap's status 4 is always reset to 0.
     */
    public final void openInfoDialog() {
        GameActivity.instance.hideLoading();
        if (!ConstructionQueue.getInstance().isAutoCollecting()) {
            this.windowManager.showWindow(new MilitaryBuildingPanel(this));
        }
        setStatus(0);
    }

    /**
     * Dismisses the popup only when it belongs to this sprite.
     */
    public final void deselectIfCurrent() {
        if (this.scene.popupMenu != null && BuildMenu.selectedBuilding == this) {
            this.scene.dismissPopup();
        }
    }

    /**
     * computeActionType returns -1 for status 0 and unknown statuses, and then no popup appears.
     */
    public final void showActionPopup() {
        int actionType = computeActionType();
        if (actionType != -1) {
            this.scene.showPopup(this, actionType);
        }
    }

    public void openTechPanel() {
        new BuildingSortRequest(this.buildingData, this).execute();
    }

    /**
     * Loads the image if needed, positions it, culls it off-screen, then picks a paint by status.
     * noindicator suppresses the grey and dim variants and the overlays. On API 26, 27 and 29,
     * status 0 is drawn only when noindicator is true.
     */
    public void draw(Canvas canvas, Paint paint, int x, int y, boolean noindicator) {
        // Proceeds when no load was attempted yet or the bitmap is still usable. A failed load
        // therefore draws nothing.
        if (!this.bitmapLoaded || BitmapUtil.isAlive(this.bitmap)) {
            if (!BitmapUtil.isAlive(this.bitmap)) {
                loadBitmap();
            }
            if (this.bitmap != null) {
                this.screenX = toScreenX(x);
                this.screenY = toScreenY(y);
                int drawX = this.screenX - this.offsetX;
                int drawY = this.screenY - this.offsetY;
                computeHitBox();
                System.currentTimeMillis();
                // On API 26, 27 and 29 the off-screen culling is skipped
                if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 && Build.VERSION.SDK_INT != 29 && !GameUtils.isRectOverlap(this.hitLeft, this.hitTop, this.hitWidth, this.hitHeight, 0.0f, 0.0f, ScreenScale.screenLongSide + ScreenScale.cellWidth, ScreenScale.screenShortSide + ScreenScale.cellHeight)) {
                    return;
                }
                if (this.buildingData.status == 0) {
                    if ((Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 && Build.VERSION.SDK_INT != 29) || noindicator) {
                        canvas.drawBitmap(this.bitmap, (float) drawX, (float) drawY, paint);
                    }
                } else if (this.buildingData.status == 1 || this.buildingData.status == 2 || this.buildingData.status == 3) {
                    if (!noindicator) {
                        canvas.drawBitmap(this.bitmap, (float) drawX, (float) drawY, GameUtils.getGrayPaint());
                    }
                } else if (this.buildingData.status == 5) {
                    if (!noindicator) {
                        canvas.drawBitmap(this.bitmap, (float) drawX, (float) drawY, GameUtils.getGrayPaint());
                    }
                } else if (this.buildingData.status == 4 && !noindicator) {
                    canvas.drawBitmap(this.bitmap, (float) drawX, (float) drawY, GameUtils.getDimPaint());
                }
                // Statuses 0, 2, 3 and 5 drop the overlay, so it survives only for statuses 1 and
                // 4 or other values.
                if ((this.buildingData.status == 0 || this.buildingData.status == 5 || this.buildingData.status == 2 || this.buildingData.status == 3) && this.overlay != null) {
                    this.overlay = null;
                }
                if (!noindicator) {
                    drawOverlays(canvas);
                }
            }
        }
    }

    /**
     * Syncs the given sprite's image index to its record type, clearing the bitmap when they
     * differ.
     */
    public void applyBuildingType(BuildingSprite sprite) {
        sprite.setBuildingType(sprite.buildingData.type);
    }

    /**
     * Draws the level badge centered on a per-type point from GameUtils and prints level x on it.
     * The baseline sits at center + textSize/2 - 3; for example, an icon 40 high with text size 20
     * gives badgeY + 27.
     */
    public void drawFirstName(Canvas canvas, Paint paint, int extra) {
        if (this.buildingData.type != 0 && this.buildingData.type != 26 && this.buildingData.type != 27) {
            if (levelIcon == null) {
                levelIcon = ImageLoader.loadImageFile("b_level_g", SpriteType.building);
            }
            int iconHeight = levelIcon.getHeight();
            int iconWidth = levelIcon.getWidth();
            int badgeX = (this.screenX - this.offsetX) + GameUtils.getXOffsetFirst(this.buildingData.type) - (iconWidth / 2);
            int badgeY = (this.screenY - this.offsetY) + GameUtils.getXOffsetSecond(this.buildingData.type) - (iconHeight / 2);
            canvas.drawBitmap(levelIcon, (float) badgeX, (float) badgeY, paint);
            String levelText = String.valueOf(this.buildingData.x);
            Paint textPaint = GameUtils.getWhitePaint();
            canvas.drawText(levelText, (float) (badgeX + (iconWidth / 2)), (float) (badgeY + (iconHeight / 2) + (int) textPaint.getTextSize() / 2 - 3), textPaint);
        }
    }

    /**
     * Drawn only alongside a progress effect, for status 3 and types 2 to 6. Alpha stays 255
     * through age 3, then falls as 255 - (age - 2) * 30. For example, age 4 gives 195, age 10
     * gives 15, and age 11 clamps to 0.
     */
    public final void drawFloatingText(Canvas canvas) {
        if (this.buildingData.status == 3 && this.costText != null && this.buildingData.type >= 2 && this.buildingData.type <= 6) {
            Paint textPaint = GameUtils.getCyanTextPaint();
            int textAlpha = 255;
            if (this.textAge > 3) {
                textAlpha = 255 - (this.textAge - 2) * 30;
                if (textAlpha < 0) {
                    textAlpha = 0;
                }
            }
            textPaint.setAlpha(textAlpha);
            // The text rises by a shrinking step each frame
            int gap = 40 - (this.textAge * 3);
            if (gap < 0) {
                gap = 0;
            }
            this.textY += gap;
            canvas.drawText(this.costText, (float) ((this.screenX - this.offsetX) + (this.width / 2)), (float) (((this.screenY - this.offsetY) + (this.height / 2)) - this.textY), textPaint);
            this.textAge++;
        }
    }

    /**
     * Skipped for empty slots and types 26 and 27. It keeps drawing while fading out, until alpha
     * reaches 0.
     */
    public void drawNameLabel(Canvas canvas) {
        if (this.buildingData.type != 0 && this.buildingData.type != 26 && this.buildingData.type != 27) {
            if (this.visible || this.alpha > 0) {
                int steppedAlpha;
                int clampedAlpha;
                // Fading in from 0 takes six calls: 50, 100, 150, 200, 250, then a clamp to 255.
                if (this.visible && this.alpha < 255) {
                    steppedAlpha = this.alpha + 50;
                    if (steppedAlpha > 255) {
                        clampedAlpha = 255;
                    } else {
                        clampedAlpha = steppedAlpha;
                    }
                    this.alpha = clampedAlpha;
                } else if (!this.visible && this.alpha > 0) {
                    steppedAlpha = this.alpha - 50;
                    if (steppedAlpha < 0) {
                        clampedAlpha = 0;
                    } else {
                        clampedAlpha = steppedAlpha;
                    }
                    this.alpha = clampedAlpha;
                }
                int labelX = (this.screenX - this.offsetX) + GameUtils.getYOffsetFirst(this.buildingData.type);
                int labelY = ((this.screenY - this.offsetY) + GameUtils.getYOffsetSecond(this.buildingData.type)) - 20;
                // A copy of the shared paint, so changing alignment, stroke and colour does not
                // affect other users.
                Paint borderPaint = new Paint(GameUtils.getBlackTextPaint());
                borderPaint.setTextAlign(Paint.Align.CENTER);
                borderPaint.setStrokeWidth(3.0f);
                borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                borderPaint.setAlpha(this.alpha);
                // A black stroked pass first, then the fill pass on top, gives outlined text.
                canvas.drawText(this.buildingData.name, (float) labelX, (float) labelY, borderPaint);
                borderPaint.setARGB(255, 242, 247, 214);
                borderPaint.setStyle(Paint.Style.FILL);
                // setARGB just replaced the alpha with 255, so the fade alpha has to be applied
                // again.
                borderPaint.setAlpha(this.alpha);
                canvas.drawText(this.buildingData.name, (float) labelX, (float) labelY, borderPaint);
            }
        }
    }

    /**
     * Refreshes the main bar from duration and endTime every frame. Types 14 and 7 add a factory
     * bar, and type 8 adds a research bar; each sits above the main bar while it shows, otherwise
     * in its place.
     */
    public void drawLabels(Canvas canvas, int progress, int count) {
        if (this.buildingData.type != 0 && this.buildingData.type != 26 && this.buildingData.type != 27) {
            if (this.nameLabel == null) {
                this.nameLabel = new BuildingProgressBar();
                // Completion of this bar drives onBuildProgress.
                this.nameLabel.setListener(new CompletionListener() {
                    @Override
                    public void onFinish() {
                        onBuildProgress();
                    }
                });
            }
            int screenX = (this.screenX - this.offsetX) + GameUtils.getHeightFirst(this.buildingData.type);
            int labelY = (this.screenY - this.offsetY) + GameUtils.getHeightSecond(this.buildingData.type);
            // All bars share this left edge, which centers the main bar on the per-type point.
            int centerX = screenX - (this.nameLabel.getTotalWidth() / 2);
            ProgressType state = getDisplayState();
            this.nameLabel.show(state, this.buildingData.duration, this.buildingData.endTime, "");
            this.nameLabel.draw(canvas, centerX, labelY);
            // While a factory task runs, type 14 switches its image to index 25, and it returns to
            // 14 when the queue is idle.
            if (this.buildingData.type == 14 || this.buildingData.type == 7) {
                if (this.costLabel == null) {
                    this.costLabel = new BuildingProgressBar();
                }
                int barY = state == ProgressType.Hide ? labelY : labelY - this.nameLabel.getIconHeight() - 4;
                ArmyQueue.Record record = ArmyQueueManager.getInstance().findRecord(this.buildingData.id);
                ProgressType factoryState = getFactoryState(record);
                if (factoryState == ProgressType.Hide) {
                    this.costLabel.show(factoryState, 0, 0, "");
                    if (this.buildingData.type == 14) {
                        setBuildingType(14);
                    }
                } else {
                    if (this.buildingData.type == 14) {
                        setBuildingType(25);
                    }
                    // tasks.get(0) is reached only after getFactoryState has ruled out a null
                    // record, an empty list and a remaining time of 0 or less.
                    this.costLabel.show(factoryState, record.tasks.get(0).remainingTime, record.tasks.get(0).total, TileCodes.makeKey(record.tasks.get(0).buildingId, ServerConfig.level));
                }
                this.costLabel.draw(canvas, centerX, barY);
            }
            if (this.buildingData.type == 8) {
                if (this.techLabel == null) {
                    this.techLabel = new BuildingProgressBar();
                }
                int techY = state != ProgressType.Hide ? labelY - this.nameLabel.getIconHeight() - 4 : labelY;
                QueueItem techQueueItem = ResearchMonitor.getInstance().getActiveItem();
                ProgressType techState = getTechState(techQueueItem);
                // While research runs, type 8 switches its image to index 24, and it returns to 8
                // when idle.
                if (techState == ProgressType.Hide) {
                    this.techLabel.show(techState, 0, 0, "");
                    setBuildingType(8);
                } else {
                    setBuildingType(24);
                    this.techLabel.show(techState, techQueueItem.remaining, techQueueItem.total, "" + techQueueItem.name);
                }
                this.techLabel.draw(canvas, centerX, techY);
            }
        }
    }

    /**
     * The overlay is drawn at the screen anchor and the progress effect at the image center. The
     * floating text appears only while a progress effect exists. The cure animation sits 190
     * pixels above the anchor.
     */
    public final void drawOverlays(Canvas canvas) {
        if (this.overlay != null) {
            this.overlay.draw(canvas, this.screenX, this.screenY);
        }
        if (this.progressEffect != null) {
            this.progressEffect.draw(canvas, (this.screenX - this.offsetX) + (this.width / 2), (this.screenY - this.offsetY) + (this.height / 2));
            drawFloatingText(canvas);
        }
        if (this.idleEffect != null && this.buildingData.type == 13) {
            this.idleEffect.draw(canvas, this.screenX, this.screenY - 190);
        }
    }

    public int getBuildingType() {
        return this.buildingType;
    }

    public BattleMapView getScene() {
        return this.scene;
    }

    /**
     * A missing record, an empty task list or a first task with no time left all hide the factory
     * bar.
     */
    public ProgressType getFactoryState(ArmyQueue.Record info) {
        if (info == null) {
            return ProgressType.Hide;
        }
        if (info.tasks.size() == 0) {
            return ProgressType.Hide;
        }
        if (info.tasks.get(0).remainingTime <= 0) {
            return ProgressType.Hide;
        }
        return ProgressType.FactroyCreating;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Group types are 1, 22 and 7 to 15. Status 1 gives 4 for a group type above level 0, else 5.
     * Status 2 gives 4 for a group type unless it is type 7 at level 0, else 5. Statuses 3 to 5
     * give 2 for non-group types, 3 for type 7 or 22 at level 0, 1 for type 1 at level 1, and 0
     * otherwise. For example, type 9 at level 3 in status 4 gives 0.
     */
    public int computeActionType() {
        int type = this.buildingData.type;
        int level = this.buildingData.x;
        switch (this.buildingData.status) {
            case 1:
                if ((type == 1 || type == 22 || (type >= 7 && type <= 15)) && level != 0) {
                    return 4;
                }
                return 5;
            case 2:
                if ((type == 1 || type == 22 || (type >= 7 && type <= 15)) && !(type == 7 && level == 0)) {
                    return 4;
                }
                return 5;
            case 3:
            case 4:
            case 5:
                if (!(type == 1 || type == 22 || (type >= 7 && type <= 15))) {
                    return 2;
                }
                if ((type == 7 || type == 22) && level == 0) {
                    return 3;
                }
                return (type == 1 && level == 1) ? 1 : 0;
            default:
                return -1;
        }
    }

    /**
     * Only statuses 1 and 2 show the main bar.
     */
    public ProgressType getDisplayState() {
        switch (this.buildingData.status) {
            case 0:
            case 3:
            case 5:
                return ProgressType.Hide;
            case 1:
                return ProgressType.Building;
            case 2:
                return ProgressType.Destroying;
            default:
                return ProgressType.Hide;
        }
    }

    /**
     * Recomputes first, so the value matches the current scene translation and scale.
     */
    public int getHitLeft() {
        refreshScreenPos();
        return this.hitLeft;
    }

    public int getHitTop() {
        refreshScreenPos();
        return this.hitTop;
    }

    public int getPendingAction() {
        return this.pendingAction;
    }

    /**
     * A missing item or one with no time left hides the research bar.
     */
    public ProgressType getTechState(QueueItem techArmyInfo) {
        if (techArmyInfo == null) {
            return ProgressType.Hide;
        }
        if (techArmyInfo.remaining <= 0) {
            return ProgressType.Hide;
        }
        return ProgressType.TechCreating;
    }

    public int getWidth() {
        return this.width;
    }

    public int toScreenX(int x) {
        return x + this.baseX;
    }

    public int toScreenY(int y) {
        return y + this.baseY;
    }

    /**
     * Only statuses 1 and 2 get a new overlay. Other statuses leave the existing overlay in place
     * for draw to handle.
     */
    public final void updateOverlay() {
        switch (this.buildingData.status) {
            case 1: // Building
            case 2: // Demolishing
                this.overlay = new BuildingAnimation(this);
                break;
            default:
                break;
        }
    }

    /**
     * Inner dialog reading the outer sprite's record. Status 1 describes a build from level 0 or
     * an upgrade from level to level + 1, status 2 describes a drop to level - 1, and any other
     * status leaves the message unset.
     */
    public class UpgradeDialog extends MessageDialog {
        public UpgradeDialog() {
            super(GameActivity.instance);
            String unitName = ProtocolRegistry.getUnitName(buildingData.type);
            int level = buildingData.x;
            String message;
            switch (buildingData.status) {
                case 1:
                    if (level == 0) {
                        message = GameActivity.instance.getString(R.string.nv01s110);
                        message = message + GameActivity.instance.getString(R.string.S10861) + GameActivity.instance.getString(R.string.S10862);
                        break;
                    }
                    message = GameActivity.instance.getString(R.string.nv01s111);
                    // The format receives the unit name, the level and the next level. For
                    // example, level 3 gives 3 and 4.
                    message = String.format(message + GameActivity.instance.getString(R.string.S10865), new Object[]{unitName, level, level + 1});
                    break;
                case 2:
                    message = GameActivity.instance.getString(R.string.S10867);
                    message = String.format(message, new Object[]{unitName, level, level - 1});
                    break;
                default:
                    return;
            }
            setMessage(message);
        }

        /**
         * Sets pendingAction 2 and sends 17004 with 17009. The 17004 reply finishes the build on
         * success, and the 17009 reply falls through to hiding the loading indicator.
         */
        @Override
        public void onOkClicked() {
            pendingAction = 2;
            GameActivity.instance.showLoading();
            ((PositionReply) GameData.getInstance().getRequest(17004)).setPosition(buildingData.id);
            GameData.getInstance().sendRequest(BuildingSprite.this, 17004, 17009);
        }
    }
}

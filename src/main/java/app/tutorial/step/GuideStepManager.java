/*
 * Decides which tutorial step to show from server task lists, and builds those steps.
 * registerListener requests protocol 10001 with this manager as listener; onProtocolFinished scans
 * that task group and stops at the first task tryStartWarGuide starts. tryAdvanceGuide requests
 * protocol 10006, whose tasks go through handleEvent to tryStartOpeningGuide. Both starters map a
 * task id to a guide id, call createStep and pass its result to NewbieGuideView.showStep;
 * createStep returns null for guides already marked shown or whose board conditions fail. Within
 * this class currentStep is assigned only in the item-store callback and cleared in
 * tryAdvanceGuide.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.queue.BuildQueue;
import app.net.queue.QueueItem;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.net.message.task.TaskGroupMessage;
import app.net.msg.TaskInfo;
import app.net.message.task.TaskMessage;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.ConstructionQueue;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 新手指引管理器
 */
public final class GuideStepManager implements ProtocolListener {
    /**
     * Singleton created on first getInstance call, without synchronization.
     */
    public static GuideStepManager instance;

    /**
     * Holds the guide 13 step (a TrainingGuideStep2) built from the item-store reply;
     * tryAdvanceGuide checks its type and clears it after showing guide 4.
     */
    public GuideStep currentStep;

    public static GuideStepManager getInstance() {
        if (instance == null) {
            instance = new GuideStepManager();
        }
        return instance;
    }

    /**
     * True when the construction queue is full; many building-bound guides in createStep are
     * created only while this is false.
     */
    public final boolean isConditionMet() {
        return ConstructionQueue.getInstance().isFull();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {

        // Replies are read back from the GameData cache under the same id, not from the protocol
        // object.
        switch (protocol.protocolId) {
            case 10001:
                // Only task queue 0 is scanned. A task whose guide was already shown makes
                // tryStartWarGuide return false, so the scan moves on, and at most one war guide
                // starts per reply.
                ArrayList<TaskInfo> tasks = ((TaskGroupMessage) GameData.getInstance().getData(
                        10001)).queues.get((byte) 0);

                if (tasks != null) {
                    for (int i = 0, count = tasks.size(); i < count; i++) {
                        TaskInfo tt = tasks.get(i);
                        if (tt != null) {
                            if (tryStartWarGuide(tt)) {
                                return;
                            }
                        }
                    }
                }
                break;
            case 10006:
                tasks = ((TaskMessage) GameData.getInstance().getData(
                        10006)).tasks;
                // Each non-null task goes to handleEvent, and a later showStep replaces the step
                // set by an earlier one in the singleton view.
                if (tasks.size() > 0) {
                    for (int i = 0, count = tasks.size(); i < count; i++) {
                        TaskInfo tt = tasks.get(i);
                        if (tt != null) {
                            handleEvent(tt);
                        }
                    }
                } else {
                    // An empty list closes the task tip and offers guide 32 with again false, so
                    // showStep also hides alerts and dismisses windows unless that step's maxStep
                    // is 0. If guide 32 was already shown, showStep only clears the view's step.
                    MainSceneUi.getInstance().closeTaskTip();
                    NewbieGuideView.getInstance().showStep(
                            GuideStepManager.getInstance().createStep(32), false);
                }
                break;
        }
    }

    /**
     * Acts only on tasks in status 0: task 51 maps to guide 5, 72 to 15 and 139 to 20. A null from
     * createStep returns false so the caller keeps scanning; any other id also returns false.
     */
    public final boolean tryStartWarGuide(TaskInfo task) {
        GuideStep guide = null;
        if (task.status == 0) {
            switch (task.id) {
                case 51:
                    guide = createStep(5);
                    if (guide == null) {
                        return false;
                    }
                    break;
                case 72:
                    guide = createStep(15);
                    if (guide == null) {
                        return false;
                    }
                    break;
                case 139:
                    guide = createStep(20);
                    if (guide == null) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }

            // again is true, so showStep leaves alerts and open windows in place.
            NewbieGuideView.getInstance().showStep(guide, true);
            return true;
        }
        return false;
    }

    /**
     * Maps a status-0 task to an opening guide, e.g. task 7 to guide 1 and task 20 to guide 2.
     * Unlike tryStartWarGuide, each matched id returns true even when createStep yields null;
     * showStep then just clears the view's step.
     */
    public final boolean tryStartOpeningGuide(TaskInfo task) {
        if (task.status != 0) {
            return false;
        }
        switch (task.id) {
            case 7:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(1), true);
                return true;
            case 8:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(3), true);
                return true;
            case 32:
                // Task 32 depends on the item store: the loading overlay is shown and protocol
                // 8005 is sent with a one-off listener that hides it again.
                GameActivity.instance.showLoading();
                GameData.getInstance().send(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                        GameActivity.instance.hideLoading();
                        // Guide 13 is chosen only when the first stored item exists and has itemId
                        // 78. It is kept in currentStep so tryAdvanceGuide can follow up with
                        // guide 4; if guide 13 was already shown, g is null and currentStep is
                        // cleared.
                        ArrayList<TreasureItem> items = ((ItemStore) protocol).items;
                        if (items != null && items.size() > 0) {
                            TreasureItem first = items.get(0);
                            if (first != null && first.itemId == 78) {
                                GuideStep g = createStep(13);
                                NewbieGuideView.getInstance().showStep(g, true);
                                currentStep = g;
                                return;
                            }
                        }
                        // Otherwise guide 4 is offered only while the construction queue is not
                        // full and city tile (1, 3) exists; createStep(4) then checks tile (1, 1)
                        // itself.
                        BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(1, 3);
                        if (!isConditionMet() && sprite != null) {
                            NewbieGuideView.getInstance().showStep(createStep(4), true);
                        }
                    }
                }, 8005);
                // Returns true once the request is sent, whatever the callback later shows.
                return true;
            case 95:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(26), false);
                return true;
            case 105:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(7), true);
                return true;
            case 89:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(9), true);
                return true;
            case 90:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(8), true);
                return true;
            case 6022:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(23), true);
                return true;
            case 6023:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(27), true);
                return true;
            case 20:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(2), true);
                return true;
            case 21:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(39), true);
                return true;
            case 22:
                NewbieGuideView.getInstance().showStep(
                        this.createStep(40), true);
                return true;
        }
        return false;
    }

    /**
     * 根据参数创建一个新的步骤.
     *
     * @param guideId 步骤编号
     * @return 新的步骤, 已显示过或条件不满足时为 null
     */
    public GuideStep createStep(int guideId) {
        // Guides flagged by NewbieGuideView.saveShownFlag are never rebuilt, so every caller may
        // receive null.
        if (NewbieGuideView.isStepShown(guideId)) {
            return null;
        }
        GuideStep step = null;
        // Ids without a case, such as 6 or 10, leave step null. Building-bound cases look up a
        // tile in city or field data, and a missing building also yields null.
        switch (guideId) {
            case 1: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(0, 0);
                // Example: with the construction queue full, guide 1 is not created even when city
                // tile (0, 0) exists.
                if (!this.isConditionMet() && sprite != null) {
                    step = new RecruitGuideStep(guideId, sprite);
                }
                break;
            }
            case 2: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getFieldData().findTile(0, 0);
                if (!this.isConditionMet() && sprite != null) {
                    step = new UpgradeGuideStep(guideId, sprite);
                }
                break;
            }
            case 3: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(2, 1);
                if (!this.isConditionMet() && sprite != null) {
                    step = new TutorialBuildStep(guideId, sprite);
                }
                break;
            }
            case 4: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(1, 1);
                if (!this.isConditionMet() && sprite != null) {
                    step = new TutorialAttackStep(guideId, sprite);
                }
                break;
            }
            case 5: {
                // Skipped when the cached build queue (data 4001) already holds an item of type 1.
                // With count 0 the items are not scanned, and the guide depends only on city tile
                // (8, 3).
                BuildQueue buildQueue = (BuildQueue) GameData.getInstance().getData(4001);
                boolean produced = false;
                if (buildQueue.count > 0) {
                    Vector<QueueItem> queue = buildQueue.items;
                    for (QueueItem i : queue) {
                        if (i.type == 1) {
                            produced = true;
                            break;
                        }
                    }
                }
                if (!produced) {
                    BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(8, 3);
                    if (sprite != null) {
                        step = new ArmyTrainStep(guideId, sprite);
                    }
                }
                break;
            }
            case 7: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(14, 4);
                if (sprite != null) {
                    step = new ProductionStep(guideId, sprite);
                }
                break;
            }
            case 8: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(10, 3);
                if (sprite != null) {
                    step = new BarracksStep(guideId, sprite);
                }
                break;
            }
            case 9: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(9, 3);
                if (sprite != null) {
                    step = new CityBuildStep(guideId, sprite);
                }
                break;
            }
            // Cases that take only the guide id check neither the queue nor any tile.
            case 13:
                step = new TrainingGuideStep2(guideId);
                break;
            case 15:
                step = new IntroGuideStep(guideId);
                break;
            case 19:
                step = new GuideStepResearch(guideId);
                break;
            case 20:
                step = new ConfirmThirdStep(guideId);
                break;
            case 21: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(0, 0);
                if (!this.isConditionMet() && sprite != null) {
                    step = new FormationGuideStep(guideId, sprite);
                }
                break;
            }
            case 22:
                step = new WaitStep(guideId);
                break;
            case 23: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(10, 3);
                if (!this.isConditionMet() && sprite != null) {
                    step = new BuildGuideStep(guideId, sprite);
                }
                break;
            }
            case 24: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getCityData().findTile(10, 2);
                if (sprite != null) {
                    step = new ScrollGuideStep(guideId, sprite);
                }
                break;
            }
            case 26:
                step = new InputFocusStep(guideId);
                break;
            case 27:
                step = new ConfirmFirstStep(guideId);
                break;
            case 28:
                step = new ConfirmSecondStep(guideId);
                break;
            case 29:
                step = new MapCheckStep(guideId);
                break;
            case 30:
                step = new GuideStepBuildings(guideId);
                break;
            case 31:
                step = new MapViewStep(guideId);
                break;
            case 32:
                step = new MenuGuideStep(guideId);
                break;
            case 35:
                step = new ClickHintStep(guideId);
                break;
            case 39: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getFieldData().findTile(0, 0);
                if (!this.isConditionMet() && sprite != null) {
                    step = new MarchGuideStep(guideId, sprite);
                }
                break;
            }
            case 40: {
                BuildingSprite sprite = GameActivity.instance.getSceneHolder().getFieldData().findTile(0, 0);
                if (!this.isConditionMet() && sprite != null) {
                    step = new BattleGuideStep2(guideId, sprite);
                }
                break;
            }
            case 41:
                step = new TrainingGuideStep(guideId);
                break;
            case 42:
                step = new ResearchGuideStep(guideId);
                break;
            case 43:
                step = new BattleGuideStep(guideId);
                break;
        }
        return step;
    }

    public void registerListener() {
        // Resets group 0 of the cached task message, the group onProtocolFinished scans, before
        // requesting protocol 10001 with this manager as listener.
        TaskGroupMessage msg = ((TaskGroupMessage) GameData.getInstance().getData(10001));
        msg.reset((byte) 0);
        GameData.getInstance().send(this, 10001);
    }

    public void tryAdvanceGuide() {
        // Does nothing while a guide is active. If the stored step is a TrainingGuideStep2 and
        // neither the loading overlay nor an alert is visible, shows guide 4 and forgets the
        // stored step; otherwise it requests protocol 10006, whose reply is handled in
        // onProtocolFinished.
        if (!NewbieGuideView.isGuideActive()) {
            if (this.currentStep instanceof TrainingGuideStep2) {
                boolean loading = GameActivity.instance.isLoadingVisible();
                if (!loading && !AlertManager.isVisible()) {
                    NewbieGuideView.getInstance().showStep(
                            GuideStepManager.getInstance().createStep(4), true);
                    this.currentStep = null;
                } else {
                    GameData.getInstance().send(this, 10006);
                }
            } else {
                GameData.getInstance().send(this, 10006);
            }
        }
    }

    public void handleEvent(TaskInfo task) {
        // Status 1 only refreshes the task display; any other status goes to tryStartOpeningGuide,
        // which acts only on status 0.
        if (task.status == 1) {
            MainSceneUi.getInstance().showTasks();
        } else if (tryStartOpeningGuide(task)) {
            return;
        }
    }
}

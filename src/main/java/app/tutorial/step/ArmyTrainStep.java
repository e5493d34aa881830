/*
 * Drives a three-step guide around one building sprite: the city map is centred on it, then it is
 * highlighted, then the arrow points at the first research entry. Each phase is keyed on the
 * inherited step counter. updateHint picks the hint string and timing pair. checkStep places the
 * arrow and returns the step number once its target is found, or 0 while it is not. onStep
 * performs the action the player is pointed at, using the same indices checkStep used.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import ui.city.building.CityBuildingListPanel;
import app.ui.research.ResearchCenterPage;
import app.ui.research.TechRootPanel;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 练兵引导
 */
public class ArmyTrainStep extends GuideStep {

    private final BuildingSprite target;

    public ArmyTrainStep(final int guide, final BuildingSprite target) {
        super(guide);
        this.target = target;
        // Steps run from 1 to 3; for any other value checkStep returns 0 and onStep does nothing.
        this.maxStep = 3;
        this.textRes = R.string.G000500;
        this.setTiming((byte) 20, (byte) 1);
    }

    @Override
    public void onStep() {
        // 通知场景找到下一步引导需要响应的地方
        if (this.step == 1) {
            this.target.applyAction(this.target.buildingData.level);
        } else if (this.step == 2) {
            this.getMapLayer().onEnter();
            this.clearSelection();
        } else if (this.step == 3) {
            TabWindow page = screen.getCurrentWindow();
            if (page instanceof TechRootPanel) {
                // Page index 1 of the tech root panel must match the page checkStep locates at
                // step 3, and openResearch(0) must match the cached view index 0 it points at.
                ResearchCenterPage researchPage = (ResearchCenterPage) (((TechRootPanel) page).getPage(1));
                researchPage.openResearch(0);
            }
        }
    }

    @Override
    public void updateHint() {
        // 更新对话框文字
        if (this.step == 1) {
            if (GameActivity.instance.getCurrentScene().getType() != 0) {
                GameActivity.instance.showCityScene();
            }
            GameActivity.instance.getSceneHolder().getCityMap().centerOnTile(this.target);
            CityBuildingListPanel.getInstance().setListMode(0);
            this.hintRes = R.string.G000501;
        } else if (this.step == 2) {
            this.hintRes = R.string.G000502;
        } else if (this.step == 3) {
            this.hintRes = R.string.G000503;
        }

        // Timing is keyed by step + 1, so step 3 sets (20, 4), while the constructor starts the
        // sequence at (20, 1).
        this.setTiming((byte) 20, (byte) (this.step + 1));
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        // 检查场景故事情节是否结束
        if (this.step == 1) {
            this.highlightUnit(this.target);
        } else if (this.step == 2) {
            highlightCity(this.target, 0);
        } else if (this.step == 3) {
            TabWindow page = screen.getCurrentWindow();
            if (page == null) {
                return 0;
            }
            if (!(page instanceof TechRootPanel)) {
                return 0;
            }
            ResearchCenterPage researchPage = (ResearchCenterPage) (((TechRootPanel) page).getPage(1));
            if (!this.locateView(researchPage.getCachedView(0))) {
                return 0;
            }
            this.placeArrow(0);
        } else {
            return 0;
        }

        return this.step;
    }
}

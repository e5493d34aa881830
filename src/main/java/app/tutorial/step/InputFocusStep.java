/*
 * Guides the player from the main scene to the name edit page. Step 1 points at the main scene
 * view and calls requestData on a new BlacklistLoadRequest. Step 2 points at the player info
 * panel's info image and refreshes that panel. Step 3 points at either the random name button or
 * the name text field and activates it. The control step 3 uses is chosen from the reward record
 * in GameData slot 6, with the same test in checkStep and onStep. checkStep returns the step
 * number once its arrow is placed, otherwise 0.
 */
package app.tutorial.step;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.BlacklistLoadRequest;
import app.ui.playerinfo.NameEditPage;
import app.ui.playerinfo.PlayerInfoPanel2;
import app.ui.dialog.TabWindow;
import app.net.GameData;
import app.net.reward.CheckRewardData;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 焦点获取，点击玩家肖像 --> 进入玩家信息界面 --> 点击名字修改区域 --> 进入修改名字界面 --> 名字更换按钮获取焦点或者名字编辑框获得焦点 --> 结束对话
 */
public class InputFocusStep extends GuideStep {

    /**
     * Three steps under timing key 15. Steps 2 and 3 work on whatever page is on top of the window frame.
     */
    public InputFocusStep(final int guide) {
        super(guide);
        this.maxStep = 3;
        this.textRes = R.string.G002700;
        this.setTiming((byte) 15, (byte) 1);
    }

    @Override
    public void onStep() {
        // 通知场景找到下一步引导需要响应的地方
        if (step == 1) {
            new BlacklistLoadRequest().requestData();
        } else if (step == 2) {
            ((PlayerInfoPanel2) screen.getCurrentWindow()).refreshInfo();
        } else if (step == 3) {
            TabWindow page = screen.getCurrentWindow();
            if (page instanceof NameEditPage) {
                NameEditPage nameEdit = (NameEditPage) page;
                // When mode or freeChange equals 1, the random button is focused and clicked;
                // otherwise the text field gets focus and the soft keyboard. This test must match
                // the one at step 3 of checkStep, or the arrow and the action would land on
                // different views.
                CheckRewardData rewardData = (CheckRewardData) GameData.getInstance().getData(6);
                if (rewardData.mode == 1 || rewardData.freeChange == 1) {
                    ImageButton randomBtn = nameEdit.getRandomButton();
                    if (randomBtn != null) {
                        randomBtn.requestFocus();
                        randomBtn.performClick();
                    }
                } else {
                    EditText editText = nameEdit.getNameEditText();
                    if (editText != null) {
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) GameActivity.instance.getSystemService(Service.INPUT_METHOD_SERVICE);
                        // requestFocus comes first because showSoftInput works on the view that
                        // holds input focus; the flags passed are 0.
                        imm.showSoftInput(editText, 0);
                        editText.performClick();
                    }
                }
            }
        }
    }

    @Override
    public void updateHint() {
        // 更新对话框文字
        if (step == 1) {
            this.hintRes = R.string.G002703;
        } else if (step == 2) {
            this.hintRes = R.string.G002704;
        } else if (step == 3) {
            this.hintRes = R.string.G002705;
        }

        // Example: step 2 sets timing (15, 3).
        this.setTiming((byte) 15, (byte) (step + 1));
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        // 检查场景故事情节是否结束
        if (step == 1) {
            // Step 1 aims at the main scene's view; if it cannot be located, the step reports 0.
            if (!this.locateView(MainSceneUi.getInstance().sceneView.getView())) {
                return 0;
            }
            this.placeArrow(0);
        } else if (step == 2) {
            TabWindow topPage = screen.getCurrentWindow();
            PlayerInfoPanel2 playerInfoPanel2 = topPage instanceof PlayerInfoPanel2 ? (PlayerInfoPanel2) topPage : null;
            // A null panel means the player info panel is not on top yet, so step 2 reports 0.
            if (null == playerInfoPanel2) {
                return 0;
            }
            if (!this.locateView(playerInfoPanel2.getInfoImage())) {
                return 0;
            }
            this.placeArrow(2);
        } else if (step == 3) {
            TabWindow page = screen.getCurrentWindow();
            if (!(page instanceof NameEditPage)) {
                return 0;
            }
            NameEditPage nameEdit = (NameEditPage) page;
            CheckRewardData rewardData = (CheckRewardData) GameData.getInstance().getData(6);
            // Both branches place arrow 2; only the located view differs.
            if (rewardData.mode == 1 || rewardData.freeChange == 1) {
                if (!this.locateView(nameEdit.getRandomButton())) {
                    return 0;
                }
                this.placeArrow(2);
            } else {
                if (!this.locateView(nameEdit.getNameEditText())) {
                    return 0;
                }
                this.placeArrow(2);
            }
        } else {
            // Step 0 and any step above 3 return 0.
            return 0;
        }
        return this.step;
    }
}

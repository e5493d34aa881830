/*
 * Confirmation dialog for a skill action, with its message and button texts taken from string
 * resources. Confirming builds a SkillLearnRequest with the stored skill id and cost and runs a
 * SkillLearnTask that reports to the given SkillListPanel.
 */
package app.ui.officer.learn;

import app.battle.dialog.MessageDialog;

import android.content.Context;

import com.belleria.war2victorylib.R;

import app.officer.skill.request.SkillLearnRequest;
import app.officer.skill.task.SkillLearnTask;

public class LearnSkillItem extends MessageDialog {
    public final int skillId;
    public SkillListPanel panel;
    /**
     * Copied unchanged into the request's cost field.
     */
    public final long costValue;

    public LearnSkillItem(Context context, SkillListPanel panel, int skillId, long costValue) {
        super(context);
        this.skillId = skillId;
        this.costValue = costValue;
        this.panel = panel;
        setMessageRes(R.string.S09900);
        setOkText(R.string.S10948);
        setCancelText(R.string.S10129);
    }

    @Override
    public void onOkClicked() {
        SkillLearnRequest request = new SkillLearnRequest();
        request.skillId = skillId;
        request.cost = costValue;
        new SkillLearnTask(request, panel).execute();
    }
}

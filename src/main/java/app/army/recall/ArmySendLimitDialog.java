/*
 * Shows a breakdown of the largest army that can be sent, computed only from values passed into
 * the constructor. createScrollContent derives a base count from the headquarters and command
 * levels, then adds technology, gathering, combination and title bonuses, writing each part and
 * the total into the inflated layout. There is no bottom view.
 */
package app.army.recall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

public class ArmySendLimitDialog extends SingleScrollWindow {
    public TextView gatheringView;

    public int titleMode;

    public int titlePercent;

    public final int gatheringPercent;

    public final int techPercent;

    public final int hqLevel;

    public final int commandLevel;

    public short combinationPercent;

    public ArmySendLimitDialog(TabWindow tabWindow, int hqLevel, int commandLevel, int techPercent, int gatheringPercent, short combinationPercent, int titleMode, int titlePercent) {
        super(GameActivity.instance, tabWindow);
        this.hqLevel = hqLevel;
        this.commandLevel = commandLevel;
        this.techPercent = techPercent;
        this.gatheringPercent = gatheringPercent;
        this.combinationPercent = combinationPercent;
        this.titleMode = titleMode;
        this.titlePercent = titlePercent;
        setTitleRes(R.string.S20120719002);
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
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public View createScrollContent() {
        ViewGroup layout = (ViewGroup) View.inflate(this.activity, R.layout.army_send_uppder_limit_layout, null);
        TextView hqText = (TextView) layout.findViewById(R.id.txt_hq_army_count);
        TextView levelText = (TextView) layout.findViewById(R.id.txt_command_extra_count);
        TextView techText = (TextView) layout.findViewById(R.id.txt_tech_extra);
        TextView combinationText = (TextView) layout.findViewById(R.id.txt_combination_extra);
        this.gatheringView = (TextView) layout.findViewById(R.id.txt_gatheringhorn_extra);
        TextView totalText = (TextView) layout.findViewById(R.id.txt_amount_army_count);
        TextView titleHeadtext = (TextView) layout.findViewById(R.id.txt_title_extra);
        // The base count is 10000 per headquarters level plus 100 per command level; with hqLevel
        // 5 and commandLevel 20 that is 50000 + 2000 = 52000.
        int hqCount = this.hqLevel * 10000;
        int commandLevelCount = this.commandLevel * 100;
        int count = hqCount + commandLevelCount;
        // Each percentage bonus uses integer division, which drops any fraction; 10 percent of
        // 52000 gives 5200.
        int techAmount = this.techPercent * count / 100;
        int gatheringAmount = this.gatheringPercent * count / 100;
        int titleHeadAmount = this.titlePercent;
        // Title bonus is a percentage only in mode 1, otherwise a flat amount
        if (this.titleMode == 1) {
            titleHeadAmount = titleHeadAmount * count / 100;
        }
        // One builder is reused for the three bonus lines and is cleared with delete before each
        // one.
        StringBuilder builder = new StringBuilder();
        hqText.setText((new StringBuilder()).append(hqCount).toString());
        levelText.setText((new StringBuilder()).append(commandLevelCount).toString());

        builder.delete(0, builder.length());
        builder.append(techAmount);
        builder.append(" (");
        builder.append(this.techPercent);
        builder.append("%)");
        techText.setText(builder.toString());

        builder.delete(0, builder.length());
        builder.append(gatheringAmount);
        builder.append(" (");
        builder.append(this.gatheringPercent);
        builder.append("%)");
        this.gatheringView.setText(builder.toString());

        builder.delete(0, builder.length());
        builder.append(titleHeadAmount);
        // The percent suffix appears only in percentage mode, so a flat title bonus shows as a
        // bare number.
        if (this.titleMode == 1) {
            builder.append(" (");
            builder.append(this.titlePercent);
            builder.append("%)");
        }
        titleHeadtext.setText(builder.toString());

        int combinationAmount = count * this.combinationPercent / 100;
        combinationText.setText(combinationAmount + " (" + this.combinationPercent + "%)");
        // The total adds the base and all four bonuses. Continuing the example with 10, 5 and 3
        // percent and a title bonus of 4 percent in mode 1: 52000 + 5200 + 2600 + 1560 + 2080 =
        // 63440.
        totalText.setText((new StringBuilder()).append(techAmount + count + gatheringAmount + combinationAmount + titleHeadAmount).toString());
        return layout;
    }

}

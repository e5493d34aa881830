/*
 * Shows a scrollable text page filled from the HTML string held in GameData slot 20004, rendered
 * as white styled text. createScrollContent inflates the layout and fills it through loadReport,
 * and onRefresh repeats that load so the text follows the latest data in that slot.
 */
package app.ui.intelligence;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.GameData;
import app.net.packet.DeviceIdProtocol;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

public class BattleReportPage2 extends SingleScrollWindow {
    public TextView reportTextView;

    public BattleReportPage2(TabWindow owner) {
        super(GameActivity.instance, owner);
        setTitleRes(R.string.S11524);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public View createScrollContent() {
        View contentView = View.inflate(activity, R.layout.intelligence_battel_detail_layout, null);
        reportTextView = (TextView) contentView.findViewById(R.id.report_content_text);
        reportTextView.setTextColor(activity.getResources().getColor(R.color.white));
        loadReport();
        return contentView;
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
        // Depends on createScrollContent having run first, since reportTextView is null before
        // then.
        loadReport();
    }

    public final void loadReport() {
        DeviceIdProtocol data = (DeviceIdProtocol) GameData.getInstance().getData(20004);
        // Html.fromHtml turns the markup into styled text; the cast assumes slot 20004 holds a
        // DeviceIdProtocol.
        reportTextView.setText(Html.fromHtml(data.content));
    }
}

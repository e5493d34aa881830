/*
 * Tab page that shows the capital alert list. createContentView creates a fresh CapAlertData and
 * an adapter bound to it, then wraps them in a list holder whose empty text joins two localized
 * strings. onHide detaches the data from the ticker and the adapter from the data. The other
 * lifecycle hooks do nothing.
 */
package app.capital.ui;

import android.view.View;

import app.game.hud.GameListFactory;
import app.list.ListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CapAlertTab extends app.ui.dialog.TabWindow {

    public ListPanel dialog;
    public CapAlertData alertData;
    public CapAlertAdapter alertAdapter;

    public CapAlertTab() {
        super(GameActivity.instance,null);
        setTitleRes(R.string.V24S09797);
    }

    @Override
    public View createContentView() {
        alertData = new CapAlertData();
        // The adapter registers itself with alertData in its constructor, so the data has to exist
        // first.
        alertAdapter = new CapAlertAdapter(GameActivity.instance, alertData, CapAlertTab.this.getOwner());
        dialog = GameListFactory.createHolder();
        String title = GameActivity.instance.getText(R.string.S10237).toString()
                + GameActivity.instance.getText(R.string.V24S09797);
        dialog.setEmptyTextString(title);
        dialog.setAdapter(alertAdapter);
        dialog.updateEmptyState();
        return dialog.getView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onHide() {
        // The null checks cover onHide running before createContentView has created these objects.
        if (alertData != null)
            alertData.unregister();
        if (alertAdapter != null)
            alertAdapter.unregister();
    }
}

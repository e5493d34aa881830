/*
 * Builds a tabbed window titled with S10127 that holds a location page and a collection page,
 * selects the first tab, then clears the location page's focus. Hide and refresh do nothing.
 */
package app.map.dialog;

import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class FieldInfoPanel extends TabWindow2 {
    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    public FieldInfoPanel()
    {
        super(null);
        this.setTitleRes(R.string.S10127);
        MapLocationDialog tempDialog = new MapLocationDialog();
        addPage(tempDialog);
        MapCollectionDialog mapCollectionDialog = new MapCollectionDialog();
        addPage(mapCollectionDialog);
        this.selectTab(0);
        tempDialog.clearXFocus();
    }
}

/*
 * Groups the idle and assigned officer pickers as two tab pages, idle first, both reporting to one
 * listener and sharing one closeAfterSelect setting.
 */
package app.army.recall;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class ExpeditionOfficerTabs extends TabWindow2 {

    /**
     * Passes false, so each pick steps the window back.
     */
    public ExpeditionOfficerTabs(TabWindow baseWindow, DataListener listener) {
        this(baseWindow, listener, false);
    }

    public ExpeditionOfficerTabs(TabWindow baseWindow, DataListener listener, boolean closeAfterSelect) {
        super(baseWindow);
        setTitleRes(R.string.S10895);
        addPage(new ExpeditionIdleOfficerDialog(listener, closeAfterSelect));
        addPage(new ExpeditionAssignedOfficerDialog(listener, closeAfterSelect));
    }
}

/*
 * Groups the inactive and active officer pages as two tabs, inactive first, both created with the
 * given parent window.
 */
package app.melvetec;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class OfficerTabPage extends TabWindow2
{
    public OfficerTabPage(TabWindow aParentWindow)
    {
        super(aParentWindow);
        setTitleRes(R.string.S10611);
        addPage(new InactiveOfficerPage(aParentWindow));
        addPage(new ActiveOfficerPage(aParentWindow));
    }
}

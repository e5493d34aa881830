/*
 * Groups UnionMemberFragment and UnionEventPage as tabs under title S09466.
 */
package app.union.ui;

import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class MailTabGroup extends TabWindow2 {
    public MailTabGroup() {
        super(null);
        addPage(new UnionMemberFragment());
        addPage(new UnionEventPage());
        setTitleRes(R.string.S09466);
    }
}

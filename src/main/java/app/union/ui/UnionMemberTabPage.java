/*
 * Tab container that sets its title and adds two pages in order: DiplomacyFragment, then
 * EnemyDiplomacyFragment.
 */
package app.union.ui;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * 盟友/敌盟列表
 *
 */
public class UnionMemberTabPage extends TabWindow2 {
    public UnionMemberTabPage(TabWindow owner) {
        super(owner);
        setTitleRes(R.string.S300);
        addPage(new DiplomacyFragment());
        addPage(new EnemyDiplomacyFragment());
    }
}

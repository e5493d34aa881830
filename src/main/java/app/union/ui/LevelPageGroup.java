package app.union.ui;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class LevelPageGroup extends TabWindow2 {
    public LevelPageGroup(TabWindow owner, int level) {
        super(owner);
        TabWindow lastPage;
        // Below level 4 the apply panel is shown next to the invite page
        if (level < 4) {
            addPage(new UnionInvitePage(level));
            lastPage = new UnionApplyPanel();
        } else {
            // Level 4 and above gets only the invite page, with no apply panel.
            lastPage = new UnionInvitePage(level);
        }
        addPage(lastPage);
        setTitleRes(R.string.S490);
    }
}

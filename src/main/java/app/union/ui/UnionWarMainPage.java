/*
 * Builds a two-tab union war window. The first tab depends on the turn state from
 * TurnChecker.computeTurn(): -1 gives an ArmyRequestPage, and any other value gives a MyUnionPage
 * built from the cached KindListResponse. The second tab is a UnionRankPage. The state is kept so
 * that onRefresh can detect a change and replace the whole window.
 */
package app.union.ui;

import app.net.GameData;
import app.net.packet.event.KindListResponse;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.ui.dialog.TwoPaneWindow;
import app.ui.screen.action.TurnChecker;

import com.belleria.war2victorylib.R;

public class UnionWarMainPage extends TabWindow2 implements PageLifecycle {
    public int unionWarState;
    public ArmyRequestPage firstPage;
    public MyUnionPage secondPage;
    public UnionRankPage thirdPage;

    public UnionWarMainPage(TabWindow parent) {
        super(parent);
        this.setTitleRes(R.string.S09468);

        TwoPaneWindow page;
        if ((this.unionWarState = TurnChecker.computeTurn()) == -1) {
            if (this.firstPage == null) {
                this.firstPage = new ArmyRequestPage();
            }

            page = this.firstPage;
        } else {
            if (this.secondPage == null) {
                KindListResponse kindList = (KindListResponse) GameData.getInstance().getProtocol(14010);
                this.secondPage = new MyUnionPage(2, kindList.level, kindList.rank);
            }

            page = this.secondPage;
        }

        this.addPage(page);
        if (this.thirdPage == null) {
            this.thirdPage = new UnionRankPage();
        }

        this.addPage(this.thirdPage);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
        // rebuild the window when the union war state has changed since it was opened
        if (TurnChecker.computeTurn() != this.unionWarState) {
            // Rebuilding runs this constructor again, so the tabs are chosen afresh for the new
            // state, and the new window gets this window's parent before this one is closed.
            UnionWarMainPage mainPage = new UnionWarMainPage(this.getParentWindow());
            this.baseWindow.closeWindow();
            this.baseWindow.showWindow(mainPage);
        } else {
            super.onRefresh();
        }
    }
}

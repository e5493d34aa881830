/*
 * Two-step guide that opens the side menu and then selects its confirm item itself, pointing an
 * arrow at each target once it is located.
 */
package app.tutorial.step;

import app.ui.menu.MenuItemView;
import app.ui.sidemenu.ConfirmMenuItem;
import app.ui.sidemenu.MenuItem;
import app.ui.sidemenu.MenuManager;

import com.belleria.war2victorylib.R;

public class GuideStepResearch extends GuideStep {

    public GuideStepResearch(int guideId) {
        super(guideId);
        maxStep = 2;
        textRes = R.string.G001900;
        // The timing pair starts at (19, 1); updateHint moves the second value to step + 1 after
        // setting the hint.
        this.setTiming((byte) 19, (byte) 1);
    }

    @Override
    public void onStep() {
        switch (step) {
            case 1:
                MenuManager.getInstance().toggle();
                break;
            case 2:
                MenuManager menu = MenuManager.getInstance();
                // Selects the confirm menu item for the user, then collapses the menu.
                MenuItem it = (MenuItem) menu.getItem(ConfirmMenuItem.menuIndex);
                it.onSelected();
                menu.collapse();

                break;
        }
    }

    @Override
    public void updateHint() {

        switch (step) {
            case 1: {
                hintRes = R.string.G001901;
            }
            break;
            case 2: {
                hintRes = R.string.G001902;
            }
            break;
        }

        this.setTiming((byte) 19, (byte) (step + 1));
    }

    @Override
    public void onEnd() {
        // Ending releases the whole guide view, which also drops its singleton.
        NewbieGuideView.getInstance().release();
    }

    @Override
    public int checkStep() {
        int result = 0;
        switch (step) {
            case 1: {
                result = locateView(MenuManager.getInstance().getMenuButton())
                        ? step
                        : 0;
                break;
            }
            case 2: {
                MenuManager menu = MenuManager.getInstance();
                MenuItemView it = menu.getItem(ConfirmMenuItem.menuIndex);
                // Waits while the menu animates, so the item is located only after it stops
                // moving; 0 keeps the view polling.
                result = (!menu.isAnimating()) && locateView(it)
                        ? step
                        : 0;
                break;
            }
        }

        if (result > 0) {
            this.placeArrow(4);
        }
        return result;
    }
}

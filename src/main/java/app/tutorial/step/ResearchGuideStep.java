/*
 * Leads the player to the flag entry of the side menu and then to tab 1 of the union page,
 * selecting the entry and then the tab as each step is acted on.
 */
package app.tutorial.step;

import app.ui.menu.MenuItemView;
import app.ui.sidemenu.FlagMenuItem;
import app.ui.sidemenu.MenuItem;
import app.ui.sidemenu.MenuManager;
import app.ui.dialog.TabWindow;
import app.union.ui.UnionMainPage;

import com.belleria.war2victorylib.R;

public class ResearchGuideStep extends GuideStep {
	public ResearchGuideStep(int guideId) {
		super(guideId);
		maxStep = 2;
		textRes = R.string.G001500;
		setTiming((byte) 21, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			// Selects the flag entry, then collapses the menu.
			final MenuManager manager = MenuManager.getInstance();
			((MenuItem) manager.getItem(FlagMenuItem.menuIndex)).onSelected();
			manager.collapse();
		}

		// This is a separate if, but step has not changed since the first test, so only one branch
		// runs per call.
		if (step == 2) {
			TabWindow w = screen.getCurrentWindow();
			if (w instanceof UnionMainPage) {
				((UnionMainPage) w).selectTab(1);
			}
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			hintRes = R.string.G001501;
		} else if (step == 2) {
			hintRes = R.string.G001502;
		}
		setTiming((byte) 21, (byte) (1 + step));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		if (step == 1) {
			final MenuManager manager = MenuManager.getInstance();
			// toggle runs on every poll. The entry is measured only once the menu has stopped
			// animating.
			manager.toggle();

			MenuItemView view = manager
					.getItem(FlagMenuItem.menuIndex);
			if (manager.isAnimating() || !locateView(view)) {
				return 0;
			}

			placeArrow(1);
		} else if (step == 2) {
			TabWindow w = screen.getCurrentWindow();
			// The tab view is taken from page 1 with false passed, which matches tab 1 chosen by
			// onStep.
			if (!(w instanceof UnionMainPage)
					|| !locateView(((UnionMainPage) w).getPage(1)
							.getTabView(false))) {
				return 0;
			}

			placeArrow(2);
		} else {
			return 0;
		}

		return step;
	}
}

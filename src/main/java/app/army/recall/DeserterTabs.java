/*
 * Builds the deserters tab window, whose title joins a fixed string with the current city level,
 * and adds a GridCell page followed by a DeserterPage that points back to this window.
 */
package app.army.recall;

import com.belleria.war2victorylib.R;

import app.city.stats.CityStats;
import app.ui.dialog.TabWindow2;

public class DeserterTabs extends TabWindow2 {
    public DeserterTabs() {
        super(null);

        String title = activity.getString(R.string.S10209);

        int cityLevel = CityStats.currentLevel();
        title = title + String.format(activity.getString(R.string.S09988), Integer.valueOf(cityLevel));
        setTitle(title);

        setIndex(13);

        addPage(new GridCell());
        addPage(new DeserterPage(this));
    }
}

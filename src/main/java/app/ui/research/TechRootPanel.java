/*
 * Builds the research root window with the city level in its title. It adds two pages, a
 * ResearchCenterPage and then a TechQueueTab.
 */
package app.ui.research;

import app.city.stats.CityStats;
import app.net.GameData;
import app.net.queue.BuildQueue;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class TechRootPanel extends TabWindow2
{
	
	public TechRootPanel()
	{
		super(null);
		String name = activity.getString(R.string.S10204);
		int level = CityStats.currentLevel();
		setTitle(name + String.format(activity.getString(R.string.S09988), level/*科学院等级*/));
		addPage(new ResearchCenterPage(this));
		addPage(new TechQueueTab(this));
        setIndex(8);
        
        BuildQueue produce = (BuildQueue) GameData.getInstance().getProtocol(4001);
        // Opens on tab 1 when the queue read from protocol 4001 holds entries, and on tab 0
        // otherwise.
        if (produce.count > 0)
            selectTab(1);
        else
        	selectTab(0);
        
	}
    
}

/*
 * A base list adapter that, when built, copies from the game data under id 19009 the army entries
 * whose unit type has TileCodes category 1, keeping their order. Subclasses only supply getView.
 */
package app.city.population;

import app.battle.map.TileCodes;
import app.net.GameData;
import app.net.data.ArmyEntry;
import app.core.game.data.net.expedition.OwnedCityData;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseArmyAdapter extends BaseAdapter
{
    public Context context;
    public ArrayList<ArmyEntry> cities;

    public BaseArmyAdapter(Context context)
    {
        this.context = context;
        cities = new ArrayList<ArmyEntry>();
        OwnedCityData data = (OwnedCityData) GameData.getInstance().getData(19009);
        int citySize = data.armies.size();
        // For example, entries of categories 1, 2, 1 leave the first and third in cities; the list
        // is not rebuilt later.
        for (int i = 0; i < citySize; i++)
        {
            ArmyEntry armyEntry = data.armies.get(i);
            if(TileCodes.getCategory(armyEntry.unitType) == 1)
            {
                cities.add(armyEntry);
            }
        }
    }

    public int getCount()
    {
        return cities.size();
    }

    public Object getItem(int position)
    {
        // A position outside the list gives null, for example position 3 when there are three
        // entries.
        if (position >= 0 && position < cities.size())
            return cities.get(position);
        else
            return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

}

/*
 * Shows, in a GridPagerView, the army entries of type 1 taken from the game data stored under id
 * 2003, and turns a tap on a row into a UnitSendAction for that row's unit. createContentView
 * builds the list and its adapter, and onSelected repaginates it, so the content view must exist
 * before the tab is selected. The adapter reads armyList from the outer window on every call, so
 * both work on that one list.
 */
package app.city.population;

import app.battle.action.UnitSendAction;
import app.battle.map.TileCodes;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.data.ArmyEntry;
import app.net.data.ArmyListData;
import app.ui.dialog.TabWindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class ArmyListWindow extends TabWindow
{
    public GridPagerView listView;
    public ArrayList<ArmyEntry> armyList;

    public ArmyListWindow(int pageTitle)
    {
        super(GameActivity.instance);
        setTitleRes(pageTitle);
    }
    
    @Override
    public void onHide()
    {
    }
    @Override
    public void onRefresh()
    {
    }
    @Override
    public void onSelected()
    {
        refreshList();
    }
    @Override
    public void onDeselected()
    {
    }
    
    @Override
    public void onRemove()
    {
    }
    
    @Override
    public View createBottomView()
    {
        return null;
    }
    
    @Override
    public View createContentView()
    {
        // The entry list is fetched once here; refreshList repaginates but does not fetch it
        // again.
        ArmyListData armyData = (ArmyListData) GameData.getInstance().getData(2003);
        armyList = armyData.getByType((byte) 1);

        ArmyListAdapter adapter = new ArmyListAdapter();
        listView = new GridPagerView(GameActivity.instance, 2, adapter);
        listView.setEmptyTextResId(R.string.nv01s025);
        // The item count is set once from the size at creation, and a later change in armyList's
        // size is not passed to the view here.
        listView.setItemCount(adapter.getCount());
        listView.setRefreshing(false);
        return listView.getRootView();
    }
    
    public final void refreshList()
    {
        listView.refreshPages();
    }

    public class ArmyListAdapter implements GridPagerView.PageDataSource
    {
        public int armyTypeFilter;

        public ArmyListAdapter()
        {
            // The level is captured when the adapter is built, so rows keep using it even if
            // ServerConfig.level changes later.
            armyTypeFilter = ServerConfig.level;
        }

        public int getCount()
        {
            return armyList.size();
        }

        public class ArmyListRowHolder implements OnClickListener
        {
            public ImageView armyImage;
            public TextView armyName;
            public TextView armyNum;
            public ArmyEntry armyData;

            /**
             * armyData is reassigned on every bind, so a recycled row sends the unit it currently
             * shows.
             */
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                new UnitSendAction(armyData.unitType, 14, getOwner()).execute();
            }
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ArmyListRowHolder holder;

            if (convertView == null)
            {
                // Passing parent with false gives the row layout parameters from the parent
                // without attaching it.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.cityinfo_list_item_army_and_city_defense, parent, false);

                holder = new ArmyListRowHolder();
                holder.armyImage = (ImageView) convertView.findViewById(R.id.cityinfo_list_image_army);
                holder.armyName = (TextView) convertView.findViewById(R.id.cityinfo_list_army_name);
                holder.armyNum = (TextView) convertView.findViewById(R.id.cityinfo_list_army_num);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ArmyListRowHolder) convertView.getTag();
            }

            ArmyEntry data = armyList.get(position);
            holder.armyData = data;
            
            ImageLoader.showImage(TileCodes.makeKey(data.unitType, armyTypeFilter), SpriteType.army, holder.armyImage);
            holder.armyName.setText(ProtocolRegistry.getDisplayName(armyTypeFilter, data.unitType));
            // The count is prefixed with x, so a count of 12 shows as x followed by the formatted
            // 12.
            holder.armyNum.setText("x" + GameUtils.formatNumber(data.count));
            // The holder itself is the click listener, and it is set again on each bind.
            convertView.setOnClickListener(holder);
                
            return convertView;
        }

    }
}

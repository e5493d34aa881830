/*
 * Lists the player's cities from the game data under id 2001, one row each, with name, code, army
 * count against a cap, occupation state, population, defense, a capital icon and an enter button.
 * The constructor derives cityLevel from the player detail reply, and each bind adds 4 or 2 to it
 * to get the cap, depending on whether channel 1's timer is active. Tapping a row opens a
 * CityInfoPage for that city, and the enter button opens any city other than the current one.
 */
package app.city.population;

import app.battle.model2.ChannelManager;
import app.battle.model2.ChannelTimer;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.Record;
import app.ui.dialog.TabWindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PageSection extends TabWindow
{
    public int cityLevel;
    public ChannelTimer cityInfoData;
    public GridPagerView listView;

    public PageSection(int cityInfoType)
    {
        super(GameActivity.instance);
        setTitleRes(cityInfoType);
        // The channel is fetched once here, but isActive is checked on every bind, so the cap can
        // change between binds.
        cityInfoData = ChannelManager.getInstance().getChannel(1);
        DetailReply playerData = (DetailReply) GameData.getInstance().getData(1024);
        int extraCount = playerData.extraCount;
        // cityLevel comes from the first extra record with itemId 20 and amount 24 and stays 0
        // when none matches. The loop uses extraCount as its bound, so extras must hold at least
        // that many records.
        if (extraCount > 0)
        {
            for (int i = 0; i < extraCount; i++)
            {
                Record record = playerData.extras.get(i);
                if (record.itemId == 20 && record.amount == 24)
                {
                    this.cityLevel = record.rank;
                    break;
                }
            }
        }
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
        CityAdapter adapter = new CityAdapter();
        listView = new GridPagerView(GameActivity.instance, 1, adapter);
        // The item count is taken once from total when the view is built.
        listView.setItemCount(adapter.getCount());
        listView.setRefreshing(false);
        return listView.getRootView();
    }

    public class CityAdapter implements GridPagerView.PageDataSource
    {
        public ArmyIntelList cityList;
        /**
         * Six text views, filled in getView in this order: name, code, army count, occupation,
         * population, defense.
         */
        public int[] cityTextIds = new int[]
        { R.id.cityinfo_all_cities_sub_text0, R.id.cityinfo_all_cities_sub_text1,
                R.id.cityinfo_all_cities_sub_text2, R.id.cityinfo_all_cities_sub_text3,
                R.id.cityinfo_all_cities_sub_text4, R.id.cityinfo_all_cities_sub_text5 };

        public CityAdapter()
        {
            cityList = (ArmyIntelList) GameData.getInstance().getData(2001);
        }

        public int getCount()
        {
            // getCount returns total while getView indexes entries by position, so entries must
            // hold at least total items.
            return cityList.total;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            CityRowHolder holder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(activity).inflate(R.layout.cityinfo_list_item_all_cities, null);

                holder = new CityRowHolder();

                holder.cityImage = (ImageView) convertView.findViewById(R.id.cityinfo_all_cities_sub_image);
                holder.colonialIcon = (ImageView) convertView.findViewById(R.id.colonial_icon);
                holder.cityTexts = new TextView[cityTextIds.length];
                holder.enterButton = (Button) convertView.findViewById(R.id.btn_enter_city);
                
                for (int i = 0; i < cityTextIds.length; i++)
                {
                    holder.cityTexts[i] = (TextView) convertView.findViewById(cityTextIds[i]);
                }
                
                holder.background = (View) convertView.findViewById(R.id.bg_layout);
                convertView.setTag(holder);
            }
            else
            {
                holder = (CityRowHolder) convertView.getTag();
            }

            final CityEntry city = cityList.entries.get(position);

            holder.cityTexts[0].setText(city.name);

            int maxArmy = 0;
           
            // For example, cityLevel 3 gives a cap of 7 while the channel is active and 5
            // otherwise.
            if (PageSection.this.cityInfoData.isActive())
            {
                maxArmy = PageSection.this.cityLevel + 4;
            }
            else
            {
                maxArmy = PageSection.this.cityLevel + 2;
            }
           
            holder.cityTexts[1].setText("[" + city.getCode() + "]");

            // Only an exact match with the cap turns red: 5/5 is red and 4/5 is green.
            if (maxArmy == city.armyCount)
            {
                holder.cityTexts[2].setTextColor(activity.getResources().getColor(R.color.red));
            }
            else
            {
                holder.cityTexts[2].setTextColor(activity.getResources().getColor(R.color.green));
            }
            holder.cityTexts[2].setText(city.armyCount + "/" + maxArmy);
            
            // Occupied cities (flag 1) show nv01s286 in red; all others show nv01s180 in green.
            if (city.occupied == 1)
            {
                holder.cityTexts[3].setText(R.string.nv01s286);
                holder.cityTexts[3].setTextColor(activity.getResources().getColor(R.color.red));
            }
            else
            {
                holder.cityTexts[3].setText(R.string.nv01s180);
                holder.cityTexts[3].setTextColor(activity.getResources().getColor(R.color.green));
            }
            
            holder.cityTexts[4].setText(city.population + "");
            // Defense at or above its maximum, such as 100/100, is red; lower values use
            // grid_bottom_color.
            if(city.defense >=city.maxDefense)
            {
                holder.cityTexts[5].setTextColor(activity.getResources().getColor(R.color.red));
            }
            else
            {
                holder.cityTexts[5].setTextColor(activity.getResources().getColor(R.color.grid_bottom_color));
            }
            holder.cityTexts[5].setText(city.defense + "/" + city.maxDefense);    

            long cityId = ServerConfig.cityId;
            // For the current city the button is disabled, so a listener left from an earlier bind
            // of this recycled row does not fire.
            if(cityId == city.id)
            {
                holder.enterButton.setEnabled(false);
                holder.enterButton.setText(activity.getString(R.string.S10776));
            }
            else
            {
                holder.enterButton.setEnabled(true);
                holder.enterButton.setText(activity.getString(R.string.S10006));
                // Each bind creates a new listener that captures the final city, so it opens the
                // city the row now shows.
                holder.enterButton.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte) 0);
                        GameActivity.instance.gameInfo.openCity(city.id);
                    }
                    
                });
            }
           
            ImageLoader.showImage(city.imageId, SpriteType.cityicon, holder.cityImage);
            // Visibility is set in both cases so a recycled row does not keep the previous city's
            // icon; GONE also frees the icon's space.
            holder.colonialIcon.setVisibility(city.capitalFlag == 1 ? View.VISIBLE : View.GONE);

            // The row opens a CityInfoPage for its city through baseWindow, separately from the
            // enter button.
            convertView.setOnClickListener(new OnClickListener()
            {
                public void onClick(View view)
                {
                    SoundPlayer.playButtonSound((byte) 0);
                    CityInfoPage cityInfoPage = new CityInfoPage(getOwner(), city);
                    baseWindow.showWindow(cityInfoPage);
                }
            });
            
            return convertView;
        }

        public class CityRowHolder
        {
            public ImageView cityImage;
            public ImageView colonialIcon;
            public TextView[] cityTexts;
            public View background;
            public Button enterButton;
        }

    }
}

/*
 * Two-pane window that shows one CityEntry: its icon on the left, and on the right its name,
 * location, mayor, the mayor's officer image, population and morale. The bottom bar offers
 * discard, garrison, transport and enter buttons. It is left out for the city whose id matches
 * ServerConfig.cityId and for a city with status 1. Discard asks for confirmation through a
 * MessageDialog before sending ClaimRewardTask, while the other three buttons act at once.
 */
package app.city.population;

import app.army.recall.RecallNavigator;
import app.battle.dialog.MessageDialog;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.ServerConfig;
import app.net.data.CityEntry;
import app.net.message.config.ObjectType;
import app.task.handlers.ClaimRewardTask;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 城池信息
 * 
 */
public class CityInfoPage extends TwoPaneWindow {

    public final CityEntry city;
    /**
     * Cached views for indexes 0 to 4: name, location, mayor, population and morale, in the order
     * of subTextIds.
     */
    public TextView[] subTexts;
    public int[] subTextIds;

    public CityInfoPage(TabWindow parent, CityEntry city) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10087);
		this.city = city;
    }

    @Override
    public View createLeftView() {
    	return View.inflate(activity, R.layout.cityinfo_all_cities_sub_layout_left, null);
    }
    
    @Override
    public View createRightView() {
		return View.inflate(activity, R.layout.cityinfo_all_cities_sub_layout_right, null);
    }
    
    @Override
    public View createContentView() {
    	View root = super.createContentView();
    	
    	// Colors。
		Context context = this.activity;
		int       wc    = context.getResources().getColor(R.color.white);
		int       rc    = context.getResources().getColor(R.color.red);
		int       yc    = context.getResources().getColor(R.color.yellow);
    	
        // City Image。
		ImageView   image = (ImageView)root.findViewById(R.id.cityinfo_all_cities_sub_image);
		ImageLoader.showImage(city.iconUrl, SpriteType.cityicon, image);
    	
    	// Build subTextIds if needed.
        if (subTextIds == null)
        	subTextIds = new int[]{
            		R.id.cityinfo_all_cities_sub_text0,
            		R.id.cityinfo_all_cities_sub_text1,
            		R.id.cityinfo_all_cities_sub_text2,
            		R.id.cityinfo_all_cities_sub_text3,
            		R.id.cityinfo_all_cities_sub_text4
            	};
        int size = subTextIds.length;
        
        // Build subTexts if needed.
        if (subTexts == null) {
        	subTexts = new TextView[size];
        	for (int i = 0; i < size; i += 1)
            	subTexts[i] = (TextView)root.findViewById(subTextIds[i]);
        }
        
        // 城池名字
        subTexts[0].setText(city.name);
        // 所属地区
        subTexts[1].setText("[" + city.getLocation() + "]");
      
        //城主名字
        String mayer = city.mayorName;
        subTexts[2].setText(mayer);
        // An empty mayor name shows string S10237 in red; any other name is shown in white.
        if ("".equals(mayer)) {
        	subTexts[2].setTextColor(rc);
        	subTexts[2].setText(R.string.S10237);
        } else {
        	subTexts[2].setTextColor(wc);
            subTexts[2].setText(mayer);

        }
        // 图片1
        ImageView mImg_Mayer = (ImageView) root
                .findViewById(R.id.img_mayer);
        // The mayor picture is loaded by officerId with the officer sprite type.
        ImageLoader.showImageById(city.officerId, 
        		SpriteType.officer, mImg_Mayer);

        // 城市规模
        int cityCrowd = city.population;
        subTexts[3].setText(GameUtils.formatNumber(cityCrowd));
        
		// 城市民心
        int creditVal = city.morale;
        subTexts[4].setText("" + creditVal);

        // Negative morale is shown in red, and zero or more in yellow; for example, -5 is red and
        // 0 is yellow.
        if (creditVal < 0) {
        	subTexts[4].setTextColor(rc);
        } else
			subTexts[4].setTextColor(yc);

        return root;
    }

    @Override
    public View createBottomView() {
    	long current = ServerConfig.cityId;
    	// There is no bottom bar for the city whose id equals ServerConfig.cityId, or for a
    	// city with status 1.
    	if (current == city.id || city.status == 1) {
    		return null;
    	}
		View bottom = View.inflate(activity, R.layout.all_city_bottom, null);
		
		// 抛弃
		Button discard = (Button) bottom.findViewById(R.id.discard);
		discard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Discard only sends ClaimRewardTask with the city id after OK is pressed in the
				// S3000 confirmation.
				AlertManager.show(activity, new MessageDialog(activity, R.string.S3000){

					@Override
					public void onOkClicked() {
				        new ClaimRewardTask(city.id).execute();
					}});
			}
		});

		// 驻守
		Button detach = (Button) bottom.findViewById(R.id.detach);
		detach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// Garrison and transport both open RecallNavigator on the city's coordinates with
				// ObjectType.PLAYER, using mode byte 4 here and 5 for transport.
				RecallNavigator.launchNoFlag(CityInfoPage.this, (byte) 4, city.x, city.y, ObjectType.PLAYER);
			}
		});

		// 运输
		Button transport = (Button) bottom.findViewById(R.id.transport);
		transport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				RecallNavigator.launchNoFlag(CityInfoPage.this, (byte) 5, city.x, city.y, ObjectType.PLAYER);
			}
		});

		// 进入
		Button enter = (Button) bottom.findViewById(R.id.enter);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// Enter passes the city id to the game info's enterCity.
				GameActivity.instance.gameInfo.enterCity(city.id);
			}
		});

		return bottom;
    }
    
    @Override
    public void onRefresh() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }
    
    
}

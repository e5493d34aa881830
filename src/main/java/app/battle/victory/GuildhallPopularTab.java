/*
 * Shows a city's population, morale, grievance, tax rate and gold output, and lets the player
 * change the tax rate. It also offers buttons that open the raise, gathering, placate, charity,
 * rename, move-city and city-icon pages. createContentView and createLeftView bind the views and
 * listeners. refreshStatus then fills them from CharityInfo (key 2027), ResourceProducer and
 * ArmyIntelList (key 2001), so it must run after binding; onSelected and onRefresh both reach it.
 * A tax change from the seek bar or the number dialog is stored in tax and sent through
 * CityReturnHandler. When countdown timers exist, one row is built per timer, and refresh()
 * rewrites their remaining times.
 */
package app.battle.victory;

import app.game.cooldown.CountdownObserver;
import app.task.data.PositionData;
import app.task.handlers.SetTabTask;
import app.battle.model2.ResourceProducer;
import app.engine.state.Refreshable;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.city.population.PopulationCharityPanel;
import app.city.population.PopulationRaisePage;
import app.ui.dialog2.NumberInputDialog;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.reply.BuffManager;
import app.net.data.ArmyIntelList;
import app.net.city.CharityInfo;
import app.net.protocol.reply.PlayerInfo;
import app.core.game.engine.net.stratagem.StratagemItem;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.NewTaxationSeekBar;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会 民心 标签
 */
public class GuildhallPopularTab extends TwoPaneWindow implements ImageLoader.LoadCallback, ProtocolListener, Refreshable {

    public final TabWindow ownerWindow;
    public View  rootView;
    public ImageView 			cityIcon;
    /** 人口 */
    public TextView 			populationText;
    /** 人口更改标志 */
    public ImageView 			populationFlag;
    /** 闲置人口 */
    public TextView 			idlePopulationText;
    /** 民心 */
    public TextView 			moraleText;
    /** 民心 上升或下降标志 */
    public ImageView 			moraleFlag;
    /** 民愤 */
    public TextView 			grievanceText;
    /** 金钱产出值 */
    public TextView 			goldOutputText;

    /** 当前税率 */
    public TextView curTaxText;
    /**
     * The tax rate last shown or chosen, in the range 0 to 100 from the bar, which fits in a byte.
     * CityReturnHandler sends this value when the bar is released or a number is entered.
     */
    public byte tax ;

    public NewTaxationSeekBar taxBar;
    
    public LinearLayout scoreRow;
    public ImageView scoreLine;
    public TextView scoreText;

    /**
     * Holds one time label per timer row, in the same order as the timers. It stays null when no
     * timers were present at creation.
     */
    public List<TextView> itemTimeViews;
    public CountdownObserver stratagems;

    /**
     * The owner window is kept for the rename page; the other pages are opened with getOwner().
     */
    public GuildhallPopularTab(TabWindow owner) {
        super(GameActivity.instance, null);
        this.setTitleRes(R.string.S10087);
        this.ownerWindow=owner;
    }
	
	/**
	 * 刷新显示界面
	 */
	public final void refreshStatus() {
		// Everything is read fresh on each call, so a refresh picks up the latest population,
		// morale and tax.
		CharityInfo charityInfo = (CharityInfo) GameData.getInstance().get(2027);

        ResourceProducer producer = ResourceProducer.getInstance();
        int population = (int)producer.getStored(5);
        int maxlimit =(int) producer.getLimit(5);
		populationText.setText(population + "/" + maxlimit);// 人口
		// A trend of 0 shows the down flag; any other value shows the up flag.
		populationFlag.setImageResource(charityInfo.populationTrend == 0 ? R.drawable.flag_down
				: R.drawable.flag_up);
		
        int idlepop =(int) producer.getRate(5);
		idlePopulationText.setText("" + idlepop);// 闲置人口
		// The idle count is red at zero or below and green above zero.
		idlePopulationText.setTextColor(idlepop <= 0 ? activity.getResources()
				.getColor(R.color.red) : activity.getResources().getColor(
				R.color.green));

		moraleText.setText("" + charityInfo.morale);// 民心
		moraleFlag.setImageResource(charityInfo.moraleTrend == 0 ? R.drawable.flag_down
				: R.drawable.flag_up);

		grievanceText.setText("" + charityInfo.grievance);// 民愤
		// Grievance is red when above zero and golden otherwise.
		grievanceText.setTextColor(charityInfo.grievance > 0 ? activity
				.getResources().getColor(R.color.red) : activity.getResources()
				.getColor(R.color.golden));
		// 金钱产出值 = 人口*税率/100
        String goldOutputStr =String.format(activity.getString(R.string.S10132), "" + population * charityInfo.taxRate / 100);
		// Integer arithmetic drops fractions: a population of 1250 at tax 15 gives 1250*15/100 =
		// 187.
		goldOutputText.setText(goldOutputStr);

		curTaxText.setText(String.format(activity.getString(R.string.nv01s613), charityInfo.taxRate));
				
        //刷新税率拖动条
        taxBar.setRange(100,charityInfo.grievance);
        taxBar.setValue(charityInfo.taxRate);

		// Brings tax back to the current rate, so a later release of the bar sends this rate
		// unless the player has moved it.
		tax = (byte) charityInfo.taxRate;

		// 刷新积分显示
		ArmyIntelList cities = (ArmyIntelList) GameData.getInstance().get(2001);
		// scoreRow, scoreLine and scoreText are bound in createContentView when this flag is
		// already 1 there, and otherwise here the first time the flag is 1.
		if (cities.scoreEnabled==1){
			// The lookups run only once; later calls reuse the bound views.
			if (scoreRow == null) {
				scoreRow = (LinearLayout) rootView.findViewById(R.id.score_row);
				scoreLine = (ImageView) rootView.findViewById(R.id.score_line);
				scoreText = (TextView) rootView.findViewById(R.id.txt_score);
			}
			scoreRow.setVisibility(View.VISIBLE);
			scoreLine.setVisibility(View.VISIBLE);
            // ServerConfig.cityId is matched against city ids here and in createLeftView.
            scoreText.setText("" + cities.findCity(ServerConfig.cityId).score);
		}
	}

    /**
     * 刷新城池图像
     */
    public final void refreshCityIcon(){
        // Takes the icon URL from PlayerInfo at key 1005. cityIcon is bound in createLeftView, so
        // this must run after it.
        PlayerInfo playerInfo = (PlayerInfo)GameData.getInstance().get(1005);
        ImageLoader.showImage(playerInfo.iconUrl, SpriteType.cityicon, cityIcon);
    }

	@Override
	public View createContentView() {
		// All the lookups below search this view, which the parent class builds.
		rootView = super.createContentView();

		populationText = (TextView) rootView
				.findViewById(R.id.txt_population);// 人口
		populationFlag = (ImageView) rootView
				.findViewById(R.id.population_flag);// 人口升降标志
		idlePopulationText = (TextView) rootView
				.findViewById(R.id.txt_idle_population);// 闲置人口

		// 帮助按钮
		((Button) rootView.findViewById(R.id.btn_popular_help))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 1);
						DialogHelper.showMessageRes(R.string.nv01s094, null);
					}
				});

		// 征集按钮
		((Button) rootView.findViewById(R.id.btn_popular_raise))
				.setOnClickListener(new RaiseListener());

		// 募民按钮
		((Button) rootView.findViewById(R.id.btn_popular_gathering))
				.setOnClickListener(new GatheringListener());

		// 民心升降帮助
		((Button) rootView.findViewById(R.id.btn_ihelp_rate))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 1);
						DialogHelper.showMessageRes(R.string.nv01s304, null);
					}
				});

		moraleText = (TextView) rootView.findViewById(R.id.txt_morale);// 民心
		moraleFlag = (ImageView) rootView.findViewById(R.id.morale_flag);// 民心升降标志
		grievanceText = (TextView) rootView.findViewById(R.id.txt_grievance);// 民愤
		goldOutputText = (TextView) rootView
				.findViewById(R.id.txt_gold_output);// 金钱产出

		// 当前税率
		curTaxText = (TextView) rootView.findViewById(R.id.cur_tax);// 当前税率

		// 输入税率
        taxBar = (NewTaxationSeekBar) rootView.findViewById(R.id.tax_bar);
        ImageButton inputButton = (ImageButton) rootView.findViewById(R.id.input_button_new);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // 打开输入框
                NumberInputDialog dlg = new NumberInputDialog(new GameActivity.StringCallback() {

                    @Override
                    public void onResult(String result) {
                        result = result.trim();
                        // Input that does not parse as an int throws, and the empty catch discards
                        // it, so tax, the bar and the label stay unchanged.
                        try {
                            int value = Integer.parseInt(result);
                            // Values above 100 are clamped; for example, entering 150 sets and
                            // sends 100.
                            if (value > 100)
                                value = 100;

                            tax = (byte) value;
                            taxBar.setValue(value);

                            curTaxText.setText(activity.getString(
                                    R.string.nv01s613, value));
                            curTaxText.setFocusable(false);
                            // A typed value is sent right away; the bar path waits for the finger
                            // to lift.
                            new CityReturnHandler(tax).start();
                        } catch (Exception e) {
                        }
                    }
                });

                // The dialog's own limit matches the clamp above.
                dlg.setMaxValue(100);
                AlertManager.show(GameActivity.instance, dlg);
            }
        });

        // Only a release or a cancel sends the current tax, so dragging sends nothing. Returning
        // false lets the bar still handle the touch itself.
        taxBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    new CityReturnHandler(tax).start();
                return false;
            }
        });

        taxBar.setTaxationSeekBarListener(new NewTaxationSeekBar.TaxationSeekBarListener() {
            // Both values are taken once, when the listener is created in createContentView. The
            // population used for the live gold figure is therefore a snapshot.
            final int population =(int) ResourceProducer.getInstance().getStored(5);
            final CharityInfo charity = (CharityInfo) GameData.getInstance().get(2027);

            @Override
            public void onValueChanged(int progress) {
                // Updates tax, the label, the gold output and the morale flag while the bar moves;
                // nothing is sent from here.
                tax = (byte) progress;
                curTaxText.setText(String.format(activity.getString(R.string.nv01s613), progress));

                //刷新金钱产出
                String goldOutputStr = String.format(activity.getString(R.string.S10132),"" + population * tax / 100);
                goldOutputText.setText(goldOutputStr);

                //刷新民心
                int threshold = 100 - progress - charity.grievance;// 民心降低的门槛
                // For example, progress 20 and grievance 5 give a threshold of 75. A morale of 80
                // then shows the down flag, and a morale of 70 shows the up flag.
                moraleFlag.setImageResource(charity.morale > threshold ? R.drawable.flag_down : R.drawable.flag_up);
            }
        });

        // 安抚按钮
		((Button) rootView.findViewById(R.id.btn_placate))
				.setOnClickListener(new PlacateListener());
		// 济贫按钮
		((Button) rootView.findViewById(R.id.btn_charity))
				.setOnClickListener(new CharityListener());

        stratagems = new CountdownObserver();
        // Timer rows and the listener are set up only when the observer reports time remaining;
        // otherwise this tab is removed as a listener.
        if (stratagems.getRemaining() > 0) {
            itemTimeViews = new ArrayList<>(stratagems.getRemaining());
            ViewGroup container = (ViewGroup) rootView.findViewById(R.id.melvetec_layout);
            container.setVisibility(View.VISIBLE);

            List<StratagemItem> timers = stratagems.getTimers();
            for (int i = 0; i < timers.size(); i++) {
                final StratagemItem item = timers.get(i);

                View itemRaw = View.inflate(activity, R.layout.guildhall_melvetec_item_layout, null);

                ImageView icon = (ImageView) itemRaw.findViewById(R.id.img_item_icon);
                // A bitmap returned at once is shown directly. A null return falls back to the
                // default resource, and the callback later sets whatever bitmap it receives.
                Bitmap bm = ImageLoader.loadByIdAsync(item.id, SpriteType.melvetec, new ImageLoader.LoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String url) {
                        icon.setImageBitmap(bitmap);
                    }
                });
                if (bm == null)
                    bm = ImageLoader.loadResource(R.drawable.net_img_default);
                icon.setImageBitmap(bm);

                TextView name = (TextView) itemRaw.findViewById(R.id.txt_item_name);
                name.setText(item.name);

                TextView timeText = (TextView) itemRaw.findViewById(R.id.txt_item_time);
                timeText.setText(GameUtils.formatCountdown(item.time));
                // Labels are added in timer order, and refresh() relies on index i of this list
                // matching timer i.
                itemTimeViews.add(timeText);

                container.addView(itemRaw);
            }

            // Registers this tab so refresh() can rewrite the countdown labels.
            stratagems.addListener(this);
        }
        else
            stratagems.removeListener(this);

        // 刷新积分显示
        ArmyIntelList cities = (ArmyIntelList) GameData.getInstance().get(2001);
        // Binds the score views now if scores are already on; otherwise refreshStatus binds them
        // the first time the flag is 1.
        if (cities.scoreEnabled==1){
            scoreRow=(LinearLayout) rootView.findViewById(R.id.score_row);
            scoreLine=(ImageView) rootView.findViewById(R.id.score_line);
            scoreText=(TextView) rootView.findViewById(R.id.txt_score);
        }
        return rootView;
    }

    @Override
    public View createBottomView() {
        return null;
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

    /**
     * 征集
     */
    public class RaiseListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            // The loading indicator is hidden in onProtocolFinished, and only when the 8007 reply
            // arrives.
            GameActivity.instance.showLoading();
            BuffManager buff = (BuffManager) GameData.getInstance().get(8007);
            buff.prepare(4);
            // This tab is the listener for both ids, but onProtocolFinished reacts only to 8007.
            GameData.getInstance().request(GuildhallPopularTab.this, 8007, 2003);
        }
        
    }
    
    /**
     * 募民
     */
    public class GatheringListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.showLoading();
            // The loading indicator is hidden and the panel pushed only when the 2026 reply
            // arrives.
            GameData.getInstance().request(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol proto) {
                    if (proto.protocolId == 2026) {
                        GameActivity.instance.hideLoading();
                        PopulationCharityPanel panel = new PopulationCharityPanel(getOwner());
                        GameActivity.instance.windowManager.push(panel);
                    }
                }
            }, 2026);
        }

    }
    
    /**
     * 安抚
     */
    public class PlacateListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            // Opens a confirmation dialog for the current city id.
            ConfirmCharityDialog dlg = new ConfirmCharityDialog(activity, ServerConfig.cityId);
            AlertManager.show(activity, dlg);
        }
        
    }
    
    /**
     * 济贫
     */
    public class CharityListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            AlmsDeedPage e=new AlmsDeedPage( getOwner());
            GameActivity.instance.windowManager.push(e);
        }
        
    }

    @Override
    public void onSelected() {
        // Both calls need the views already bound by createContentView and createLeftView.
        refreshStatus();
        refreshCityIcon();
    }

    @Override
    public void onRefresh() {
        // A refresh performs the same work as selecting the tab.
        onSelected();
    }

    @Override
    public void onProtocolFinished(Protocol proto) {
        if (proto.protocolId == 8007) {
            GameActivity.instance.hideLoading();
            // A state code of 1 opens the raise page; any other code shows the reply's error
            // message as a toast.
            if (proto.stateCode == 1) {
                PopulationRaisePage raisePage = new PopulationRaisePage(
                        getOwner());
                GameActivity.instance.windowManager.push(raisePage);
            } else {
                //否则弹出提示
				MainSceneUi.getInstance().animToast.show(proto.errorMessage);
            }
        }
    }

    @Override
    public void refresh() {
        // Returns at once when no melvetec rows were built. The loop assumes the timer list is at
        // least as long as the row list.
        if (itemTimeViews==null || stratagems==null) return;
        // Indexes the timer list by label position, so the timer list must hold at least as many
        // entries as there are labels.
        List<StratagemItem> data = stratagems.getTimers();
        for (int i=0; i<itemTimeViews.size(); i++) {
            StratagemItem item = data.get(i);
            itemTimeViews.get(i).setText(GameUtils.formatCountdown(item.time));
        }
    }

    //城名城图开分界线
    @Override
    public View createLeftView() {
        ArmyIntelList cities = (ArmyIntelList) GameData.getInstance().get(2001);

        View raw = View.inflate(activity,R.layout.guildhall_cityinfo_left_layout,null);
        cityIcon = (ImageView) raw.findViewById(R.id.img_city_icon);
        refreshCityIcon();

        ImageView cityIconModify = (ImageView) raw.findViewById(R.id.btn_city_icon_motify);
        cityIconModify.setOnClickListener(new CityIconModifyListener());

        TextView cityName = (TextView) raw.findViewById(R.id.txt_cityname);
        TextView cityLocation = (TextView) raw.findViewById(R.id.txt_city_location);
        // Searches the first cityCount entries for ServerConfig.cityId and stops at the first
        // match. If none matches, the name and location keep their layout defaults.
        for (int i=0; i<cities.cityCount; i++) {
            if (ServerConfig.cityId == cities.cities.get(i).id) {
                cityName.setText(cities.cities.get(i).name);
                cityLocation.setText("["
                        + cities.cities.get(i).x + "," + cities.cities.get(i).y
                        + "]");
                break;
            }
        }


        ImageView cityNameModify = (ImageView) raw.findViewById(R.id.btn_cityname_modify);
        cityNameModify.setOnClickListener(new CityNameModifyListener());
        ImageView moveCity = (ImageView) raw.findViewById(R.id.btn_move_city);
        moveCity.setOnClickListener(new MoveCityListener());
        return raw;
    }

    @Override
    public View createRightView() {
        // Inflated only; no views in it are bound or given listeners.
        View raw = View.inflate(activity,R.layout.guildhall_cityinfo_right_layout,null);
        return raw;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
    }

    /**
     * 城名修改
     */
    public class CityNameModifyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 1);
            // This page is built with the owner from the constructor rather than getOwner().
            ChangeCityNamePage changeCityNamePage = new ChangeCityNamePage(ownerWindow);
            GameActivity.instance.windowManager.push(changeCityNamePage);
        }
    }

    /**
     * 迁城
     */
    public class MoveCityListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 1);
            // No loading indicator is shown. The move page opens only on a 15013 reply with state
            // code 1; any other reply does nothing.
            GameData.getInstance().request(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol proto) {
                    if (proto.protocolId == 15013 && proto.stateCode == 1) {
                        CityTabPanel panel= new CityTabPanel(getOwner());
                        GameActivity.instance.windowManager.push(panel);
                    }
                }

            }, 15013);
        }
    }

    /**
     * 城池图像修改
     */
    public class CityIconModifyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 1);

            // Sets count to 1, puts the city id in time and the owner window in window, then hands
            // the object to a new SetTabTask.
            PositionData posData=new PositionData();
            posData.count=1;
            posData.time=ServerConfig.cityId;
            posData.window=getOwner();
            new SetTabTask(posData).execute();
        }
    }

}

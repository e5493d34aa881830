/*
 * Shows the detail page for one city resource chosen by resourceIndex. Indexes 0 to 3 share one
 * layout, index 4 uses a second, and index 5 uses a third that has two action buttons. The create
 * methods pick the layout by that index, and createContentView fills it through one of three fill
 * methods, each of which looks up its text views once and caches them in a field array. The
 * constructor subscribes the page to the CITY_RESOURCE_TICK event from SecondTicker; each
 * notification reaches onRefresh through update, which reloads ResourceProducer and rewrites only
 * the first value slot.
 */
package app.city.population;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.net.data.ArmyListData;
import app.net.resource.DonationLimits;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.Record;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.battle.model2.ChannelManager;
import app.battle.model2.ProductionInfo;
import app.battle.model2.ResourceProducer;
import app.city.stats.CityIconTables;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CityResourcePanel extends TwoPaneWindow implements Observer {
    /**
     * Selects the resource shown; it indexes the CityIconTables arrays and the ResourceProducer
     * queries, so it must be a valid index in each.
     */
    public final int resourceIndex;
    public Button gatherButton, raiseButton;
    public ImageView iconImage, stateIcon, trendImage, laborIcon;
    /**
     * Each array is filled only by its own fill method: valueTexts for indexes 0 to 3,
     * productionTexts for 4 and stockTexts for 5, so the other two stay null.
     */
    public TextView[] productionTexts = null;
    public TextView[] stockTexts = null;
    public TextView[] valueTexts = null;
    public final ArmyListData cityData;
    public int tickCount;

    public CityResourcePanel(TabWindow owner, int index) {
        super(GameActivity.instance, owner);
        // City data is fetched once here and cast; fillProductionValues and fillStockValues read
        // its production, decline and trend on every fill.
        cityData = (ArmyListData) GameData.getInstance().getData(2003);
        resourceIndex = index;
        setTitleRes(CityIconTables.sideTextIds[resourceIndex]);
        // The subscription starts at construction, before any view exists, so onRefresh may run
        // only after createContentView has filled the matching text array.
        SecondTicker.getInstance().registerObserver(EventCodes.CITY_RESOURCE_TICK, this);
    }

    @Override
    public View createBottomView() {
        // Only index 5 gets a bottom bar, holding the gather and raise buttons; every other index
        // returns null.
        if (resourceIndex == 5) {
            View bottomLayout = View.inflate(activity,
                    R.layout.population_bottom, null);
            // Each button is bound only while its field is still null, so the listeners are
            // attached on the first inflation only.
            if (gatherButton == null) {
                bindGatherButton(bottomLayout);
            }
            if (raiseButton == null) {
                bindRaiseButton(bottomLayout);
            }
            return bottomLayout;
        }
        return null;
    }

	@Override
	public View createContentView() {
		View view = super.createContentView();
		Context activity = this.activity;
		ResourceProducer producer = ResourceProducer.getInstance();
		// Both colours are resolved once and passed down so each fill method can mark negative
		// values red and the rest golden.
		int goldenColor = activity.getResources().getColor(R.color.golden);
		int redColor = activity.getResources().getColor(R.color.red);
		// An index above 5 matches no branch and leaves the inherited content view unfilled.
		if (resourceIndex < 4) {
			fillStandardValues(view, producer, goldenColor, redColor);
		} else if (resourceIndex == 4) {
			fillProductionValues(view, producer, goldenColor, redColor);
		} else if (resourceIndex == 5) {
			fillStockValues(view, producer, goldenColor, redColor);
		}
		return view;
	}

    @Override
    public View createLeftView() {
		View v = View.inflate(activity, R.layout.cityinfo_res_sub_layout1_left,
				null);

		TextView valueLable = (TextView) v.findViewById(R.id.value_lable);
		TextView leftTitleTxt = (TextView) v.findViewById(R.id.left_title_text);
		// Indexes 0 to 3 and index 4 relabel the value row; index 5 hides the lower left block
		// instead of relabelling it.
		if (resourceIndex < 4) {
			valueLable.setText(R.string.S10806);
		} else if (resourceIndex == 4) {
			valueLable.setText(R.string.S10798);
		} else {
			v.findViewById(R.id.left_bottom2_layout).setVisibility(View.INVISIBLE);
		}
		leftTitleTxt.setText(CityIconTables.sideTextIds[resourceIndex]);
		return v;
	}

    @Override
    public View createRightView() {
		int layoutRes;
		if (resourceIndex < 4) {
			layoutRes = R.layout.cityinfo_res_sub_layout1_right;
		} else if (resourceIndex == 4) {
			layoutRes = R.layout.cityinfo_res_sub_layout2_right;
		} else {
			layoutRes = R.layout.cityinfo_res_sub_layout3_right;
		}
		return View.inflate(activity, layoutRes, null);
	}

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
        // Detaches from SecondTicker so a hidden page stops receiving tick refreshes.
        SecondTicker.getInstance().deleteObserver(this);
    }

	@Override
	public void onRefresh() {
		ResourceProducer producer = ResourceProducer.getInstance();
		// Reloading before reading makes each tick show the current stored amount; only the slot 0
		// text is rewritten, and its colour stays as the last fill set it.
		producer.reload();
		long value = producer.getStored(resourceIndex);
		if (resourceIndex >= 0 && resourceIndex < 4) {
			valueTexts[0].setText(GameUtils.formatNumber(value));
		} else if (resourceIndex == 4) {
			productionTexts[0].setText(GameUtils.formatNumber(value));
		} else {
			stockTexts[0].setText(GameUtils.formatNumber(value));
		}
		// Counts refreshes and wraps: at 30 the next refresh moves it to 31, which resets it to 0,
		// so the stored value stays within 0 to 30.
		tickCount++;
		if (tickCount > 30) {
			tickCount = 0;
		}
	}

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelected() {
    }

    /**
     * Observer callback from SecondTicker; the observable and argument are ignored, and every
     * notification triggers a full onRefresh.
     */
    public void update(Observable observable, Object param) {
        onRefresh();
    }

	public final void fillStandardValues(View v, ResourceProducer producer,
			int goldColor, int redColor) {
		if (iconImage == null) {
			iconImage = (ImageView) v.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(CityIconTables.resKeys[resourceIndex],
				SpriteType.other, iconImage);
		
		// The fourteen text views are looked up once; later fills reuse them, assuming the same
		// content view.
		if (valueTexts == null) {
			valueTexts = new TextView[] {
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text0),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text1),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text2),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text3),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text4),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text5),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text6),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text7),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text8),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text9),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text10),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text11),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text12),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text13) };
		}
		long stored;

		stored = producer.getStored(resourceIndex);
		valueTexts[0].setText(GameUtils.formatNumber(stored));
		// Negative stored, rate and total values turn red; zero counts as non-negative and stays
		// golden.
		if (stored < 0L) {
			valueTexts[0].setTextColor(redColor);
		} else {
			valueTexts[0].setTextColor(goldColor);
		}

		stored = producer.getLimit(resourceIndex);
		valueTexts[1].setText(GameUtils.formatNumber(stored));

		stored = producer.getRate(resourceIndex);
		valueTexts[2].setText(GameUtils.formatNumber(stored));
		if (stored < 0L) {
			valueTexts[2].setTextColor(redColor);
		} else {
			valueTexts[2].setTextColor(goldColor);
		}

		ProductionInfo pdata = producer.getProduction(resourceIndex);
		// Bonus rows pair an amount slot with a percent slot: a totalBase of 15 renders as "
		// (15%)" in slot 5, next to totalBonus in slot 4.
		valueTexts[3].setText("+" + GameUtils.formatNumber(pdata.baseRate));
		valueTexts[4].setText(GameUtils.formatNumber(pdata.totalBonus));
		valueTexts[5].setText(" (" + pdata.totalBase + "%)");
		valueTexts[6].setText(GameUtils.formatNumber(pdata.capacityBonus));
		valueTexts[7].setText(" (" + pdata.capacityBase + "%)");
		valueTexts[8].setText(GameUtils.formatNumber(pdata.limitBonus));
		valueTexts[9].setText(" (" + pdata.limitBase + "%)");
		valueTexts[12].setText(GameUtils.formatNumber(pdata.bonusRate));
		valueTexts[13].setText(" (" + pdata.bonusPercent + "%)");

		// Slot 10 and its army-used row and divider show only for index 0, with producer.lastTick
		// in the slot; for other indexes all three are GONE, which removes them from the layout.
		int visibility = View.GONE;
		if (resourceIndex == 0) {
			valueTexts[10].setText(GameUtils.formatNumber(producer.lastTick));
			visibility = View.VISIBLE;
		}
		valueTexts[10].setVisibility(visibility);
		v.findViewById(R.id.cityinfo_res_sub_army_used_view).setVisibility(
				visibility);
		v.findViewById(R.id.cityinfo_res_sub_army_used_line).setVisibility(
				visibility);
		
		stored = producer.getTotal(resourceIndex);
		valueTexts[11].setText(GameUtils.formatNumber(stored));
		if (stored < 0L) {
			valueTexts[11].setTextColor(redColor);
		} else {
			valueTexts[11].setTextColor(goldColor);
		}
	}

    public final void bindGatherButton(View layout) {
        gatherButton = (Button) layout.findViewById(R.id.population_gather);
        // Clicking opens a PopulationCharityPanel in the owning window, with this page as its
        // parent.
        gatherButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                PopulationCharityPanel page = new PopulationCharityPanel(
                        CityResourcePanel.this);
                baseWindow.showWindow(page);
            }
        });
    }

    public final void bindRaiseButton(View layout) {
        raiseButton = (Button) layout.findViewById(R.id.population_raise);
        raiseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The loading indicator stays on screen until a reply with protocol id 8007
                // arrives; the listener ignores replies with any other id.
                GameActivity.instance.showLoading();
                BuffManager buffManager = (BuffManager) GameData.getInstance()
                        .getData(8007);
                // Type 4 is set on the shared BuffManager before it is sent as the request.
                buffManager.setType(4);
                GameData.getInstance().send(new ProtocolListener() {
                    public void onProtocolFinished(Protocol p) {
                        if (p.protocolId == 8007) {
                            GameActivity.instance.hideLoading();
                            // State code 1 opens the raise page; any other code shows the server's
                            // error message as a toast.
                            if (p.stateCode == 1) {
                                PopulationRaisePage page = new PopulationRaisePage(
                                        CityResourcePanel.this);
                                baseWindow.showWindow(page);
                            } else {
                                MainSceneUi.getInstance().animToast.show(p.errorMessage);
                            }
                        }
                    }
                }, buffManager);
            }
        });
    }

	public final void fillProductionValues(View v, ResourceProducer producer,
			int goldColor, int redColor) {
		if (laborIcon == null) {
			laborIcon = (ImageView) v.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(CityIconTables.resKeys[resourceIndex],
				SpriteType.other, laborIcon);
		if (productionTexts == null) {
			productionTexts = new TextView[] {
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text0),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text1),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text2),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text3),
					(TextView) v.findViewById(R.id.produce_master),
					(TextView) v.findViewById(R.id.produce_master_percent),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text11),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text4),
					(TextView) v.findViewById(R.id.title_add_percent) };
		}
		long value;

		// 劳动力
		value = producer.getStored(resourceIndex);
		productionTexts[0].setText(GameUtils.formatNumber(value));
		if (value < 0L) {
			productionTexts[0].setTextColor(redColor);
		} else {
			productionTexts[0].setTextColor(goldColor);
		}
		// 上限
		value = producer.getLimit(resourceIndex);
		productionTexts[1].setText(GameUtils.formatNumber(value));
		// 产量
		value = producer.getRate(resourceIndex);
		// The rate text comes from the producer, but its colour follows the sign of
		// cityData.production, a separate value.
		productionTexts[2].setText(GameUtils.formatNumber(value));
		if (cityData.production < 0) {
			productionTexts[2].setTextColor(redColor);
		} else {
			productionTexts[2].setTextColor(goldColor);
		}
		// 自然减少
		productionTexts[3].setText("-"
				+ GameUtils.formatNumber(cityData.decline));
		// Decline is always shown with a leading minus sign and in red, whatever its value.
		productionTexts[3].setTextColor(redColor);

		int masterPercent = 0;
		int masterValue = 0;
		// While channel 2 is active, slot 4 shows a quarter of production by integer division, so
		// 103 / 4 gives 25, and slot 5 shows "(25%)"; otherwise both show 0.
		if (ChannelManager.getInstance().getChannel(2).isActive()) {
			masterValue = cityData.production / 4;
			masterPercent = 25;
		}
		productionTexts[4].setText(GameUtils.formatNumber(masterValue));
		productionTexts[5].setText("(" + masterPercent + "%)");
		// 合计
		value = producer.getTotal(resourceIndex);
		// The total is printed as raw digits through string concatenation, not through
		// formatNumber like the other slots.
		productionTexts[6].setText(value + "");
		if (value < 0L) {
			productionTexts[6].setTextColor(redColor);
		} else {
			productionTexts[6].setTextColor(goldColor);
		}

		DonationLimits data = (DonationLimits) GameData.getInstance().getData(2026);
		productionTexts[7].setText(GameUtils.formatNumber(data.goldBase));
		productionTexts[7].setTextColor(goldColor);
		// When goldBase is nonzero and no matching record is found below, slot 8 keeps whatever
		// text it already has.
		if (data.goldBase == 0) {
			productionTexts[8].setText("(0%)");
		}
		// fill percent value here
		DetailReply detailReply = (DetailReply) GameData.getInstance().getData(1024);
		// The record search below runs even when goldBase is 0, so a matching record replaces the
		// "(0%)" just written; with no extras the method stops here.
		if (detailReply.extraCount <= 0) {
			return;
		}
		// The loop is bounded by extraCount, so extras must hold at least that many entries; the
		// first record with itemId 10 and amount 13 supplies the percent from its rank.
		for (int i = 0; i < detailReply.extraCount; i++) {
			Record record = detailReply.extras.get(i);
			if (record.itemId == 10 && record.amount == 13) {
				productionTexts[8].setText("(" + record.rank + "%)");
				return;
			}
		}
	}

	public final void fillStockValues(View v, ResourceProducer producer,
			int goldColor, int redColor) {
		if (stateIcon == null) {
			stateIcon = (ImageView) v.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(CityIconTables.resKeys[resourceIndex],
				SpriteType.other, stateIcon);
		if (stockTexts == null) {
			stockTexts = new TextView[] {
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text0),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text1),
					(TextView) v.findViewById(R.id.cityinfo_res_sub_text2) };
		}
		
		// Values are gathered once so the loop below can colour each slot by its own number.
		long[] values = new long[] {
				producer.getStored(resourceIndex),
				producer.getLimit(resourceIndex),
				producer.getTotal(resourceIndex) };
		stockTexts[0].setText(GameUtils.formatNumber(producer.getStored(resourceIndex)));
		stockTexts[1].setText(GameUtils.formatNumber(producer
				.getLimit(resourceIndex)));
		stockTexts[2].setText(GameUtils.formatNumber(producer.getTotal(resourceIndex)));

		int i = 0;
		for (; i < stockTexts.length; i++) {
			stockTexts[i].setText(GameUtils.formatNumber(values[i]));
			// Here zero also counts as red, unlike in the other fills; a positive total in slot 2
			// is blue and other positive values are golden. For example, a stored value of 0 shows
			// red and a total of 50 shows blue.
			if (values[i] <= 0) {
				stockTexts[i].setTextColor(redColor);
			} else if (i == 2) {
				stockTexts[i].setTextColor(activity.getResources().getColor(R.color.blue));
			} else {
				stockTexts[i].setTextColor(goldColor);
			}
		}
		if (trendImage == null) {
			trendImage = (ImageView) v
					.findViewById(R.id.cityinfo_res_sub_trend_image);
		}
		// A trend above 0 shows the up flag; zero or a negative trend shows the down flag.
		if (cityData.trend > 0) {
			trendImage.setImageBitmap(ImageLoader
					.loadResource(R.drawable.flag_up));
		} else {
			trendImage.setImageBitmap(ImageLoader
					.loadResource(R.drawable.flag_down));
		}
	}
}

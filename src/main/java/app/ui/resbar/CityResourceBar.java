/*
 * Draws the shared bar of city resources and gems and handles taps on it. One instance, created
 * lazily by getInstance, registers with the DonationLimits and PlayerInfo handlers, so each reply
 * they finish reloads ResourceProducer and redraws the values. bindActivity wires the views from
 * the activity's layout. Until then container is null, refreshValues returns at once and
 * setVisible does nothing. Taps on the gem views or the pay button open the pay screen, and any
 * other tap with this listener runs a ResetTask.
 */
package app.ui.resbar;

import app.battle.model2.ResourceProducer;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.PlayerInfo;
import app.net.resource.DonationLimits;
import app.task.handlers.ResetTask;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityResourceBar implements ProtocolListener, View.OnClickListener{
	/**
	 * Set only by getInstance. hide, show, showAgain and bindActivity all act on it, so
	 * getInstance must have run first or they throw NullPointerException.
	 */
	public static CityResourceBar instance;
	
	public CityResourceBar() {
		((DonationLimits) GameData.getInstance().getHandler(2026)).register(this);
		((PlayerInfo) GameData.getInstance().getHandler(1005)).register(this);
	}
	
	public static CityResourceBar getInstance() {
		if (instance == null) {
			instance = new CityResourceBar();
		}
		return instance;
	}
	public void hide() {
		instance.setVisible(false);
	}
	public void show() {
		instance.setVisible(true);
	}
	/**
	 * Does the same as show.
	 */
	public void showAgain() {
		instance.setVisible(true);
	}
	public ViewGroup container;
	public TextView foodText;
	public TextView steelText;
	public TextView oilText;
	public TextView oreText;
	public TextView goldText;
	public TextView gemText, gemBackground;
	public ImageButton payButton;
	public ProgressBar foodBar;
	public ProgressBar steelBar;
	public ProgressBar oilBar;

	public ProgressBar oreBar;
	public ProgressBar goldBar;
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Reloads the producer first, then redraws from its values.
		ResourceProducer.getInstance().reload();
		this.refreshValues();
	}
	
	public void bindActivity(Activity activity) {
		// Looks up the container by id in the activity's current layout, so that layout must
		// contain it; the bar is then drawn and shown.
		instance.initViews((ViewGroup) activity.findViewById(R.id.city_res_display));
		instance.refreshValues();
		instance.setVisible(true);
	}
	public final void initViews(ViewGroup container) {
		this.container = container;
		// Taps on the container itself fall to the non-pay branch in onClick and run a ResetTask.
		container.setOnClickListener(this);
		
		this.foodText 	= (TextView) this.container.findViewById(R.id.textview_res_display_food);
		this.steelText 	= (TextView) this.container.findViewById(R.id.textview_res_display_steel);
		this.oilText 	= (TextView) this.container.findViewById(R.id.textview_res_display_oil);
		this.oreText 	= (TextView) this.container.findViewById(R.id.textview_res_display_ore);
		this.goldText 	= (TextView) this.container.findViewById(R.id.textview_res_display_gold);
		this.gemText 	= (TextView) this.container.findViewById(R.id.gem_num_text);
		this.gemBackground = (TextView) this.container.findViewById(R.id.gem_num_background);
		this.payButton	= (ImageButton) this.container.findViewById(R.id.resbar_pay_button);
		
		// When payment is disabled, the pay button is hidden and none of the gem views gets a
		// listener, so none of them can open the pay screen.
		boolean canPay = GameActivity.instance.resourceManager.isPayEnabled();
		
		this.payButton.setVisibility(canPay ? View.VISIBLE : View.GONE);
		if(canPay){
			this.payButton.setOnClickListener(this);
			this.gemBackground.setOnClickListener(this);
			this.gemText.setOnClickListener(this);
		}
		
		this.foodBar 	= (ProgressBar) this.container.findViewById(R.id.progress_res_display_food);
		this.steelBar 	= (ProgressBar) this.container.findViewById(R.id.progress_res_display_steel);
		this.oilBar 	= (ProgressBar) this.container.findViewById(R.id.progress_res_display_oil);
		this.oreBar 	= (ProgressBar) this.container.findViewById(R.id.progress_res_display_ore);
		this.goldBar 	= (ProgressBar) this.container.findViewById(R.id.progress_res_display_gold);
		
		// The progress bars always get the listener, and their taps run a ResetTask.
		this.foodBar.setOnClickListener(this);
		this.steelBar.setOnClickListener(this);	
		this.oilBar.setOnClickListener(this);
		this.oreBar.setOnClickListener(this);
		this.goldBar.setOnClickListener(this);
	}
		
	public void setVisible(boolean visible){
		if(this.container != null){
			this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void refreshValues() {
		
		
		// Nothing to draw before initViews has found the views.
		if (this.container == null) {
			return;
		}

		ResourceProducer producer = ResourceProducer.getInstance();

		

		// Indices 0 to 4 are food, steel, oil, ore and gold, as the section comments mark.
		long value, max;
		// 粮食
		value = producer.getStored(0);
		max = producer.getLimit(0);

		this.foodText.setText(GameUtils.formatCompactNumber(value));
		// Max and progress are both divided by 100 before the int cast, which keeps the ratio:
		// 12,345 stored of a 50,000 limit gives progress 123 of max 500.
		this.foodBar.setMax((int) (max / 100L));
		this.foodBar.setProgress((int) (value / 100L));
	
		// 钢铁
		value = producer.getStored(1);
		max = producer.getLimit(1);

		this.steelText.setText(GameUtils.formatCompactNumber(value));
		this.steelBar.setMax((int) (max / 100L));
		this.steelBar.setProgress((int) (value / 100L));

		// 石油
		value = producer.getStored(2);
		max = producer.getLimit(2);

		this.oilText.setText(GameUtils.formatCompactNumber(value));
		this.oilBar.setMax((int) (max / 100L));
		this.oilBar.setProgress((int) (value / 100L));

		// 稀矿
		value = producer.getStored(3);
		max = producer.getLimit(3);

		this.oreText.setText(GameUtils.formatCompactNumber(value));
		this.oreBar.setMax((int) (max / 100L));
		this.oreBar.setProgress((int) (value / 100L));

		// 金币
		value = producer.getStored(4);
		max = producer.getLimit(4);

		this.goldText.setText(GameUtils.formatCompactNumber(value));
		this.goldBar.setMax((int) (max / 100L));
		this.goldBar.setProgress((int) (value / 100L));
		
		// The gem count comes from PlayerInfo, not from the producer.
		PlayerInfo info = (PlayerInfo) GameData.getInstance().getHandler(1005);
		this.gemText.setText(GameUtils.formatCompactNumber(info.gems));
	}

	/**
	 * reload recomputes the producer first; refresh only redraws from its current values.
	 */
	public void reload() {
		ResourceProducer.getInstance().reload();
		this.refreshValues();
	}

	public void refresh() {
		refreshValues();
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Compares view ids, so any view with one of these three ids opens the pay screen; every
		// other view using this listener takes the else branch.
		if(id == this.gemBackground.getId() || id == this.payButton.getId() || id == this.gemText.getId()){
			SoundPlayer.playButtonSound((byte) 0);
			GameActivity.instance.resourceManager.openPay();
		}
		else{
			SoundPlayer.playButtonSound((byte) 0);
			ResetTask resetTask = new ResetTask();
			resetTask.execute();
		}
	}

}

/*
 * A two-pane tab for the charity action. The right pane shows how much population can be gained
 * and a cost figure. refreshValues computes both from resource slot 5 of ResourceProducer and runs
 * on select and on refresh. The bottom button packs gatherType and the current gatherable amount
 * into a CharityData and sends it through the action that ActionFactory.create(38) returns. The
 * amount sent is whatever the last refreshValues computed.
 */
package app.city.population;

import app.core.request.ActionFactory;
import app.core.message.CharityData;
import app.core.request.RequestCallback;
import app.battle.model2.ResourceProducer;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PopulationCharityPanel extends TwoPaneWindow {
	
	/**
	 * Copied into every request's type field.
	 */
	public final byte gatherType = 2;
	
	public CharityData gatherRequest;
	
	public TextView populationText;
	public TextView gatherCostText;
	/**
	 * Stays 0 until refreshValues has run, so a click before any refresh sends amount 0.
	 */
	public int gatherable;
	
	
	public PopulationCharityPanel(TabWindow owner) {
		super(GameActivity.instance, owner);
		setTitleRes(R.string.S10501);
	}
	
	
	public@Override
	View createLeftView() {
		return View.inflate( activity, R.layout.population_raise_left_layout, null);
	}

	
	public@Override
	View createRightView() {
		View view = View.inflate(activity, R.layout.population_gather_right_layout, null);
		populationText = (TextView) view.findViewById(R.id.txt_population);
		gatherCostText = (TextView) view.findViewById(R.id.txt_gather_cost) ;
		
		return view;
	}
	
	
	public@Override
	View createBottomView() {
		View bottom = View.inflate(activity, R.layout.population_charity_bottom, null);
		Button button = (Button) bottom.findViewById(R.id.population_gather_button);
		button.setText(R.string.S10501);
		button.setOnClickListener(new View.OnClickListener() {
			public@Override void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// A fresh request object is built on every click, so earlier requests are not
				// modified.
				PopulationCharityPanel.this.gatherRequest = new CharityData();
                PopulationCharityPanel.this.gatherRequest.type = PopulationCharityPanel.this.gatherType;
                PopulationCharityPanel.this.gatherRequest.amount = PopulationCharityPanel.this.gatherable;

    			ActionFactory mng = ActionFactory.getInstance();
                PopulationCharityPanel.this.runGatherTask(mng.create(38));
			}
		});
		
		return bottom;
	}
	
	
	
	@Override
	public void onRefresh() {
		refreshValues();
	}
	
	/********************* LifeCycle Callback ***********************/

    public@Override
    void onHide() {
    	
    }

	
    public@Override
    void onRemove() {
        
    }


    public@Override
    void onSelected() {
    	refreshValues();
    }

    public@Override
    void onDeselected() {
    	
    }
	
	
    /**************** Public Functions ****************/
    public void runGatherTask(RequestCallback action) {
        // Sends the request stored in gatherRequest, which the bottom button's listener sets just
        // before calling.
        action.send(gatherRequest);
    }

	
	
	
	
	/**************** Helper Functions ***************/
	
	public final void refreshValues() {
		ResourceProducer manager = ResourceProducer.getInstance();

        long currentPop = manager.getStored(5);
        long maxPop = manager.getLimit(5);

        long available = maxPop - currentPop;
        // Caps the gain at one tenth of the current amount. Example: stored 1000 and limit 1500
        // give room 500 and cap 100, so 100 is gatherable.
        long cost = currentPop / 10;
        if (available > cost) {
            available = cost;
        }
        this.gatherable = (int) available;
        // When stored exceeds the limit, the room is negative and is clamped to 0 here.
        if (this.gatherable < 0) {
            this.gatherable = 0;
        }

        this.populationText.setText("   +" + GameUtils.formatNumber(gatherable));
        // The cost figure is ten times the current amount and does not depend on gatherable;
        // stored 1000 shows 10000.
        this.gatherCostText.setText(GameUtils.formatNumber(currentPop * 10));
	}
}

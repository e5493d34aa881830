/*
 * Shows the city's current morale and discontent from the charity info in the shared game data,
 * with a stored resource amount, and offers a button that sends a charity request. The right
 * pane's morale and discontent fields are filled when that pane is built and again in onRefresh,
 * which onSelected calls. Because of this, createRightView must run before the page is selected.
 * Each click builds a new CharityData, keeps it in a field, and passes it through runAction to the
 * request that the action factory creates for 38.
 */
package app.battle.victory;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.battle.model2.ResourceProducer;
import app.core.request.ActionFactory;
import app.core.message.CharityData;
import app.core.request.RequestCallback;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.city.CharityInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AlmsDeedPage extends TwoPaneWindow {
    public TextView moraleText;
    public TextView discontentText;
    /**
     * Stays null until the first click; runAction sends whatever this holds.
     */
    public CharityData charityData;
    public AlmsDeedPage(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10509);
    }

    @Override
    public View createRightView() {
        CharityInfo charityInfo = (CharityInfo) GameData.getInstance().get(2027);
        View view = View.inflate(activity, R.layout.almsdeed_right_layout, null);
        moraleText = (TextView) view.findViewById(R.id.txt_cur_morale);
        moraleText.setText(charityInfo.morale + "");
        discontentText = (TextView) view.findViewById(R.id.txt_cur_discontent);
        discontentText.setText(charityInfo.grievance + "");
        TextView goldText = (TextView) view.findViewById(R.id.txt_cost_gold);
        // Filled only here from the resource producer's stored value for key 5; onRefresh does not
        // update it.
        goldText.setText(ResourceProducer.getInstance().getStored(5) + "");
        return view;
    }

    @Override
    public View createLeftView() {
        View view = View.inflate(activity, R.layout.almsdeed_left_layout, null);
        return view;
    }

    @Override
    public View createBottomView() {
        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.population_charity_bottom, null);
        Button collectButton = (Button) view.findViewById(R.id.population_gather_button);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Type 1 with amount 0 is the payload sent with request 38. It is kept in the
                // field so runAction can read it.
                charityData = new CharityData();
                charityData.type = 1;
                charityData.amount = 0;
                runAction(ActionFactory.getInstance().createRequest(38));
            }
        });
        return view;
    }
    @Override
    public void onSelected() {
        onRefresh();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRefresh() {
        // Re-reads the charity info so that changes since creation appear; it relies on moraleText
        // and discontentText already being set.
        CharityInfo charityInfo = (CharityInfo) GameData.getInstance().get(2027);
        moraleText.setText(charityInfo.morale + "");
        discontentText.setText(charityInfo.grievance + "");
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    /**
     * Sends the current charityData, so that field must be set before this is called.
     */
    public void runAction(RequestCallback publicAction) {
        publicAction.send(charityData);
    }
}

/*
 * Lets the player raise the city's population when an item in the inherited item list is acted on.
 * It shows the player's diamonds and the current population against its limit. onItemAction sends
 * a RaiseRequest for the chosen slot and listens for the reply. On success, onProtocolFinished
 * sets BuffManager type 4 and listens for further protocols. The 8007 reply then hides the loading
 * indicator and refreshes the population and diamond texts before the parent's own refresh.
 */
package app.city.population;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.game.core.engine.net.model.RaiseRequest;
import app.net.protocol.reply.PlayerInfo;
import app.battle.model2.ResourceProducer;
import app.ui.dialog.TabWindow;
import app.ui.base.BuildingSpeedPanel;
import app.ui.mainscene.MainSceneUi;
import app.game.action.GameUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PopulationRaisePage extends BuildingSpeedPanel implements ProtocolListener {
    public TextView diamondText;
    public TextView populationText;

    public StringBuilder messageBuilder = new StringBuilder();

    public PopulationRaisePage(TabWindow owner) {
        super(GameActivity.instance.getString(R.string.S10502), owner);
    }

    @Override
    public View createBottomView() {
        View bottomLayout = View.inflate(activity, R.layout.functional_population_raise_bottom, null);
        diamondText = (TextView) bottomLayout.findViewById(R.id.cityinfo_diamond_text);
        // diamondText is assigned only here, so refreshDiamonds and onRefresh need the bottom view
        // built first.
        refreshDiamonds();
        return bottomLayout;
    }

    @Override
    public View createLeftView() {
        return View.inflate(activity, R.layout.func_popuraise_left_layout, null);
    }

    @Override
    public View createRightView() {
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.func_popuraise_right_layout, null);

        ResourceProducer producer = ResourceProducer.getInstance();
        // 当前人口
		int population = (int) producer.getStored(5);
        // 人口上限
        int maxLimit = (int) producer.getLimit(5);

        // Index 5 is the resource whose page in CityResourcePanel carries the raise button; the
        // long values are cast to int for display.
        populationText = (TextView) layout.findViewById(R.id.txt_population);
        populationText.setText(population + "/" + maxLimit);

        // The parent's right view is appended as the last child of the inflated layout.
        View row = super.createRightView();
        layout.addView(row);
        return layout;
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onItemAction(BuffSlotItem slotItem, int requestCode, boolean available) {
        GameActivity.instance.showLoading();
        RaiseRequest raiseRequest = (RaiseRequest) GameData.getInstance().getData(2017);
        raiseRequest.send(slotItem.id);
        // Registration follows the send; replies for 2017 and 2026 then reach onProtocolFinished,
        // which acts on 2017.
        GameData.getInstance().registerListener(this, 2017, 2026);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 2017) {
            // On success the loading indicator stays visible while the listener waits for 8007
            // among five protocols; on failure it is hidden and a toast is shown.
            if (protocol.stateCode == 1) {
                BuffManager buffManager = (BuffManager) GameData.getInstance().getData(8007);
                buffManager.setType(4);
                GameData.getInstance().registerListener(this, 2003, 1005, 8007, 2026, 2027);
            }else {
                MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                GameActivity.instance.hideLoading();
            }
        } else if (protocol.protocolId == 8007) {
            GameActivity.instance.hideLoading();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshAll();
        super.onRefresh();
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelected() {
    }

    public final void refreshDiamonds() {
        PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getData(1005);
        diamondText.setText(GameUtils.formatNumber(playerInfo.diamonds));
    }
    
	public final void refreshPopulation() {
		// populationText is null until createRightView runs, so a refresh before that skips the
		// population.
		if (populationText != null) {
			ResourceProducer producer = ResourceProducer.getInstance();
			// Reloading before reading makes the counts current rather than the last loaded ones.
			producer.reload();
			int population = (int) producer.getStored(5);
			int maxLimit = (int) producer.getLimit(5);
			populationText.setText(population + "/" + maxLimit);
		}
	}

    public final void refreshAll() {
        refreshPopulation();
        refreshDiamonds();
    }
}

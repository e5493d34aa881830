/*
 * Shows the state of the field held in the shared MarchState singleton and drives collecting from
 * it. The constructor refreshes MarchState and titles the window from cached message 15016.
 * refreshViews then switches between two layouts on getState(), subscribing to ThrottledTicker
 * only in state 2 so that update can move the progress bars. The gain button calls startCollect,
 * which flags message 15008 with the city id and listens for it. onProtocolFinished then registers
 * for 15002 and 15016 at the field position, and when 15016 returns it refreshes or closes the
 * window and shows the result text.
 */
package app.map.dialog;

import app.net.message.config.CityDetailResponse;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.StringLongMessage;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.timer.EventCodes;
import app.timer.ThrottledTicker;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import march.state.MarchState;
import battle.command.CityMoveTask;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.map.view.MapFieldGainView;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class FieldEnterDialog extends SingleScrollWindow implements ProtocolListener, Observer {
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
	 * Refreshes MarchState before redrawing. This and onRefresh both touch views assigned in
	 * createBottomView and createScrollContent, so those must have run first.
	 */
	@Override
	public void onSelected() {
		fieldData.refresh();
		refreshViews();
	}
	
	@Override
	public void onRefresh() {
		fieldData.refresh();
		refreshViews();
	}
	
	/**
	 * The MarchState singleton; MapTileDialog, opened from button2, reads this same instance.
	 */
	public MarchState fieldData;
	
	public ViewGroup collectLayout;
	public TextView subText;
	public ProgressBar timeProgress;
	public TextView timeLabel;
	public MapFieldGainView gainView;
	public ProgressBar countProgress;
	public TextView countLabel;
	public Button collectButton;
	public Button gainButton;
	public Button button1;
	public Button button2;
	
	public FieldEnterDialog(Context context, TabWindow parentWindow) {
		super(GameActivity.instance, parentWindow);
		
		CityDetailResponse cityDetail = (CityDetailResponse) GameData.getInstance().getMessage(15016);
		fieldData = MarchState.getInstance();
		fieldData.refresh();
		
		// The title is cityDetail.title followed by a fixed label and cityDetail.cityState in
		// parentheses.
		setTitle(cityDetail.title + "(等级" + cityDetail.cityState + ")");
	}
	
	@Override
	public View createBottomView() {
		ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.map_enter_into_dialog_bottom, null);
		
		button1 = (Button) layout.findViewById(R.id.map_field_enter_into_button1);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				new CityMoveTask(fieldData.getCityId(), fieldData.getPosX(), 
						fieldData.getPosY(), FieldEnterDialog.this
				).execute();
			}
		});
		// button1 is hidden at creation, but refreshViews still sets its enabled state from
		// getState().
		button1.setVisibility(View.GONE);

		button2 = (Button) layout.findViewById(R.id.map_field_enter_into_button2);
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				MapTileDialog dialog = new MapTileDialog(FieldEnterDialog.this);
				activity.windowManager.showWindow(dialog);
			}
		});
		
		return layout;
	}
	
	@Override
	public View createScrollContent() {
		View contentView = View.inflate(activity, R.layout.map_field_enter_into_layout, null);
		
		collectLayout = (ViewGroup) contentView.findViewById(R.id.map_field_collection_layout);
		
		subText = (TextView) contentView.findViewById(R.id.map_field_enter_into_sub_text);
		subText.setText(Integer.toString(fieldData.getRemaining()));
		
		gainView = (MapFieldGainView) contentView.findViewById(R.id.map_field_gain_view);
		gainView.setParentWindow(this);
		
		timeProgress = (ProgressBar) contentView.findViewById(R.id.map_field_collection_time_progress);
		timeLabel = (TextView) contentView.findViewById(R.id.map_field_collection_time_label);
		
		gainButton = (Button) contentView.findViewById(R.id.map_field_gain_btn);
		collectButton = (Button) contentView.findViewById(R.id.map_field_collection_btn);
		countProgress = (ProgressBar) contentView.findViewById(R.id.map_field_collection_count_progress);
		countLabel = (TextView) contentView.findViewById(R.id.map_field_collection_count_label);
			
		collectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// The field coordinates and getCityId() become fieldX, fieldY and gainType of
				// ArmySelectDialog.
				ArmySelectDialog dialog = new ArmySelectDialog(activity, fieldData.getPosX(), fieldData.getPosY(), fieldData.getCityId(), FieldEnterDialog.this);
				activity.windowManager.showWindow(dialog);
			}
		});
		
		gainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// collecting this early needs a confirmation first
				if(fieldData.getElapsed() < 900000) {
					DialogHelper.showMessageResDefault(R.string.nv01s272, new OnClickListener() {
						public void onClick(View v) {
							startCollect();
						}
					});
				} else {
					startCollect();
				}
			}
		});
		
		return contentView;
	}
	
	public void update(Observable observable, Object data) {
		// Both bars advance by getHarvested() against the max getCapacity() set in
		// refreshViews.
		countProgress.setProgress(fieldData.getHarvested());
		timeProgress.setProgress(fieldData.getHarvested());
		// getEta() is divided by 1000 before formatHms, so an eta of 125000 is passed as 125.
		timeLabel.setText(GameUtils.formatHms((int)(fieldData.getEta() / 1000)));
		countLabel.setText(Integer.toString(fieldData.getHarvested()));
		subText.setText(Integer.toString(fieldData.getRemaining()));
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only 15008 and 15016 are handled here; 15002, registered alongside 15016, reaches
		// neither case.
		switch(protocol.protocolId) {
		case 15008: {
			ObjectDetailResponse object = (ObjectDetailResponse) GameData.getInstance().getMessage(15002);
			CityDetailResponse city = (CityDetailResponse) GameData.getInstance().getMessage(15016);
			// Writes the field position into the cached 15002 and 15016 messages before
			// registering for them, so both carry this position when the listener is added.
			object.setPosition(fieldData.getPosX(), fieldData.getPosY());
			city.setPosition(fieldData.getPosX(), fieldData.getPosY());
			
			GameData.getInstance().addListener(this, 15002, 15016);
			return;
		}
		case 15016: {
			GameActivity.instance.sceneHolder.getMapManager().requestTile(fieldData.getPosX(), fieldData.getPosY());
			
			// stateCode 1 redraws this dialog and 2 closes the parent window; any other code does
			// neither. The toast and hideLoading run in every case, ending the loading that
			// startCollect showed.
			switch(protocol.stateCode) {
			case 1:
				onRefresh();
				break;
			case 2:
				parentWindow.close();
			}
			
			StringLongMessage info = (StringLongMessage) GameData.getInstance().getMessage(15008);
			MainSceneUi.getInstance().animToast.showTextToast(info.name);
			
			GameActivity.instance.hideLoading();
		}
		}
	}
	
	/**
	 * Starts the collect chain. It shows loading, stores the city id as flags on cached message
	 * 15008, then registers this dialog for 15008, whose completion arrives in onProtocolFinished.
	 * The loading indicator stays up until the 15016 case hides it.
	 */
	public final void startCollect() {
		GameActivity.instance.showLoading();
		((StringLongMessage)GameData.getInstance().getMessage(15008)).setFlags(fieldData.getCityId());
		GameData.getInstance().addListener(this, 15008);
	}
	
	/**
	 * Sets gainView limits and items from MarchState, then picks a layout by getState(). State 2
	 * registers with ThrottledTicker and sets both bars' max to getCapacity(); for example,
	 * capacity 500 and harvested 120 show 120 of 500. Other states unregister, so update stops.
	 * button1 is disabled in states 1 and 2 and enabled otherwise.
	 */
	public final void refreshViews() {
		gainView.setLimit(fieldData.getTotal(), fieldData.getReserved());
		gainView.setItem(fieldData.getItemList());
		
		if(2 == fieldData.getState()) {
			button1.setEnabled(false);
			
			ThrottledTicker.getInstance().registerObserver(EventCodes.mapFieldEnter, this);
			countProgress.setMax(fieldData.getCapacity());
			countProgress.setProgress(fieldData.getHarvested());
			timeProgress.setMax(fieldData.getCapacity());
			timeProgress.setProgress(fieldData.getHarvested());
			
			timeLabel.setText(GameUtils.formatHms((int)(fieldData.getEta() / 1000)));
			countLabel.setText(Integer.toString(fieldData.getHarvested()));
			
			collectButton.setVisibility(View.GONE);
			collectLayout.setVisibility(View.VISIBLE);
			gainButton.setVisibility(View.VISIBLE);
		} else {
			subText.setText(Integer.toString(fieldData.getRemaining()));
			
			ThrottledTicker.getInstance().unregisterObserver(EventCodes.mapFieldEnter);
			if(1 == fieldData.getState()) {
				button1.setEnabled(false);
			} else {
				button1.setEnabled(true);
			}
			
			collectLayout.setVisibility(View.GONE);
			gainButton.setVisibility(View.GONE);
			
			collectButton.setVisibility(View.VISIBLE);
		}
		
		// Invalidated last so that gainView redraws with the limits and items set above.
		gainView.invalidate();
	}
}

/*
 * Builds list rows for the alerts held by a CapAlertData and handles taps on those rows. The
 * constructor registers the adapter as a notifier on the data and takes its alert list. From then
 * on, reloadPage re-reads the list and refresh redraws the rows, so the data object drives both
 * updates. Rows whose flag is not 2 send an army-info request keyed by the alert's timestamp, with
 * this adapter as the callback. Rows with flag 2 are drawn red and, when enabled is 0, start an
 * AllianceArmyTask. Call unregister to stop the data from calling back.
 */
package app.capital.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.core.request.ActionRequest;
import app.army.task.AllianceArmyTask;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.packet.RecordInfo;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.IntelligenceItemUtil;
import app.ui.intelligence.ReportDetailHolder;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class CapAlertAdapter extends BaseAdapter 
		implements MoveQueryCallback, MoveRefreshable{

	public Context context;
	public CapAlertData data;
	public List<RecordInfo> alerts;
	public TabWindow parentPage;
	public RecordInfo selectedAlert;
	/**
	 * One request object is shared by every flag-2 row click; each click overwrites its time and
	 * type before starting a task.
	 */
	public ActionRequest helper = new ActionRequest();
	
	public CapAlertAdapter(Context context, CapAlertData data, TabWindow parentPage){
		this.context = context;
		this.data = data;
		this.parentPage = parentPage;
		data.addNotifier(this);
		reloadAlerts();
	}
	
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(String errorMsg) {
		MainSceneUi.getInstance().animToast.show(errorMsg);
	}
	
	public void unregister(){
		data.removeNotifier(this);
	}
	
	public void reloadAlerts(){
		alerts = data.getAlertList();
	}

	@Override
	public int getCount() {
		return alerts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record; callers must index alerts
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportDetailHolder holder;
		View view = convertView;
		if(view == null){
			holder = new ReportDetailHolder();
			view = IntelligenceItemUtil.inflateItemView(holder);
		}else{
			holder = (ReportDetailHolder)view.getTag();
		}
		
		int[] iconId = CityIconTables.tipIds;
		String[] key = CityIconTables.assetKeys;
		// The priority value indexes both tipIds and assetKeys, so it has to be a valid index into
		// both tables.
		final RecordInfo alert = alerts.get(position);
		holder.icon.setImageBitmap(ImageLoader.loadAssetPng(
				key[alert.getPriority()], SpriteType.intelligence));
		holder.title.setText(iconId[alert.getPriority()]);
		
		int[] status = CityIconTables.statusTextIds;
		// A negative flag falls back to status text entry 4; any other flag is used directly as an
		// index into statusTextIds.
		if(alert.getFlag() >= 0)
			holder.typeText.setText(status[alert.getFlag()]);
		else
			holder.typeText.setText(status[4]);
		if(alert.getFlag() != 2){
			IntelligenceItemUtil.setTextColors(
					holder, context.getResources().getColor(R.color.white));
			holder.title.setTextColor(context.getResources().getColor(R.color.golden));
			view.setEnabled(true);
			view.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					selectedAlert = alert;
					ArmyInfoSender sender = new ArmyInfoSender(context, CapAlertAdapter.this);
					// Type 1 is the only type ArmyInfoSender accepts; the alert's timestamp is
					// sent as the army id.
					sender.sendArmyInfo(1, alert.getTimestamp());
				}
			});
		}else{
			IntelligenceItemUtil.setTextColors(holder, 
					context.getResources().getColor(R.color.red));
			// A nonzero enabled value greys the row out and attaches no click handler in this
			// branch.
			if(alert.getEnabled() != 0){
				view.setEnabled(false);
			}else{
				view.setEnabled(true);
				view.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 0);
						helper.time = alert.getUpdateTime();
						helper.type = 95;
						GameActivity.instance.windowManager.dismissAll();
						AllianceArmyTask task = new AllianceArmyTask(helper);
						task.execute();
					}
				});
			}
		}
		// The status line is the extra text followed by the code and item count, e.g. extra "A",
		// code 3, count 12 gives "A[3,12]".
		holder.statusText.setText(alert.getExtra()
				+ "[" + alert.getCode() + "," + alert.getItemCount() + "]");
		holder.timeText.setText(
				GameUtils.formatCountdown(alert.getEndTime()));
		// An end time of zero or less hides the countdown but keeps its space in the layout.
		if(alert.getEndTime() <= 0)
			holder.timeText.setVisibility(View.INVISIBLE);
		else
			holder.timeText.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void reloadPage() {
		reloadAlerts();
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}
}

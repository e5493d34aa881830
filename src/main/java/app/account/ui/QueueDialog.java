/*
 * Shows a queue message with a countdown that drops by one on each second tick and hides the alert
 * once it reaches zero. The constructor subscribes to SecondTicker and onHide unsubscribes, so
 * ticks stop reaching the dialog once it is hidden.
 */
package app.account.ui;

import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;

public class QueueDialog extends AlertContent implements Observer {

	public String		queueInfoText;
	public TextView		queueInfoView;
	public TextView		timeView;
	public String		timeFormat;
	public int			remaining	= 30;

	public QueueDialog(String queueInfo) {
		this.queueInfoText = queueInfo;
		
		timeFormat = GameActivity.instance.getString(R.string.on_queue_time);
		View view = View.inflate(GameActivity.instance, R.layout.dialog_onqueue, null);
		this.queueInfoView = (TextView) view.findViewById(R.id.queue_info);
		timeView = (TextView) view.findViewById(R.id.queue_time);
		contentView = view;
		remaining = 29;

		queueInfoView.setText(queueInfoText);
		timeView.setText(String.format(timeFormat, remaining));
		SecondTicker.getInstance().registerObserver(EventCodes.secondTick, this);
	}

	/**
	 * Calls exitGame first, then returns whatever the base class decides.
	 */
	@Override
	public boolean keepOpen() {
		GameActivity.instance.exitGame();
		return super.keepOpen();
	}
	
	@Override
	public void onHide() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {

		// Starting from 29, the label reads 0 after 29 ticks; the 30th tick calls
		// AlertManager.hide and writes 0 again.
		if (remaining > 0) {
			remaining--;
		} else {
			AlertManager.hide();
		}
		
		timeView.setText(String.format(timeFormat, remaining));
	}
}

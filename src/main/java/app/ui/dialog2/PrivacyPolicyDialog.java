/*
 * Shows the privacy consent prompt, whose accept button stays disabled during a countdown held in
 * GameActivity.loadingStage. The constructor registers with the second ticker; each tick lowers
 * the count and shows it in the button label, and at zero sets the stage to -1 and enables the
 * button. Accepting stores ServerConfig.expireTime in shared preferences and starts the game;
 * declining exits. Two yellow ranges of the message are clickable and open the EULA or the privacy
 * page.
 */
package app.ui.dialog2;

import app.account.ui.EulaWindow;
import app.account.ui.PrivacyPolicyPage;
import app.battle.dialog.MessageDialog;
import app.net.ServerConfig;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class PrivacyPolicyDialog extends MessageDialog implements Observer{
	public PrivacyPolicyDialog(Context context) {
		super(context);
		setCancelText(R.string.S230);
		setOkText(R.string.nv01s904);
		okButton.setEnabled(GameActivity.loadingStage <= 0);
		setMessageRes(R.string.nv01s903);
		autoDismiss = false;
		SecondTicker.getInstance().registerObserver(EventCodes.PRIVACY_TICK, this);
	}

	@Override
	public void onHide() {
		// The tick observer is removed only once the countdown has finished at -1; hiding earlier
		// leaves it registered.
		if (GameActivity.loadingStage == -1) {
			SecondTicker.getInstance().unregisterObserver(EventCodes.PRIVACY_TICK);
		}
	}

	@Override
	public void onOkClicked() {
		SharedPreferences.Editor edit = activity.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).edit();
		// Written synchronously with commit before startGame runs.
		edit.putLong("time_stamp", ServerConfig.expireTime);
		edit.commit();
		activity.startGame();
	}

	@Override
	public void onCancelClicked() {
		activity.exitGame();
	}

	@Override
	public void setMessageRes(int resId) {
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		spanStr.append(activity.getString(resId));
		// Ranges 46–54 and 55–63 are fixed character offsets into the string resource, so the
		// clicks and colour land on the right words only if the resource text keeps those
		// positions.
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				EulaWindow eula = new EulaWindow(true);
				activity.windowManager.showWindow(eula);
				AlertManager.hide();
			}
		}, 46, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				PrivacyPolicyPage eula = new PrivacyPolicyPage(true);
				activity.windowManager.showWindow(eula);
				AlertManager.hide();
			}
		}, 55, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spanStr.setSpan(new ForegroundColorSpan(Color.YELLOW), 46, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spanStr.setSpan(new ForegroundColorSpan(Color.YELLOW), 55, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setText(spanStr);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (GameActivity.loadingStage > 0) {
			GameActivity.loadingStage--;
			// For example a stage of 3 becomes 2 and the label reads the accept text followed by
			// (2).
			okButton.setText(GameActivity.instance.getString(R.string.nv01s904) + "(" + GameActivity.loadingStage + ")");
		} else if (GameActivity.loadingStage != -1) {
			// At zero the stage becomes -1, so later ticks fall through both branches and do
			// nothing.
			GameActivity.loadingStage = -1;
			setOkText(R.string.nv01s904);
			okButton.setEnabled(true);
		}
	}
}

/*
 * Consent dialog shown before play. Its message holds three highlighted, tappable ranges that open
 * the EULA window, the privacy page and an external web page. Continue stays disabled while
 * GameActivity.loadingStage counts down. The constructor subscribes to the per-second ticker, and
 * update lowers the shared counter and relabels the button; once the counter reaches zero it marks
 * it -1 and enables the button. Continue stores ServerConfig.expireTime in preferences and starts
 * the game, and Cancel exits.
 */
package app.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.battle.dialog.MessageDialog;
import app.account.ui.EulaWindow;
import app.account.ui.PrivacyPolicyPage;
import app.net.ServerConfig;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

import java.util.Observable;
import java.util.Observer;

public class PrivacyPolicyDialog extends MessageDialog implements Observer {

	public PrivacyPolicyDialog(Context context) {
		super(context);
		setCancelText(R.string.cancel);
		setOkText(R.string.neo_continue);
		// A positive stage means the countdown is still running; a stage of 0 or -1 allows
		// Continue at once.
		okButton.setEnabled(GameActivity.loadingStage <= 0);
		setMessageRes(R.string.privacy_policy_message);
		autoDismiss = false;
		SecondTicker.getInstance().registerObserver(
				EventCodes.PRIVACY_TICK, this);
	}

	@Override
	public void onHide() {
		// The subscription is dropped only after the countdown has finished (-1). Hiding earlier
		// leaves this dialog registered with the ticker.
		if (GameActivity.loadingStage == -1)
			SecondTicker.getInstance().unregisterObserver(
					EventCodes.PRIVACY_TICK);
	}

	@Override
	public void onOkClicked() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"privacy_policy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The stored time_stamp is the server's expireTime, not the local clock.
		editor.putLong("time_stamp", ServerConfig.expireTime);
		editor.commit();
		activity.startGame();
	}

	@Override
	public void onCancelClicked() {
		activity.exitGame();
	}

	@Override
	public void setMessageRes(int resId) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(activity.getString(R.string.agreement_information));
		// Span bounds are fixed character offsets into agreement_information. If that string's
		// wording or translation changes, the links cover the wrong characters, and an offset past
		// its end makes setSpan throw.
		int policyLeft = 55;
		int eulaLeft = 46;
		int miLeft = 104;
		int policyRight = 63;
		int eulaRight = 54;
		int miRight = 116;
		// set click listener
		builder.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				EulaWindow eulaWindow = new EulaWindow(true);
				activity.windowManager.addWindow(eulaWindow);
				AlertManager.hide();
			}

		}, eulaLeft, eulaRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				PrivacyPolicyPage privacyPage = new PrivacyPolicyPage(true);
				activity.windowManager.addWindow(privacyPage);
				AlertManager.hide();
			}

		}, policyLeft, policyRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Uri uri = Uri.parse("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}

		}, miLeft, miRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(Color.YELLOW), eulaLeft,
				eulaRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.YELLOW), policyLeft,
				policyRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.YELLOW), miLeft,
				miRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed so that taps on the ClickableSpan ranges reach their
		// onClick methods.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setText(builder);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Runs on each ticker event. For example, stage 3 becomes 2 and the button reads the
		// continue text followed by (2).
		if (GameActivity.loadingStage > 0) {
			GameActivity.loadingStage--;
			String text = GameActivity.instance
					.getString(R.string.neo_continue)
					+ "("
					+ GameActivity.loadingStage + ")";
			okButton.setText(text);
		} else if (GameActivity.loadingStage == -1) {

		} else {
			// Zero has been reached: -1 makes later ticks do nothing and lets onHide unsubscribe.
			GameActivity.loadingStage = -1;
			setOkText(R.string.neo_continue);
			okButton.setEnabled(true);
		}
	}
}

/*
 * Wraps an inflated alert button layout. A click plays one of three sounds, hides the current
 * alert through AlertManager, then runs an optional callback. The sound type and callback are
 * plain fields read at click time, so setSoundAndCallback can change them after construction.
 */
package app.ui.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.game.action.SoundManager;

import com.belleria.war2victorylib.R;

public class AlertButton {

	public final Button button;
	public final ViewGroup container;
	public int soundType;
	public AlertCallback callback;

	public AlertButton(Context context, int resId) {
		// The layout is inflated without a parent. AlertManager adds the container returned by
		// getView to its button row.
		container = (ViewGroup) View.inflate(context, resId, null);
		button = (Button) container.findViewById(R.id.alert_button);
		// If the layout has no view with the alert_button id, no listener is attached and every
		// setter below does nothing.
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 0 and any unknown value play the default sound, 1 plays cancel and 2
					// plays buy.
					switch (soundType) {
					case 0:
						SoundManager.getInstance().playSound(R.raw.button_sound_default);
						break;
					case 1:
						SoundManager.getInstance().playSound(R.raw.button_sound_cancel);
						break;
					case 2:
						SoundManager.getInstance().playSound(R.raw.button_sound_buy);
						break;
					default:
						SoundManager.getInstance().playSound(R.raw.button_sound_default);
						break;
					}
					// Hiding comes before the callback because AlertManager drops show requests
					// while an alert is visible, so this order lets a callback open a follow-up
					// alert.
					AlertManager.hide();
					if (callback != null)
						callback.onClick();
				}
			});
		}
	}

	public View getView() {
		return container;
	}

	public void setTextResource(int textResourceId) {
		if (button != null)
			button.setText(textResourceId);
	}

	public void setText(CharSequence text) {
		if (button != null)
			button.setText(text);
	}

	public void setEnabled(boolean enable) {
		if (button != null)
			button.setEnabled(enable);
	}

	public void setSoundAndCallback(int soundType, AlertCallback callback) {
		this.soundType = soundType;
		this.callback = callback;
	}
}

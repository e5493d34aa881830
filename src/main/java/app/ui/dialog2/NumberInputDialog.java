/*
 * Collects a number from a numeric-only field and hands non-empty text to the listener on OK. A
 * text watcher clamps typed values to maxValue, which setMaxValue sets after construction; the
 * default -1 turns clamping off.
 */
package app.ui.dialog2;

import app.battle.dialog.MessageDialog;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class NumberInputDialog extends MessageDialog {

	public EditText inputField;
	public GameActivity.StringCallback listener;

	public NumberInputDialog(GameActivity.StringCallback listener) {
		super(GameActivity.instance);
		this.listener = listener;
		View layout = LayoutInflater.from(GameActivity.instance).inflate(R.layout.game_dialog_input_layout, null);
		inputField = (EditText) layout.findViewById(R.id.et_input);
		inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputField.clearFocus();
		inputField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The back key clears the field; returning false lets the back event keep its
					// normal handling.
					inputField.setText("");
				}
				return false;
			}
		});
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (maxValue == -1) {
					return;
				}
				String countText = s.toString();
				// Empty text or digits beyond int range throw here and are left as typed, without
				// clamping.
				try {
					// With maxValue 50, typing 75 replaces the text with 50; that setText fires
					// onTextChanged again, where 50 is not above the maximum, so it stops.
					int value = Integer.parseInt(countText);
					if (value > maxValue) {
						inputField.setText(Integer.toString(maxValue));
					}
				} catch (Exception ex) {
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		contentView = layout;
		title = GameActivity.instance.getString(R.string.nv01s125);
	}

	@Override
	public void onOkClicked() {
		String content = inputField.getText().toString();
		if (listener != null && !TextUtils.isEmpty(content)) {
			listener.onResult(content);
		}
	}

	/**
	 * -1 means no upper limit; any other value is the largest accepted number.
	 */
	public int maxValue = -1;
	
	public void setMaxValue(int maxValue){
		this.maxValue = maxValue;
	}
}

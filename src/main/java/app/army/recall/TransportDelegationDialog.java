/*
 * A settings window with two seek bars: count, from 1 to 99, and step, from 1 to 24. Both bars
 * start from the parent dialog's warningCount and spareCount. Each input button opens a
 * NumberInputDialog whose result moves its bar. The bottom view shows the count times 1000. Its
 * apply button copies both raw progress values back to the parent, refreshes it and returns to the
 * previous window.
 */
package app.army.recall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog2.NumberInputDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

/**
 * Settings window for transport delegation: sets the count and step values
 * stored on the parent dialog.
 */
public class TransportDelegationDialog extends SingleScrollWindow {

	public ImageView countInputButton;
	public ImageView stepInputButton;
	/**
	 * Stays null until createScrollContent builds it; the input-button listener checks for that
	 * null.
	 */
	public GameSeekBar countSeekBar;
	/**
	 * Built with the range 1 to 24; its progress becomes the parent's spareCount on apply.
	 */
	public GameSeekBar stepSeekBar;
	public TextView countText;
	/**
	 * The parent dialog: its two fields supply the starting bar positions and receive the values
	 * on apply.
	 */
	public final ExpeditionDialog delegation;

	public TransportDelegationDialog(ExpeditionDialog delegation) {
		super(GameActivity.instance, delegation);
		this.delegation = delegation;
		setTitleRes(R.string.S50354);
  }

	/** {@inheritDoc} */
	@Override
	public View createBottomView() {
		View v = View.inflate(activity, R.layout.delegation_bottom_layout, null);
		countText = (TextView) v.findViewById(R.id.text_count);
		// countSeekBar must already exist when this runs, so createScrollContent() has to run
		// first. The value is shown in thousands: progress 5 shows 5000, and 0 shows 1000.
		countText.setText(Long.toString(countSeekBar.getProgress() == 0 ? 1000 : countSeekBar.getProgress() * 1000));

		Button applyBtn = (Button) v.findViewById(R.id.delegation_apply);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				// The raw progress is stored, not the thousands shown, so a displayed 5000 is
				// saved as 5.
				delegation.warningCount = countSeekBar.getProgress();
				delegation.spareCount = stepSeekBar.getProgress();
				// Both fields are written before this call, so the parent sees the new values.
				delegation.updateAutoTransportVisibility();
				baseWindow.goBack();
			}
		});

		return v;
	}

	/** {@inheritDoc} */
	@Override
	public void onHide() {
	}

	/** {@inheritDoc} */
	@Override
	public void onRemove() {
	}

	/** {@inheritDoc} */
	@Override
	public void onDeselected() {
	}

	/** {@inheritDoc} */
	@Override
	public void onSelected() {
	}

	/** {@inheritDoc} */
	@Override
	public void onRefresh() {
	}

	
	/** {@inheritDoc} */
	@Override
	public View createScrollContent() {
		final String countLabel = activity.getString(R.string.S50357);
		final String stepLabel = activity.getString(R.string.S50359);
		
		ViewGroup window = (ViewGroup) View.inflate(activity, R.layout.autotransportation_layout, null);
		ViewGroup countSeekBarLayout = (ViewGroup) window.findViewById(R.id.count_seekbar_layout);
		ViewGroup stepSeekBarLayout = (ViewGroup) window.findViewById(R.id.step_seekbar_layout);
		
		countInputButton = (ImageView) window.findViewById(R.id.count_input_button_steel);
		stepInputButton = (ImageView) window.findViewById(R.id.step_input_button_steel);
		countInputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 1);
				// The seek bars are created further down in createScrollContent(), after these
				// listeners are attached.
				if (countSeekBar != null) {
					AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback() {   
				    	  @Override
				    	  public void onResult(String data) {
				    		  try {
				    			  // Non-numeric or null input makes this line throw, and the catch
				    			  // then sets the bar's maximum instead; for example, "abc" gives
				    			  // 99.
				    			  countSeekBar.setProgress(Integer.parseInt(data.trim()));
							} catch (Exception ex) {
								countSeekBar.setProgress(countSeekBar.getMax());
							}
				    	  }
				    } )); 
				}
			}
		});
		
		stepInputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 1);
				if (stepSeekBar != null) {
					AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback() {   
				    	  @Override
				    	  public void onResult(String data) {
				    		  try {
				    			  stepSeekBar.setProgress(Integer.parseInt(data.trim()));
							} catch (Exception ex) {
								// The same fallback as the count input: unparsable text sets the
								// maximum, 24.
								stepSeekBar.setProgress(stepSeekBar.getMax());
							}
				    	  }
				    } )); 
				}
			}
		});
		
		TextView introText = (TextView)window.findViewById(R.id.panel_introduction_text); 
		introText.setText(R.string.S50360);
     
		// The arguments 1 and 99 give the bar's range. Each change rewrites the right label and,
		// once countText exists, the thousands text; position 7 shows 7000.
		countSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
			@Override
			public void onValueChanged(long position) {
				countSeekBar.setRightLabel2Text(String.format(countLabel, position));
				
				// createBottomView sets countText after this method has run, so earlier value
				// changes skip the thousands text.
				if (countText == null) {
					return;
				}
				countText.setText(Long.toString(position * 1000));
			}
			@Override
			public void onTrackingStopped(SeekBar seekBar) {
			}
		}, 1, 99);
		countSeekBar.hideInputButton();
		// The label starts at 1 until the saved value is applied at the end of this method.
		countSeekBar.setRightLabel2Text(String.format(countLabel, 1));
		countSeekBarLayout.addView(countSeekBar);
		
		stepSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
			@Override
			public void onValueChanged(long position) {
				stepSeekBar.setRightLabel2Text(String.format(stepLabel, position));
			}
			
			@Override
			public void onTrackingStopped(SeekBar seekBar) {
				
			}
		}, 1, 24);
		stepSeekBar.hideInputButton();
		stepSeekBar.setRightLabel2Text(String.format(stepLabel, 1));
		stepSeekBarLayout.addView(stepSeekBar);
	
		// The saved values are restored only after both bars are built, their listeners attached
		// and the bars added to their layouts.
		countSeekBar.setProgress(delegation.warningCount);
		stepSeekBar.setProgress(delegation.spareCount);
		return window;
	}

}

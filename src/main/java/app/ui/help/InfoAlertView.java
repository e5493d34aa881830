/*
 * Alert content with scrollable text and two buttons: confirming executes a MarchRetryStep, and
 * cancelling does nothing unless a subclass overrides onCancel. The constructor inflates the
 * layout and sets colour, title and text. It then calls setupButtons, which creates both buttons
 * and has addButtons append them.
 */
package app.ui.help;

import app.battle.step.MarchRetryStep;
import app.ui.alert.AlertButton;
import app.ui.alert.AlertCallback;
import app.ui.alert.AlertContent;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class InfoAlertView extends AlertContent
{
	public final TextView textView;
	public final Context context;
	public AlertButton cancelButton;
	public AlertButton yellowButton;

	/**
	 * Appends the yellow button first and the cancel button second; both must already exist, which
	 * is why this runs at the end of setupButtons.
	 */
	public void addButtons()
	{
		buttons.add(yellowButton);
		buttons.add(cancelButton);
	}

	public void setupButtons()
	{
		yellowButton = new AlertButton(context, R.layout.alert_button_yellow);
		yellowButton.setTextResource(R.string.G001502);
		yellowButton.setSoundAndCallback(0, new AlertCallback() {
			@Override
			public void onClick()
			{
				onConfirm();
			}
		});
		
		cancelButton = new AlertButton(context, R.layout.alert_button);
		cancelButton.setTextResource(R.string.S470);
		cancelButton.setSoundAndCallback(1, new AlertCallback() {

			@Override
			public void onClick()
			{
				onCancel();
			}
		});
		
		addButtons();
	}

	public void onConfirm() {
		new MarchRetryStep(1).execute();
	}

	public void onCancel() {
	}

	public void setText(int resid)
	{
		this.textView.setText(resid);
	}

	public void setTextColor(int color)
	{
		this.textView.setTextColor(color);
	}

	public InfoAlertView(Context ctx)
	{
		// The list is created before setupButtons runs, because addButtons appends to it.
		buttons = new ArrayList<AlertButton>();
		context = ctx;
		contentView = View.inflate(ctx, R.layout.alert_infoalert_content, null);
		textView = (TextView) this.contentView.findViewById(R.id.infoalert_text);
		// Lets text longer than the view scroll inside the TextView.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		Resources resources = ctx.getResources();
		setTextColor(resources.getColor(R.color.text_content));
		setTitle(ctx.getString(R.string.nv01s181));
		setText(R.string.nv01s182);
		setupButtons();
	}
}

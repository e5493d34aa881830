/*
 * Builds the right-hand panel of a speed-up dialog: a help area with icon, title, content and a
 * help button, above a list whose SpeedAdapter gets the inherited start and finish times.
 * Subclasses fill the help area through showShortHelp or showLongHelp and decide what the help
 * button does through onHelpAction.
 */
package app.ui.help;

import app.game.action.SoundPlayer;
import app.ui.base.BuildingSpeedPanel;
import app.ui.dialog.TabWindow;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victorylib.R;

public abstract class HelpDialog extends BuildingSpeedPanel
{
	public ImageView helpIcon;
	public TextView helpTitle;
	public TextView helpContent;
	public ImageButton helpButton;
	public boolean isLongContent = false;
	
	public HelpDialog(String name, long remaining, long total, TabWindow parent)
	{
		super(name, remaining, total, parent);
	}

	@Override
	public View createRightView()
	{
		// The help widgets are looked up before showShortHelp or showLongHelp runs, so the
		// subclass can already fill helpIcon, helpTitle and helpContent.
		View view = View.inflate(activity, R.layout.building_speed_help_right_layout, null);
		
		helpIcon = (ImageView)view.findViewById(R.id.help_icon);
		helpTitle = (TextView)view.findViewById(R.id.help_title);
		helpContent = (TextView)view.findViewById(R.id.help_content);
		
		helpButton = (ImageButton)view.findViewById(R.id.help_button);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte) 1);
				onHelpAction();
			}
		});
		
		// more than five minutes remaining
		isLongContent = startTime > 300000;
		if (isLongContent) {
			showShortHelp();
		} else {
			showLongHelp();
		}

		// The inherited stretched flag is applied before it is set to true, so only a build made
		// while it is still false gets an unstretched list, and every later build is stretched.
		listView = (NoScrollListView)view.findViewById(R.id.list_view);
		listView.setStretched(stretched);
		stretched = true;

		adapter = new SpeedAdapter(activity);
		adapter.enableSelection(2);

		adapter.setTimes(startTime, finishTime);
		listView.setAdapter(adapter);

		return view;
	}

	public ImageButton getHelpButton() {
		return helpButton;
	}
	
	/**
	 * Runs the same handler as the help button, but without the button's click sound.
	 */
	public void performHelpAction()
	{
		onHelpAction();
	}
	
	public abstract void showShortHelp();
	public abstract void showLongHelp();
	public abstract void onHelpAction();
}

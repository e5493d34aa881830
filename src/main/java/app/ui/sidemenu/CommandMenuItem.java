/*
 * Side-menu entry that opens the settings window, created with a null argument, through the
 * activity's window manager. Unlike several other entries, it does not close the open windows
 * first.
 */
package app.ui.sidemenu;

import app.account.ui.SettingWindow;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CommandMenuItem extends MenuItem {

	public Context context;
	/**
	 * Static: it holds the index most recently passed to setIndex on any instance.
	 */
	public static int menuIndex;

	public CommandMenuItem(Context context) {
		super(context, 1, false);
		this.context = context;
		this.setText(R.string.S10025);
		this.setIcon(R.drawable.rb10);
	}

	@Override
	public void onSelected() {
		SettingWindow window = new SettingWindow(null);
        GameActivity.instance.windowManager.showWindow(window);
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}
}

/*
 * Side-menu entry that closes all windows, sets the event model's state to 0, and then sends that
 * model's reward request.
 */
package app.ui.sidemenu;

import app.engine.state.ModelHolder;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ResetMenuItem extends MenuItem {
	public static int menuIndex;
	public ResetMenuItem(Context c) {
		super(c, 1, false);
		this.setText(R.string.S10017);
		this.setIcon(R.drawable.rb5);
	}

	@Override
	public void onSelected() {
        GameActivity.instance.windowManager.closeAllWindows();
		// The state is set before the request is sent, so the request runs after the model is
		// already at state 0.
		ModelHolder.getInstance().getEventModel().setState(0);
		ModelHolder.getInstance().getEventModel().sendRewardRequest(); 
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}
}

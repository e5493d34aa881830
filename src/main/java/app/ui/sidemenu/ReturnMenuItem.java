/*
 * Side-menu entry that calls start on the battle model from ModelHolder. It leaves open windows as
 * they are.
 */
package app.ui.sidemenu;

import app.engine.state.ModelHolder;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class ReturnMenuItem extends MenuItem {
	/**
	 * Static: it holds the index last passed to setIndex on any instance.
	 */
	public static int menuIndex;
	public ReturnMenuItem(Context c) {
		super(c, 1, false);
		this.setText(R.string.S10021);
		this.setIcon(R.drawable.rb9);
	}

	@Override
	public void onSelected() {
		ModelHolder.getInstance().getBattleModel().start();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}
}

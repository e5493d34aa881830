/*
 * Base for what an alert shows. AlertManager reads these public fields to fill in the title, body,
 * buttons and size, and calls onShow and onHide around display. When contentView is null,
 * customView is shown instead.
 */
package app.ui.alert;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public abstract class AlertContent {
	public boolean hasCloseButton;
	public View contentView;
	public String title = "";
	public ArrayList<AlertButton> buttons;
	public GameActivity activity;
	public boolean autoDismiss;
	public AlertSize size;
	public boolean titleLeftAligned;
	public View customView;

	/**
	 * Returning true makes AlertManager.dismiss leave the alert on screen.
	 */
	public boolean keepOpen() {
		return false;
	}

	public View getContentView() {
		return contentView;
	}

	public AlertContent() {
		// GameActivity.instance must already be set before any content is built.
		activity = GameActivity.instance;
		size = AlertSize.Smal;
		title = activity.getString(R.string.nv01s023);
		autoDismiss = true;
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public enum AlertSize {
		Smal, Middle, Large, FullScreen
	};

	public void setSize(AlertSize size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

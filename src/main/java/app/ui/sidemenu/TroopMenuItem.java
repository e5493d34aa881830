/*
 * Side-menu entry for mail. Selecting it shows the loading view and starts MailRewardFlow. When
 * the flow calls back, showDetailPanel hides the loading view and opens a MailWindow on tab 0. The
 * item also listens on dispatcher channel 1 and highlights itself with the building level of each
 * event.
 */
package app.ui.sidemenu;

import app.mail.window.MailRewardFlow;
import app.mail.window.MailWindow;
import app.ui.dialog.TabWindow2;
import app.ui.menu.SelectionListener;
import app.net.building.BuildingInfo;
import app.core.MessageDispatcher;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 邮件菜单入口
 */
public class TroopMenuItem extends MenuItem implements MessageDispatcher.Listener {
	public static int menuIndex;
	public TroopMenuItem(Context c) {
		super(c, 0, false);
		this.setText(R.string.S10023);
		this.setIcon(R.drawable.rb11);
	}

	@Override
	public void onSelected() {
		// The loading view is hidden only inside showDetailPanel, so it stays up until the flow
		// calls onFinish.
		GameActivity.instance.showLoading();
		new MailRewardFlow().start(new MailRewardFlow.FlowCallback() {
			@Override
			public void onFinish() {
				TroopMenuItem.selectIndex(TroopMenuItem.this, 0);
			}
		});
	}
	
	/**
	 * Static entry point used by the callback; it only forwards to the item's showDetailPanel.
	 */
	public static void selectIndex(TroopMenuItem item, int idx) {
		item.showDetailPanel(idx);
	}
	
	public final void showDetailPanel(int idx) {
		GameActivity.instance.hideLoading();
		// The window is created with a null argument, false and an empty string, then switched to
		// the requested tab before it is shown.
		TabWindow2 beachHeaderWindow = new MailWindow(null, false, ""); 
	    beachHeaderWindow.selectTab(idx); 
		GameActivity.instance.windowManager.showWindow(beachHeaderWindow);  
	}

	
	/**
	 * 设置菜单索引
	 * @param index 索引
	 */
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}

	@Override
	public void setMenuFlashListener(SelectionListener selectionListener) {
		super.setMenuFlashListener(selectionListener); 
		// Events on channel 1 reach onEvent only after this registration runs.
		MessageDispatcher.getInstance().addListener(1, this);
	}

	@Override
    public void onEvent(BuildingInfo buildingInfo) {
    	setSelectedWithLevel(true, buildingInfo.level); 
    }

}

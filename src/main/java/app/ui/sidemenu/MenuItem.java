/*
 * Base class for side-menu entries. Once the view is inflated, it installs one click handler,
 * which clears the item's highlight, collapses the shared menu through MenuManager, and then calls
 * the subclass's onSelected. Subclasses supply only their action and their own setup.
 */
package app.ui.sidemenu;

import app.ui.menu.MenuItemView;

import android.content.Context;
import android.view.View;

public abstract class MenuItem extends MenuItemView {

    public MenuItem(Context context, int menuFrame, boolean click) {
		super(context, menuFrame, click);
	}
    
    @Override
    public void onLayoutReady() {
		super.onLayoutReady();
	}

    public abstract void onSelected();
    
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// 添加点击监听
		setOnMenuItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The highlight is cleared and the menu collapsed before onSelected runs, so an
				// action that opens a window starts from a closed menu. MenuManager must already
				// have an instance, or the collapse call fails.
				setSelectedWithLevel(false, 0);
				MenuManager.getInstance().collapse();
				onSelected();
			}
		});
	}
}

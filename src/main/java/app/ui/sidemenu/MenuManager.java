/*
 * Holds a single shared MenuManager that forwards expand, collapse, open, item lookup and
 * visibility calls to one SimpleAnimMenu. getOrCreate sets up the shared instance, and getInstance
 * only reads it. Menu items reach the menu through getInstance when clicked.
 */
package app.ui.sidemenu;

import app.ui.menu.MenuItemView;

import android.view.View;
import android.widget.ImageButton;

import com.belleria.war2victory.layout.view.SimpleAnimMenu;

/**
 * 菜单管理 
 */
public final class MenuManager {
	public SimpleAnimMenu menu;
	/**
	 * Stays null until getOrCreate receives a non-null menu; building one through the public
	 * constructor does not set it.
	 */
	public static MenuManager instance;

	public MenuManager(SimpleAnimMenu menu) {
		this.menu = menu;
	}

	public static MenuManager getInstance() {
		return instance;
	}

	/**
	 * A null menu returns the current instance unchanged, which may be null. Only the first
	 * non-null menu creates the instance; later menus are ignored and the existing instance is
	 * returned.
	 */
	public static MenuManager getOrCreate(SimpleAnimMenu menu) {
		if (menu == null)
			return instance;
		if (instance == null)
			instance = new MenuManager(menu);
		return instance;
	}

	public void addItem(MenuItem item) {
		menu.addItem(item);
	}
	
	public void expand() {
		menu.resetItems(); 
	}
	
	public void collapse() {
		menu.close(); 
	}

	public MenuItemView getItem(int index) {
		return menu.getItem(index);
	}
	
	public ImageButton getMenuButton() {
		return menu.getMenuButton();
	}

	public boolean isExpanded() {
		return menu.isOpened();
	}

	public boolean isAnimating() {
		return menu.isAnimating();
	}

	public void toggle() {
		menu.open();
	}

	public void setVisible(boolean visible) {
		// INVISIBLE, not GONE, so the menu keeps its layout space while hidden.
		menu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}

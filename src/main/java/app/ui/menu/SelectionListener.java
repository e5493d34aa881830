package app.ui.menu;

/**
 * 选择对象监听器
 */
public interface SelectionListener {
	
	/**
	 * 当用户选中某个子项时调用
	 *
	 * @param src 被选中的对象
	 * @param id 被选中的ID
	 */
	void onSelected(MenuItemView src, int id);
}

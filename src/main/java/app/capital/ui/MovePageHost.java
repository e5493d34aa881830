/*
 * Receiver used by `MoveCommand` in host mode: `refresh` for state code 1, `showMessage` for every
 * other outcome.
 */
package app.capital.ui;

/**
 * 迁移页面宿主接口：刷新页面与展示消息。
 */
public interface MovePageHost {
	void refresh();
	void showMessage(String str);
}

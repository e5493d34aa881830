/*
 * Receives the outcome of an item selection as `MoveSelectCommand` reports it: the selected item,
 * or an error text.
 */
package app.capital.ui;

import app.net.packet.AlarmItem;

/**
 * 迁移列表项选择结果的监听器。
 */
public interface MoveItemListener {
	/** 选择失败时回调错误信息。 */
	void onError(String message);
	void onSelect(AlarmItem item);
}

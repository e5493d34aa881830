/*
 * Adds a `reloadPage` method to the `Refreshable` contract.
 */
package app.capital.ui;

import app.engine.state.Refreshable;

/**
 * 迁移模块的可刷新接口。
 */
public interface MoveRefreshable extends Refreshable {
	void reloadPage(); 
}

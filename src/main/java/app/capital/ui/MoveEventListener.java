/*
 * Declares two callbacks: one carrying a warning text and one signalling completion.
 */
package app.capital.ui;

/**
 * 迁移事件监听接口。
 */
public interface MoveEventListener {
	void onWarning(String warning);
	void onFinish();
}

/*
 * Callback that receives each timer tick with the period in milliseconds.
 */
package app.timer.ticker;

public interface TickListener {
	void onTick(int ms);
}

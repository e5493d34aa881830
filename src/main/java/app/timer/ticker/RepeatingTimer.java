/*
 * Calls a TickListener every periodMillis, with the first call at once, from a daemon
 * java.util.Timer. The running flag makes repeated start or stop calls do nothing, and each start
 * builds a fresh Timer and task because a cancelled Timer cannot be reused. Unless runOnTimer is
 * set, a tick is posted through a Handler, so onTick runs on the Looper thread that built this
 * object.
 */
package app.timer.ticker;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {
	public int periodMillis;
	public Timer timer;
	public TickTask task;
	public TickListener listener;
	public boolean running = false;
	public boolean runOnTimer;
	public TickHandler handler;

	public RepeatingTimer(int periodMillis, TickListener listener) {
		this(periodMillis, listener, false);
	}

	public RepeatingTimer(int periodMillis, TickListener listener,
			boolean runOnTimer) {
		this.periodMillis = periodMillis;
		this.listener = listener;
		this.runOnTimer = runOnTimer;
		this.handler = new TickHandler();
	}

	public void start() {
		if (running)
			return;
		running = true;
		task = new TickTask();
		timer = new Timer(true);
		timer.schedule(task, 0L, periodMillis);
	}

	public void stop() {
		if (!running)
			return;
		running = false;
		timer.cancel();
		task.cancel();
		timer = null;
		task = null;
	}

	public class TickTask extends TimerTask {

		@Override
		public void run() {
			if (runOnTimer)
				listener.onTick(periodMillis);
			else
				handler.sendEmptyMessage(1);
		}

	}

	public class TickHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			listener.onTick(periodMillis);
		}
	}
}

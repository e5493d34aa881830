/*
 * Sends payment Commands over HTTP on a cached thread pool and hands each finished Command back
 * through a Handler. execute checks the command, wraps the callback in a ResultHandler and queues
 * a CommandTask. The task requests baseUrl plus the command's path, then either sets a failure
 * code or parses the reply. It sends the command as message 1348 to the ResultHandler, which calls
 * the callback on that handler's thread. One shared instance is created lazily under a lock.
 */
package app.pay.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.pay.core.http.HttpResult;
import app.pay.core.http.HttpUtil;
import app.pay.core.model.Command;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CommandExecutor {

	public ExecutorService executor;
	public static CommandExecutor instance;
	public static Object lock = new Object();
	/**
	 * Read once, in the constructor, so overrideBaseUrl must be set before the first getInstance
	 * call.
	 */
	public String baseUrl;
	/** Set from the start intent to point payments at another host. */
	public static String overrideBaseUrl;

	public static CommandExecutor getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new CommandExecutor();
			}
		}
		return instance;
	}

	/**
	 * The ResultHandler is built on the calling thread, so the caller needs a thread with a
	 * Looper, and the callback runs there.
	 */
	public final void execute(final CommandCallback listener, final Command command) {
		Objects.requireNonNull(command, "Command NOT BE NULL!");
		if (TextUtils.isEmpty(command.getUrl()))
			throw new NullPointerException("Command Url NOT BE NULL!");
		ResultHandler rs = new ResultHandler(listener);
		executor.execute(new CommandTask(command, rs));
	}

	public CommandExecutor() {
		executor = Executors.newCachedThreadPool();
		baseUrl = overrideBaseUrl != null ? overrideBaseUrl : "https://payment.gamestudio.example";
	}

	public class CommandTask implements Runnable {
		public Command command;
		public Handler resultHandler;

		public CommandTask(Command command, Handler resultHandler) {
			super();
			this.command = command;
			this.resultHandler = resultHandler;
		}

		public final Command sendRequest(Command command) {
			try {
				String url = baseUrl + command.getUrl();
				JSONObject jobject = command.toJson();
				HttpResult result = null;
				// A command with no JSON body is fetched with GET; otherwise its JSON is sent as
				// the single form field "protocol".
				if (jobject == null) {
					result = HttpUtil.get(url);
				} else {
					result = HttpUtil.post(url, new BasicNameValuePair("protocol", jobject.toString()));
				}
				if (result == null || result.getStatusCode() != 200) {
					// -999 marks transport failure: no result, a non-200 status, or any exception,
					// including one thrown by parseResponse.
					command.resultCode = -999;
				} else {
					command.parseResponse(result.getBody());
				}
			} catch (Exception e) {
				Log.i("GamePayPlugin", e.toString());
				command.resultCode = -999;
			}
			return command;
		}

		@Override
		public void run() {
			if (command == null || resultHandler == null) {
				return;
			}
			long start = SystemClock.uptimeMillis();
			command = sendRequest(command);
			long used = SystemClock.uptimeMillis() - start;
			Log.i("GamePayPlugin", "connect used time :" + used + "ms");
			// 1348 is the only what value ResultHandler acts on.
			Message msg = resultHandler.obtainMessage(1348, command);
			resultHandler.sendMessage(msg);
		}

	}

	public class ResultHandler extends Handler {
		public CommandCallback callback;

		public ResultHandler(CommandCallback callback) {
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1348) {
				Command command = (Command) msg.obj;
				if (callback != null)
					callback.onResult(command);
			}
		}
	}
}

/*
 * Runs form POSTs off the calling thread and hands the results back through an Android Handler.
 * execute creates the ResultHandler on the calling thread, so that thread needs a Looper. It wraps
 * the handler in a RequestTask and submits the task to a shared cached pool. The task sends
 * message 1 carrying the HttpResponseData, or 0 when postForm returned null. handleMessage
 * forwards only message 1, so the callback never hears about a transport failure.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.callback.ResponseCallback;
import app.net.data.DataCollection;
import app.net.http.HttpClientHelper;
import app.net.http.HttpResponseData;

public class RequestExecutor
{
	public static ExecutorService executor;
	public static class RequestTask implements Runnable
	{
		public ResultHandler resultHandler;
		public DataCollection dataCollection;
		
		public RequestTask(DataCollection dataCollection, ResultHandler handler)
		{
			// Validation runs on the caller's thread, so a null collection or an empty URL throws
			// from execute itself instead of on a worker.
			if(dataCollection == null)
				throw new NullPointerException("DataCollection CAN NOT be null!");
			
			else if(TextUtils.isEmpty(dataCollection.getUrl()))
				throw new NullPointerException("DataCollection's url CAN NOT be empty!");
			
			this.dataCollection = dataCollection;
			this.resultHandler = handler;
		}
		
		@Override
		public void run()
		{
			HttpResponseData data = HttpClientHelper.postForm(dataCollection.getUrl(),  dataCollection.getParams());
			if(resultHandler != null)
			{
				Message msg;
				if(data != null)
					msg = resultHandler.obtainMessage(1, data);
				else
					msg = resultHandler.obtainMessage(0);
				
				resultHandler.sendMessage(msg);
			}
		}
	}
	
	public static class ResultHandler extends Handler
	{
		public ResponseCallback callback;
		
		public ResultHandler(ResponseCallback callback)
		{
			this.callback = callback;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				if(callback == null)
					return;
				
				HttpResponseData data = (HttpResponseData)msg.obj;
				callback.onResult(data.getStatusCode(), data.getBody());
			}
		}
	}
	
	public static void execute(DataCollection dataCollection, ResponseCallback callback)
	{
		ResultHandler handler = new ResultHandler(callback);
		RequestTask task = new RequestTask(dataCollection, handler);
		runAsync(task);
	}
	
	public static void runAsync(Runnable task)
	{
		if(task == null)
			return;
		
		// Created on first use; a cached pool reuses idle threads and adds new ones when all are
		// busy.
		if(executor == null)
			executor = Executors.newCachedThreadPool();
		
		executor.execute(task);
	}
}

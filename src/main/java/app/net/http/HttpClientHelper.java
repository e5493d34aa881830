/*
 * Sends URL-encoded form POSTs through one shared Apache HttpClient that is built on first use.
 * Its thread-safe connection manager lets several worker threads post at once. postForm encodes
 * the parameters as UTF-8 and executes the request. It then packs the status code into an
 * HttpResponseData, plus the body text for 200 replies only. It returns null for an empty URL or
 * when execute throws, so callers must treat null as a transport failure rather than an HTTP error
 * status.
 */
package app.net.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper
{
	/**
	 * Guards the one-time creation of client in getClient.
	 */
	public static final Object lock = new Object();
	public static HttpClient client;
	
	public static HttpClient getClient()
	{
		// Double-checked creation: the outer test skips locking once client exists. The inner test
		// stops a second thread that also saw null from building another client.
		if(client == null)
		{
			synchronized (lock)
			{
				if(client == null)
				{
					BasicHttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "UTF-8");
					HttpProtocolParams.setUseExpectContinue(params, false);
					// Waiting for a pooled connection gives up after 2000 ms, and at most 200
					// connections are open in total.
					ConnManagerParams.setTimeout(params, 2000L);
					ConnManagerParams.setMaxTotalConnections(params, 200);
					// Connecting may take up to 30000 ms, while each socket read waits at most
					// 6000 ms for data.
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					HttpConnectionParams.setSoTimeout(params, 6000);
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
					ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
					client = new DefaultHttpClient(clientConnectionManager, params);					
				}				
			}
		}		
		return client;
	}
	
	public static HttpResponseData postForm(String url, ArrayList<BasicNameValuePair> params)
	{
		if(TextUtils.isEmpty(url))
			return null;
		 
		HttpPost post = new HttpPost(url);		
		// Null params sends the POST with no entity, and null entries inside the list are skipped
		// rather than encoded.
		if(params != null)
		{
			BasicNameValuePair param = null;
			List<NameValuePair> entityParams = new ArrayList<NameValuePair>();
			 
			int length = params.size();
			for(int i=0; i<length; i++)
			{
				param = params.get(i);
				if(param != null)
					entityParams.add(param);
			}
			
			try
			{
				// If UTF-8 encoding fails, the exception is only printed and the POST still goes
				// out without an entity.
				post.setEntity(new UrlEncodedFormEntity(entityParams, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		HttpResponse response = null;
		try
		{
			// Any failure during execute, whether I/O or protocol, makes postForm return null.
			// RequestExecutor turns that into a message with what 0.
			response = getClient().execute(post);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		if(response != null)
		{
			StatusLine statusLine = response.getStatusLine();			
			HttpResponseData data = new HttpResponseData();
			data.setStatusCode(statusLine.getStatusCode());
			
			// For a non-200 status the entity is discarded unread, so body stays null.
			if(statusLine.getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null)
			{
				try
				{
					response.getEntity().consumeContent();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			if(statusLine.getStatusCode() == HttpStatus.SC_OK)
			{
				HttpEntity entity = response.getEntity();
				if(entity != null)
				{
					try
					{
						// Reads the whole body into a String. A read failure leaves body null, but
						// the status code is still returned.
						data.setBody(EntityUtils.toString(entity));
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}				
			}
			
			return data;
		}
		return null;
	}
}

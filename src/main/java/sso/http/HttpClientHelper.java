/*
 * Sends form-encoded POST requests over one lazily built, static Apache HttpClient and returns the
 * response body as bytes. post checks its arguments, wraps the body and runs it through
 * getHttpClient. It turns null input, transport failures and non-200 statuses into
 * ConnectException, and failures while reading the body into NetworkException. When execute fails,
 * releaseConnection aborts the request and shuts the shared connection manager down. It also
 * clears the static client, so the next getHttpClient call builds a fresh one, and every instance
 * uses that same client through the static field.
 */
package sso.http;

import sso.constants.AppSettings;
import sso.constants.SsoConstants;
import sso.exception.NetworkException;

import app.account.util.AccountLog;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

    /**
     * Shared by every instance. It is null until the first getHttpClient call, and null again
     * after shutdownConnections.
     */
    public static DefaultHttpClient httpClient;

    public static String logTag = "NetTransmission";

    /**
     * Returns null, not an empty array, when execute yields no response or a 200 response carries
     * no entity, so callers must check for null.
     */
    public byte[] post(final String uri, final String parameter) throws ConnectException, NetworkException {
        if (uri == null) {
            if (AppSettings.debug) {
                Log.e("http", "Error, http post uri is NULL!");
            }
            throw new ConnectException("Error, http post uri is NULL!");
        }

        if (parameter == null) {
            if (AppSettings.debug) {
                Log.e("http", "Error, http post params is NULL!");
            }
            throw new ConnectException("Error, http post params is NULL!");
        }

        if (AppSettings.debug) {
            Log.i("http", "url == " + uri);
            // only the size is logged, the body may hold credentials
            Log.i("http", "params length == " + parameter.length());
        }

        // Encoding or argument errors from building the entity are reported as ConnectException,
        // the same type used for transport failures.
        StringEntity se = null;
        try {
            se = new StringEntity(parameter);
            // Replaces the entity's default content type so the server reads the body as a
            // URL-encoded form.
            se.setContentType(SsoConstants.contentTypeForm);
        } catch (final UnsupportedEncodingException e) {
            throw new ConnectException(e.toString());
        } catch (IllegalArgumentException e) {
            throw new ConnectException(e.toString());
        }

        final HttpPost httpPost = new HttpPost(uri);
        httpPost.setEntity(se);

        if (AppSettings.debug) {
            Log.i("http", "URI == " + uri);
        }

        HttpResponse httpResponse;
        final HttpClient client = getHttpClient();

        // On a protocol or I/O failure, the request is aborted and the whole shared client is shut
        // down before the exception is rethrown. The next getHttpClient call then rebuilds the
        // client.
        try {
            httpResponse = client.execute(httpPost);
        } catch (ClientProtocolException e) {
            releaseConnection(httpPost);
            throw new ConnectException(e.toString());
        } catch (IOException e) {
            releaseConnection(httpPost);
            throw new ConnectException(e.toString());
        }

        byte[] data = null;

        if (httpResponse != null) {
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (AppSettings.debug) {
                AccountLog.logInfo(logTag, "statusCode == " + statusCode);
            }

            // Only status 200 counts as success. For any other code, such as 500, the body is
            // logged when it can be read, any read error is ignored, and ConnectException is
            // thrown.
            if (statusCode != 200) {
                try {
                    Log.i("http", EntityUtils.toString(httpResponse.getEntity()));
                } catch (Exception e) {

                }

                throw new ConnectException("http statusCode is not 200.");
            }

            // Reading the entity into a byte array consumes its content, which lets the pooled
            // connection be reused.
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                try {
                    data = EntityUtils.toByteArray(entity);
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
            }
        }
        return data;
    }

    /**
     * Creates the client on first use and returns that same client until shutdownConnections
     * clears it.
     */
    public final synchronized HttpClient getHttpClient() {
        if (httpClient == null) {

            final HttpParams params = new BasicHttpParams();
            if (AppSettings.debug) {
                Log.e("OOM", "getHttpClient() 被调用");
            }
            // Uses HTTP/1.1 with UTF-8 as the content charset. Expect: 100-continue is off, so the
            // body is sent without waiting for an interim reply.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, false);

            // 从连接池中取连接的超时时间
            ConnManagerParams.setTimeout(params, 3000);

            // 设置连接池的最大连接数
            ConnManagerParams.setMaxTotalConnections(params, 200);

            // 设置连接超时
            HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);


            // 设置socket超时
            HttpConnectionParams.setSoTimeout(params, 6 * 1000);

            // http uses plain sockets on port 80 and https uses the library's default SSL socket
            // factory on port 443. The thread-safe manager lets concurrent posts share one pool of
            // at most 200 connections.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ThreadSafeClientConnManager tsccm = new ThreadSafeClientConnManager(params, registry);

            // Create an HttpClient with the ThreadSafeClientConnManager.
            httpClient = new DefaultHttpClient(tsccm, params);

            // Retries a failed request up to 3 times, including requests whose body was already
            // fully sent.
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
        }

        return httpClient;
    }

    /**
     * 释放连接
     * @param httpPost
     */
    public final void releaseConnection(HttpPost httpPost) {

        // Aborting first frees the connection held by this request before the manager is shut
        // down.
        tryClearConnection(httpPost);

        shutdownConnections();

    }


    /**
     * 尝试清除链接
     * @param httpRequest
     */
    public final void tryClearConnection(HttpPost httpRequest) {

        if (AppSettings.debug) {
            Log.e("OOM", "tryToClearConn() has been called");
        }

        // Accepts null, and skips a request that has already been aborted.
        if (httpRequest != null && !httpRequest.isAborted()) {
            
            httpRequest.abort();
        }

        if (httpClient != null) {
            // Closes only the pooled connections whose keep-alive time has expired; live idle
            // connections stay in the pool.
            httpClient.getConnectionManager().closeExpiredConnections();
        }

    }

    /**
     * 关闭链接
     */
    public final void shutdownConnections() {

        if (AppSettings.debug) {
            Log.e("OOM", "shutDownConn() has been called");
        }

        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            // A shut-down manager cannot serve new requests, so clearing the field makes the next
            // getHttpClient call build a new client.
            httpClient = null;
        }

    }
}

/*
 * Opens one HttpURLConnection per call. get sends no body and post URL-encodes its pairs into a
 * form body. Both hand the connection to execute, which writes any body, reads the status and the
 * whole response text, then disconnects.
 */
package app.pay.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

/**
 * Plain GET and form POST for the payment server; the body is read as UTF-8 text.
 */
public class HttpUtil {

	public static HttpResult get(String url) throws IOException {
		return execute((HttpURLConnection) new URL(url).openConnection(), null);
	}

	public static HttpResult post(String url, BasicNameValuePair... params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair param : params) {
			// Pairs join with '&' and each name and value is encoded, so ("a","1 2") and ("b","x")
			// give "a=1+2&b=x"; no pairs give an empty form that is still sent as a body.
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return execute((HttpURLConnection) new URL(url).openConnection(), form.toString());
	}

	public static HttpResult execute(HttpURLConnection conn, String form) throws IOException {
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		try {
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			HttpResult result = new HttpResult();
			result.setStatusCode(conn.getResponseCode());
			// Statuses of 400 and up are read from the error stream, which may be null; the loop
			// below then leaves the body empty.
			InputStream in = result.getStatusCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			result.setBody(body.toString("UTF-8"));
			return result;
		} finally {
			conn.disconnect();
		}
	}
}

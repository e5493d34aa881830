/*
 * Describes one form POST: the target URL and its name-value parameters.
 */
package app.net.data;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public abstract class DataCollection
{
	public abstract String getUrl();
	public abstract ArrayList<BasicNameValuePair> getParams();
}

/*
 * Carries one crash report as seventeen text fields and posts them as a form to the url it was
 * given. getParams pairs each key with the value at the same index.
 */
package app.engine.core.net.request.data;

import app.net.data.DataCollection;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * A crash report, posted as a form to the url it was given.
 */
public class VoiceConfig extends DataCollection {

	public static final String[] KEYS = {"time", "crashThread", "crashMessage", "crashProgress",
			"stackTrace", "packageName", "versionCode", "versionName", "manufacturer",
			"modelNumber", "androidVersion", "apIVersion", "networkType", "resolution",
			"gameServerID", "userID", "playerID"};

	/**
	 * Kept in the same order as KEYS, because the constructor fills it from its arguments in that
	 * order. A new field has to go in at the same place in both arrays.
	 */
	public final String[] values;
	public final String url;

	public VoiceConfig(String time, String crashThread, String crashMessage,
			String crashProgress, String stackTrace, String packageName, String versionCode,
			String versionName, String manufacturer, String modelNumber, String androidVersion,
			String apiVersion, String networkType, String resolution, String gameServerId,
			String userId, String playerId, String url) {
		this.values = new String[] {time, crashThread, crashMessage, crashProgress, stackTrace,
				packageName, versionCode, versionName, manufacturer, modelNumber, androidVersion,
				apiVersion, networkType, resolution, gameServerId, userId, playerId};
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Builds one name-value pair per key, in KEYS order. A null argument goes in as a null value.
	 */
	@Override
	public ArrayList<BasicNameValuePair> getParams() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < KEYS.length; i++) {
			params.add(new BasicNameValuePair(KEYS[i], values[i]));
		}
		return params;
	}
}

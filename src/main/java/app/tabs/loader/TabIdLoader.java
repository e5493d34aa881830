/*
 * Fetches an XML config over HTTP POST on a background executor, reads integer ids from the ids
 * attribute of tabid elements, and publishes them in the static tabIds field. requestTabIds chains
 * openConfigStream, parseStream and setTabIds. Any exception on that path stores an empty list
 * instead, so a finished request always leaves a list behind.
 */
package app.tabs.loader;

import app.image.BackgroundExecutor;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TabIdLoader {

	/**
	 * Replaced wholesale by setTabIds and never appended to.
	 */
	public static ArrayList<Integer> tabIds;
	/**
	 * Where the XML config is fetched from; GameActivity.parseTestIntent may point it elsewhere.
	 */
	public static String configUrl = "http://config.example/android.xml";

	public static ArrayList setTabIds(ArrayList ids) {
		TabIdLoader.tabIds = ids;
		return ids;
	}

	public static ArrayList parseStream(TabIdLoader loader, InputStream is) throws IOException, XmlPullParserException {
		return loader.parseTabIds(is);
	}

	/**
	 * The ids attribute of each tabid start tag is buffered in datastr and split at the matching
	 * end tag, so ids="3,17,42" yields [3, 17, 42]. A tabid with no ids attribute appends the text
	 * "null", and parseInt then throws NumberFormatException. The stream is closed only when
	 * parsing reaches the end.
	 */
	public final ArrayList<Integer> parseTabIds(InputStream is) throws IOException, XmlPullParserException {
		StringBuilder datastr = new StringBuilder();
		ArrayList<Integer> ids = new ArrayList<Integer>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        	switch (event) {
            case XmlPullParser.START_TAG:
                String tag = parser.getName();
                if (tag.equalsIgnoreCase("tabid")) {
                	datastr.append(parser.getAttributeValue(null, "ids"));
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();
                if (tag.equalsIgnoreCase("tabid") && datastr.length() > 0) {
                	// split the collected comma-separated ids
                	int id, end;
                	while (datastr.length() > 0) {
                		end = datastr.indexOf(",");
                		// end > 0 means a comma follows at least one digit; otherwise the rest is
                		// taken as the last id. Tracing "3,17": end is 1, so 3 is read and two
                		// chars are deleted, leaving "17"; with no comma left, 17 is read and the
                		// buffer emptied.
                		if (end > 0) {
                    		id = Integer.parseInt(datastr.substring(0, end));
                    		end ++;
                		} else {
                    		id = Integer.parseInt(datastr.substring(0));
                			end = datastr.length();
                		}
                		datastr.delete(0, end);
                		ids.add(id);
                	}
                }
                break;
            }
        }
        is.close();
		return ids;
	}

	/**
	 * Returns the response body only on status 200, otherwise null.
	 */
	public InputStream openConfigStream() throws IOException {
        HttpPost httpPost = new HttpPost(configUrl);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
        	InputStream is = httpResponse.getEntity().getContent();
        	if (is != null) {
        		return is;
        	}
        }
        return null;
	}

	/**
	 * Returns at once; tabIds changes later, on the executor's thread.
	 */
	public void requestTabIds() {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream inputStream = openConfigStream();
					ArrayList tabIds = TabIdLoader.parseStream(TabIdLoader.this, inputStream);
					TabIdLoader.setTabIds(tabIds);
				} catch (Exception e) {
					e.printStackTrace();
					TabIdLoader.setTabIds(new ArrayList<Integer>(0));
				}
			}
		});
	}

}

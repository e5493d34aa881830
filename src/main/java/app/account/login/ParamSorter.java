/*
 * Turns a field map into "key=value" strings ordered by key, with form-encoded values;
 * RequestFactory.post joins them with & to make the request body.
 */
package app.account.login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Turns request fields into "key=value" pairs ordered by key, values form-encoded.
 */
public class ParamSorter {

    public static ArrayList<String> sortParams(Map<String, String> params) {
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Keys are in natural String order, so the map's insertion order never matters. For
        // example, {b="x y", a=null} gives "a=" and then "b=x+y".
        Collections.sort(keys);
        ArrayList<String> pairs = new ArrayList<String>();
        for (String key : keys) {
            // A null value is sent as an empty one instead of failing.
            String value = params.get(key) == null ? "" : params.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            pairs.add(key + "=" + value);
        }
        return pairs;
    }
}

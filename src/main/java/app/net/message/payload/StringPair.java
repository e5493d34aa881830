/*
 * One key-value string pair; RouteListMessage reads the key before the value.
 */
package app.net.message.payload;

public class StringPair {
    public String value;
    public String key;
}

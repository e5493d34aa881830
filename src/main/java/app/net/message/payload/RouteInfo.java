/*
 * One route read from a RouteListMessage reply; stops holds stopCount key-value string pairs in
 * the order they are read.
 */
package app.net.message.payload;

import java.util.ArrayList;

public class RouteInfo extends Payload {
    public long routeId;
    public String routeName;
    public int startIndex;
    public int stopCount;
    public ArrayList<StringPair> stops;
    public long updateTime;
    public byte status;
    public byte type;
}

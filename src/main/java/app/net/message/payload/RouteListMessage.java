/*
 * Requests a page of routes for one of three list types and stores the reply in fields chosen by
 * that type. buildRequest writes the type, the session id and the page, and only for type 1 adds
 * tag, sequence, interval and mode; the set methods fill these fields beforehand. parseResponse
 * runs under lock and only on a state code of 1: it reads two leading ints and a route list, and
 * then the same type field decides which fields receive them and what is read next. The type is
 * read again while parsing, so it must not change between sending the request and parsing the
 * reply.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

public class RouteListMessage extends Protocol {
    public byte mode;
    public byte type;
    public long sessionId;
    public int page;
    public int sequence;
    public int interval;
    public int headerIndex;
    public int footerIndex;
    public int previousIndex;
    public int nextIndex;
    public int headerCount;
    public int footerCount;
    public int routeCountA;
    public int routeCountB;
    public int pageCount;
    public int currentPage;
    public int extraPageCount;
    public int extraCurrentPage;
    public String tag;
    public String title;
    public List<RouteInfo> headerRoutes;
    public List<RouteInfo> footerRoutes;
    public List<RouteInfo> extraRoutes;
    /**
     * Held for the whole parse, so readers that take the same lock never see a half-updated set of
     * fields.
     */
    public final Object lock = new Object();

    public RouteListMessage() {
        protocolId = 12012;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        synchronized (lock) {
            if (stateCode != 1) {
                return;
            }

            // What these two ints mean depends on type: header and footer counts for 0, header and
            // footer indexes for 1, and previous and next indexes for 2.
            int headerIdx = data.readInt();
            int footerIdx = data.readInt();
            int listSize = data.readInt();
            ArrayList<RouteInfo> list = new ArrayList<RouteInfo>();

            // A listSize of zero or less gives an empty list; each route carries its own stopCount
            // of string pairs, with the key read before the value.
            for (int i = 0; i < listSize; i++) {
                RouteInfo route = new RouteInfo();
                route.routeId = data.readLong();
                route.routeName = data.readString();
                route.startIndex = data.readInt();
                route.stopCount = data.readInt();
                route.stops = new ArrayList<StringPair>();

                for (int j = 0; j < route.stopCount; j++) {
                    StringPair pair = new StringPair();
                    pair.key = data.readString();
                    pair.value = data.readString();
                    route.stops.add(pair);
                }

                route.updateTime = data.readLong();
                route.status = data.readByte();
                route.type = data.readByte();
                list.add(route);
            }

            // A type other than 0, 1 or 2 reads nothing after the list and stores none of what was
            // read.
            switch (type) {
                case 0:
                    headerCount = headerIdx;
                    footerCount = footerIdx;
                    headerRoutes = list;
                    data.readString(); // read but not kept for this type
                    routeCountA = data.readInt();
                    routeCountB = data.readInt();
                    break;
                case 1:
                    headerIndex = headerIdx;
                    footerIndex = footerIdx;
                    footerRoutes = list;
                    data.readString(); // read but not kept for this type
                    pageCount = data.readInt();
                    currentPage = data.readInt();
                    break;
                case 2:
                    previousIndex = headerIdx;
                    nextIndex = footerIdx;
                    extraRoutes = list;
                    title = data.readString();
                    extraPageCount = data.readInt();
                    extraCurrentPage = data.readInt();
                    break;
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeByte(type);
        if (type == 0) {
            // Type 0 always sends session id -1 and also overwrites the field, so the -1 stays
            // until a setter runs again.
            sessionId = -1;
        }
        req.writeLong(this.sessionId);
        // A positive page sends flag 10 with the page; zero or a negative page sends flag 0
        // with value 0. For example, page 20 sends 10 and 20, while page -5 sends 0 and 0.
        byte pageFlag = 10;
        if (page <= 0) {
            pageFlag = 0;
        }
        req.writeByte(pageFlag);
        int pageVal = page;
        if (pageVal <= 0) {
            pageVal = 0;
        }
        req.writeInt(pageVal);
        // Only type 1 adds these fields; setWithIndexes sends an empty tag, and setWithLabel sends
        // -1 for both sequence and interval.
        if (type == 1) {
            req.writeString(tag);
            req.writeInt(sequence);
            req.writeInt(interval);
            req.writeByte(mode);
        }
        return req;
    }

    public int getExtraCurrentPage() {
        return this.extraCurrentPage;
    }

    public String getTitle() {
        return title;
    }

    public List<RouteInfo> getFooterRoutes() {
        return footerRoutes;
    }

    public List<RouteInfo> getExtraRoutes() {
        return extraRoutes;
    }

    public int getNextIndex() {
        return this.nextIndex;
    }

    public int getPreviousIndex() {
        return this.previousIndex;
    }

    /**
     * Leaves tag, sequence, interval and mode from earlier calls, which matters only when type is
     * 1.
     */
    public void setBasic(byte type, long sessionId, int page) {
        this.type = type;
        this.sessionId = sessionId;
        this.page = page;
    }

    public void setBasicWithMode(byte type, long sessionId, int page, byte mode) {
        this.type = type;
        this.sessionId = sessionId;
        this.page = page;
        this.mode = mode;
    }

    /**
     * Does not set mode, so a type 1 request sends whatever mode was last set, or 0 if none was.
     */
    public void setWithIndexes(byte type, long sessionId, int page, int sequence, int interval) {
        this.type = type;
        this.sessionId = sessionId;
        this.page = page;
        this.tag = "";
        this.sequence = sequence;
        this.interval = interval;
    }

    public void setWithLabel(byte type, long sessionId, int page, String tag) {
        this.type = type;
        this.sessionId = sessionId;
        this.page = page;
        this.tag = tag;
        this.sequence = -1;
        this.interval = -1;
    }

    public void setFull(byte type, long sessionId, int page, String tag, int sequence, int interval, byte mode) {
        this.type = type;
        this.sessionId = sessionId;
        this.page = page;
        this.tag = tag;
        this.sequence = sequence;
        this.interval = interval;
        this.mode = mode;
    }
}

package app.net.request;

import app.net.Protocol;
import app.net.data.CityFormEntry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Protocol 2006: one page of the city images for a city (request page, city id; reply page,
 * page count, then an int count and the entries).
 */
public class CityFormData extends Protocol {
    public int requestPage;
    public long cityId;
    public int page;
    public int pageCount;
    public ArrayList<CityFormEntry> entries = new ArrayList<CityFormEntry>();

    public CityFormData() {
        protocolId = 2006;
    }

    public void setCity(int page, long cityId) {
        this.requestPage = page;
        this.cityId = cityId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(requestPage);
        buffer.writeLong(cityId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        page = buffer.readInt();
        pageCount = buffer.readInt();
        int n = buffer.readInt();
        entries = new ArrayList<CityFormEntry>(n);
        for (int i = 0; i < n; i++) {
            CityFormEntry entry = new CityFormEntry();
            entry.read(buffer);
            entries.add(entry);
        }
    }
}

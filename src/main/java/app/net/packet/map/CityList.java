/*
 * Sends the selected index and parses a state-1 list of CityItem entries. It reorders them so
 * usable entries come first, locked but visible ones next and hidden ones last, each group in
 * arrival order.
 */
package app.net.packet.map;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class CityList extends Protocol {
    public byte count;
    public int selected;
    public ArrayList<CityItem> cities;

    public CityList() {
        protocolId = 17009;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        switch (stateCode) {

            case 1: {

                // The count is a signed byte, so the list holds at most 127 cities.
                count = b.readByte();
                cities = new ArrayList<CityItem>(count);

                List<CityItem> hidden = new ArrayList<>();
                List<CityItem> locked = new ArrayList<>();

                for(int i = 0; i < count; i ++)
                {
                    CityItem city = new CityItem(b);
                    // Hidden wins over locked, so an entry that is both goes to the hidden group.
                    // Example: arrivals A locked, B open and C hidden give the order B, A, C.
                    if(city.visible == false)
                    {
                        hidden.add(city);
                    }
                    else if(city.locked == true)
                        locked.add(city);
                    else
                        cities.add(city);
                }

                for(int i = 0; i < locked.size(); i ++)
                {
                    cities.add(locked.get(i));
                }

                for(int i = 0; i < hidden.size(); i ++)
                {
                    cities.add(hidden.get(i));
                }

                break;
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(selected);
        return buffer;

    }

    public void setSelected(int index) {
        selected = index;
    }
}

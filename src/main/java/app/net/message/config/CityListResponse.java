package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol 15013: the areas a city can move to (an int count, then each area), the free moves
 * left and the diamond cost of a move.
 */
public class CityListResponse extends Protocol {
    public ArrayList<AreaItem> areas = new ArrayList<AreaItem>();
    public int freeMoves;
    public int moveCost;

    public CityListResponse() {
        protocolId = 15013;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        int n = buffer.readInt();
        areas = new ArrayList<AreaItem>(n);
        for (int i = 0; i < n; i++) {
            AreaItem area = new AreaItem();
            area.read(buffer);
            areas.add(area);
        }
        freeMoves = buffer.readInt();
        moveCost = buffer.readInt();
    }

    public List<AreaItem> getAreaList() {
        return areas;
    }

    public int getFreeMoves() {
        return freeMoves;
    }

    public int getMoveCost() {
        return moveCost;
    }
}

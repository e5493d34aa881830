/*
 * Requests a batch of map objects by id (protocol 15001) and decodes the reply. setObjectIds must
 * be called before buildRequest, which writes the count and then each id. When stateCode is 1,
 * parseResponse reads a type index for each object and builds the matching MapObject subclass,
 * whose constructor consumes that object's record. It then queues the whole array on
 * MapView.pendingTileBatches.
 */
package app.net.message.config;

import app.battle.map.MapView;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 地图对象列表响应协议
 * Response for getting map object list
 */
public class MapObjectsResponse extends Protocol {

    public Vector<Integer> objectIds;

    public MapObjectsResponse() {
        super();
        this.protocolId = 15001;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }

        int count = buffer.readInt();
        ArrayList<MapObject> objectList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            int typeValue = buffer.readInt();
            // The wire int is an ordinal into ObjectType, so the enum order must match the
            // server's numbering. For example, 5 maps to FIELDD, and an index past the end of the
            // enum throws.
            ObjectType type = ObjectType.values()[typeValue];
            MapObject obj = null;

            switch (type) {
                case SPACE:
                    obj = new SpaceObject(buffer);
                    break;
                case PLAYER:
                    obj = new PlayerObject(buffer);
                    break;
                case CAPITIAL:
                    obj = new CapitalObject(buffer);
                    break;
                case FIELDD:
                    obj = new FieldUnit(buffer);
                    break;
                case CREEP:
                // The three creep kinds share one class, which receives the concrete type.
                case SPCREEP:
                case TSPCREEP:
                    obj = new CreepObject(buffer, type);
                    break;
                case STRONGHOLD:
                    obj = new StrongholdObject(buffer);
                    break;
            }

            objectList.add(obj);
        }

        MapObject[] objects = objectList.toArray(new MapObject[0]);
        MapView.pendingTileBatches.add(objects);
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // objectIds must be set first; an empty vector writes just a count of 0.
        int count = objectIds.size();
        buffer.writeInt(count);

        if (count > 0) {
            for (Integer objId : objectIds) {
                buffer.writeInt(objId);
            }
        }

        return buffer;
    }

    public void setObjectIds(Vector<Integer> objectIds) {
        this.objectIds = objectIds;
    }
}

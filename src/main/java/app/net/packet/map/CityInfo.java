/*
 * Queries a city for a map building and parses a reply whose layout depends on stateCode: state 0
 * carries two ints, and state 1 carries timing data, a name, an optional troop block and an
 * optional extra block. setBuilding copies the building's id, type and level into the request
 * fields and keeps the item itself for callers. Fields that a given reply does not carry keep
 * their earlier values, so an instance reused across replies can mix data from different
 * responses.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class CityInfo extends Protocol {

    public CityInfo() {
        protocolId = 17007;
    }

    /**
     * Must be called before buildRequest, which writes exactly these three copied values; later
     * edits to the item do not change them.
     */
    public void setBuilding(BuildingItem building) {
        buildingId = building.id;
        buildingType = building.type;
        buildingLevel = building.level;
        this.building = building;
    }

    public long buildingId;
    public int buildingType;
    public int buildingLevel;
    public BuildingItem building;

    public int buildingCount;
    public int status;
    public long createTime;
    public long lastUpdate;
    public int cityStatus;
    public String cityName;
    public byte hasTroops;
    public int population;
    public int stamina;
    public int prosperity;
    public int wallLevel;
    public int moneyRate;
    public int foodRate;
    public byte buildingLevelCount;
    public ArrayList<BuildingLevel> buildings;

    public byte resourceCount;
    public ArrayList<MapResource> items;
    public byte generalCount;
    public ArrayList<MapCell> generals;
    public String motto;
    public long reserve;


    public byte hasExtra;
    public int heroCount;
    public int score;
    public int troopCount;
    public int levelUp;
    public int itemCount;
    public long expireTime;

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);
        // States other than 0 and 1 read nothing.
        switch (stateCode) {

            // State 0 fills only buildingCount and cityStatus.
            case 0: {
                {
                    buildingCount = b.readInt();
                    cityStatus = b.readInt();

                }

                break;
            }
            case 1: {
                {
                    buildingCount = b.readInt();
                    status = b.readInt();
                    createTime = b.readLong();
                    // A createTime below 1000 forces status to 0 but keeps the value that was
                    // read, e.g. createTime 500 gives status 0 even if the server sent 2.
                    if(createTime < 1000) status = 0;
                    lastUpdate = b.readLong();
                    cityStatus = b.readInt();
                    cityName = b.readString();


                    hasTroops = b.readByte();

                    // The troop block is present only when the flag byte is exactly 1; any other
                    // value skips straight to the extra flag, so the three lists keep their
                    // earlier contents.
                    if(hasTroops == 1)
                    {

                        {
                            population = b.readInt();
                            stamina = b.readInt();
                            prosperity = b.readInt();
                            wallLevel = b.readInt();
                            moneyRate = b.readInt();
                            foodRate = b.readInt();

                            // The three list counts are signed bytes, so each list holds at most
                            // 127 entries.
                            buildingLevelCount = b.readByte();

                            {
                                buildings = new ArrayList(buildingLevelCount);
                                for(int i = 0; i < buildingLevelCount; i ++)
                                {
                                    buildings.add(new BuildingLevel(b));
                                }
                            }
                            resourceCount =  b.readByte();
                            {
                                items = new ArrayList(resourceCount);
                                for(int i = 0; i < resourceCount; i ++)
                                {
                                    items.add(new MapResource(b));
                                }
                            }

                            generalCount =  b.readByte();
                            {
                                generals = new ArrayList(generalCount);
                                for(int i = 0; i < generalCount; i ++)
                                {
                                    MapCell unit = new MapCell();
                                    // Generals use the detailed MapCell layout, unlike the basic
                                    // layout that CityItem reads for its sub-entries.
                                    unit.readDetailed(b);
                                    generals.add(unit);
                                }
                            }
                            motto = b.readString();
                            reserve = b.readLong();
                            // A reserve of 1000 or less is raised to 4000, and both timestamps
                            // shift by the same gap, e.g. reserve 600 adds 3400 to createTime and
                            // to lastUpdate.
                            if (reserve <= 1000) {
                                createTime += (4000 - reserve);
                                lastUpdate += (4000 - reserve);
                                reserve = 4000;
                            }
                        }
                    }

                    hasExtra = b.readByte();
                    // The extra block is read whether or not the troop block was present.
                    if(hasExtra == 1)
                    {
                        heroCount = b.readInt();
                        score = b.readInt();
                        troopCount = b.readInt();
                        levelUp = b.readInt();
                        itemCount = b.readInt();
                        expireTime = b.readLong();
                        // Applies the same adjustment as for reserve, and the two stack: when both
                        // blocks are present with reserve 600 and expireTime 200, the timestamps
                        // gain 3400 plus 3800, 7200 in all.
                        if (expireTime <= 1000) {
                            createTime += (4000 - expireTime);
                            lastUpdate += (4000 - expireTime);
                            expireTime = 4000;
                        }
                    }
                }

                break;
            }
        }

    }

    @Override
    public PacketBuffer buildRequest() {
        // Writes the long id, the int type and the int level, in that order.
        PacketBuffer b = super.buildRequest();
        b.writeLong(buildingId);
        b.writeInt(buildingType);
        b.writeInt(buildingLevel);
        return b;
    }
}

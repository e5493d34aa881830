/*
 * Plain holder for a building's id, name, level and coordinates, with no parsing logic of its own.
 */
package app.net.packet.map;

public class BuildingInfo
{
    public int buildingId;
    public String buildingName;
    public int buildingLevel;
    public int buildingX;
    public int buildingY;
}

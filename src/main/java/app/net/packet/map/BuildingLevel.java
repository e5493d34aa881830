/*
 * Decodes one unit requirement as three ints and resolves its display name from the unit id.
 */
package app.net.packet.map;

import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

public class BuildingLevel
{
    public int unitId;
    public int minCount;
    public int maxCount;
    public String unitName;
    public boolean invalidRange;

    public BuildingLevel(PacketBuffer b)
    {
        this.unitId = b.readInt();
        this.minCount = b.readInt();
        this.maxCount = b.readInt();
        this.unitName = ProtocolRegistry.getUnitName(unitId);

        // Flags an inverted range, e.g. min 5 with max 3; equal bounds stay valid.
        if(maxCount < minCount)
            this.invalidRange = true;
    }
}

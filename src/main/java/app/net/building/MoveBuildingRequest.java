package app.net.building;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16003: the bourse trade of BourseBuyPage2's mode 0; the amount of resource 0 is in
 * foodAmount, 1 in steelAmount, 2 in oilAmount, 3 in oreAmount.
 */
public class MoveBuildingRequest extends Protocol {
    public int oilAmount;
    public int oreAmount;
    public int foodAmount;
    public int steelAmount;

    public MoveBuildingRequest() {
        protocolId = 16003;
    }

    public void setAmounts(int oilAmount, int oreAmount, int foodAmount, int steelAmount) {
        this.oilAmount = oilAmount;
        this.oreAmount = oreAmount;
        this.foodAmount = foodAmount;
        this.steelAmount = steelAmount;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(oilAmount);
        buffer.writeInt(oreAmount);
        buffer.writeInt(foodAmount);
        buffer.writeInt(steelAmount);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}

package app.net.building;

/**
 * Request 16004: the bourse trade of BourseBuyPage2's mode 1; the body is that of
 * MoveBuildingRequest (mode 0).
 */
public class PlaceBuildingRequest extends MoveBuildingRequest {

    public PlaceBuildingRequest() {
        protocolId = 16004;
    }
}

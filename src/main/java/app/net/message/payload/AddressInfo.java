/*
 * Holds the four address strings that a DetailMessage reply fills in.
 */
package app.net.message.payload;

public class AddressInfo extends Payload {
    public String street;
    public String city;
    public String region;
    public String country;
}

/*
 * Empty abstract base shared by the reply holders AddressInfo, ItemDetail and RouteInfo.
 */
package app.net.message.payload;

public abstract class Payload {
}

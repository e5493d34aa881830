/*
 * Holds the fields that an ItemDetailMessage reply fills in, declared in the same order they are
 * read.
 */
package app.net.message.payload;

public class ItemDetail extends Payload {
    public String title;
    public String artist;
    public String album;
    public int trackNumber;
    public byte kind;
    public String uri;
    public byte flag;
}

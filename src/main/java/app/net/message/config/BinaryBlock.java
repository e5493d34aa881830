/*
 * Plain field holder for a data block, with no methods and no parsing of its own.
 */
package app.net.message.config;

public class BinaryBlock {
    public long deadline;
    public long serial;
    public int size;
    public byte kind;
    public byte[] data;
    public byte flag;
    public int[] indices;
}

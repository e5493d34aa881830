package app.net.protocol.detail;

import app.net.ServerConfig2;

import java.util.ArrayList;

/**
 * One target of a target activity (22017): progress current of target; state 1 once claimed;
 * count reward items.
 */
public class DiamondActivityItem {
    public int id;
    public String name;
    public long current;
    public long target;
    public byte state;
    public byte count;
    public ArrayList<ServerConfig2> items = new ArrayList();
}

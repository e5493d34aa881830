/*
 * Adds state flags and a MapCell payload to ChatBlockSettings. setPayload stores the cell and sets
 * loaded even when the cell is null.
 */
package app.battle.model2;

import app.net.packet.map.MapCell;

public class StatusFlags extends ChatBlockSettings {
    public boolean active = true;
    public boolean loaded = false;
    public boolean locked = false;
    public boolean dirty = false;
    public boolean pending;
    public MapCell payload;

    public void setPayload(MapCell cell) {
        this.payload = cell;
        this.loaded = true;
    }
}

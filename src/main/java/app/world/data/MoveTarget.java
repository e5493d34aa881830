package app.world.data;

import app.ui.dialog.TabWindow;

/**
 * Destination and origin coordinates, passed to setCoords in the order target X, target Y, origin
 * X, origin Y.
 */
public class MoveTarget {
    public int targetX;
    public int targetY;
    public int originX;
    public int originY;
    public TabWindow owner;
}

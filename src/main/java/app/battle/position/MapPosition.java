/*
 * Holds a target map coordinate pair as longs, plus a building sprite.
 */
package app.battle.position;

import app.battle.map.BuildingSprite;

public class MapPosition {
	public long mapX;
	public long mapY;
	public BuildingSprite target;
}

/*
 * Holds one trainable unit as filled by readFrom. readFrom consumes a fixed run of fields in
 * declaration order: ids, name, counts, trainTime as a long, costs, attributes, salaries and
 * paybacks. Three int-prefixed lists of building, resource and general requirements follow. Each
 * list is rebuilt on every read, so reading into a reused instance replaces the lists rather than
 * appending to them.
 */
package app.net.packet;

import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One trainable unit of the 3006 list: how many the city holds, what training needs and costs,
 * its attributes and what dismissing one pays back.
 */
public class ArmyData {

	public int armyId;
	public String name;
	public int count;
	public int level;
	public int unitCost;
	public long trainTime;
	public int foodCost;
	public int woodCost;
	public int stoneCost;
	public int metalCost;
	public int goldCost;
	public int occupiedPeople;
	public int life;
	public int airAttack;
	public int landAttack;
	public int seeAttack;
	public int fortAttack;
	public int defense;
	public int range;
	public int speed;
	public int aspd;
	public int burden;
	public int salaryFood;
	public int salaryOil;
	public int fighting;
	public int gainPayback;
	public int steelPayback;
	public int oilPayback;
	public int mineralPayback;
	public int nucPayback;
	public ArrayList<BuildingLevel> buildingReqs = new ArrayList<BuildingLevel>();
	public ArrayList<MapResource> resourceReqs = new ArrayList<MapResource>();
	public ArrayList<MapCell> generalReqs = new ArrayList<MapCell>();

	/**
	 * The order of the reads must match the server layout exactly, because every field after a
	 * misplaced read would be shifted.
	 */
	public void readFrom(PacketBuffer reader) {
		armyId = reader.readInt();
		name = reader.readString();
		count = reader.readInt();
		level = reader.readInt();
		unitCost = reader.readInt();
		// trainTime is the only long among the scalar fields; reading it as an int would misalign
		// all later fields.
		trainTime = reader.readLong();
		foodCost = reader.readInt();
		woodCost = reader.readInt();
		stoneCost = reader.readInt();
		metalCost = reader.readInt();
		goldCost = reader.readInt();
		occupiedPeople = reader.readInt();
		life = reader.readInt();
		airAttack = reader.readInt();
		landAttack = reader.readInt();
		seeAttack = reader.readInt();
		fortAttack = reader.readInt();
		defense = reader.readInt();
		range = reader.readInt();
		speed = reader.readInt();
		aspd = reader.readInt();
		burden = reader.readInt();
		salaryFood = reader.readInt();
		salaryOil = reader.readInt();
		fighting = reader.readInt();
		gainPayback = reader.readInt();
		steelPayback = reader.readInt();
		oilPayback = reader.readInt();
		mineralPayback = reader.readInt();
		nucPayback = reader.readInt();
		// Each requirement list starts with its own int count, and a count of zero gives an empty
		// list.
		int n = reader.readInt();
		buildingReqs = new ArrayList<BuildingLevel>();
		for (int i = 0; i < n; i++) {
			buildingReqs.add(new BuildingLevel(reader));
		}
		n = reader.readInt();
		resourceReqs = new ArrayList<MapResource>();
		for (int i = 0; i < n; i++) {
			resourceReqs.add(new MapResource(reader));
		}
		n = reader.readInt();
		generalReqs = new ArrayList<MapCell>();
		for (int i = 0; i < n; i++) {
			// General requirements reuse MapCell, but only its basic part is read, through
			// readBasic.
			MapCell cell = new MapCell();
			cell.readBasic(reader);
			generalReqs.add(cell);
		}
	}
}

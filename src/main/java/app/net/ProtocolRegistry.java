/*
 * Holds static lookup tables that the setters fill and the getters read by id: unit entries split
 * into two tables by key, unit type labels, and item info. findEntry, getDisplayName and
 * getItemName return null while their table is unset or when it lacks the id.
 */
package app.net;

import android.util.SparseArray;

import app.net.message.data.ItemInfo;
import app.net.packet.map.PairData;
import app.core.game.data.net.army.UnitType;

public class ProtocolRegistry
{
  public static SparseArray<UnitType> armyTable;
  public static SparseArray<UnitType> officerTable;
  public static PairData[] unitTypes;
  public static SparseArray<ItemInfo> itemTable;
  
  public static final String getDisplayName(int key, int id)
  {
    UnitType entry = findEntry(key, id);
    return entry == null ? null : entry.name;
  }
  
  public static final UnitType findEntry(int key, int id)
  {
    SparseArray<UnitType> array;
    // Key 0 selects the army table; any other key selects the officer table.
    if (key == 0) {
      array = armyTable;
    } else {
      array = officerTable;
    }
    if (array == null) {
      return null;
    }
    return array.get(id);
  }
  
  public static String getUnitName(int id)
  {
    if (unitTypes == null) {
      return null;
    }
    return unitTypes[(id - 1)].label;
  }
  
  public static String getItemName(int id)
  {
    if (itemTable == null) {
      return null;
    }
    ItemInfo item = itemTable.get(id);
    return item == null ? null : item.name;
  }
  
  public static final void setArmyTable(int key, SparseArray<UnitType> table)
  {
    if (key == 0) {
      armyTable = table;
    } else {
      officerTable = table;
    }
  }
  
  public static void setUnitTypes(SparseArray<PairData> table)
  {
    int count = table.size();
    unitTypes = new PairData[count];
    // entries are keyed from 1
    for (int i = 0; i < count; i++) {
      unitTypes[i] = table.get(i + 1);
    }
  }
  
  public static void setItemTable(SparseArray<ItemInfo> table)
  {
    itemTable = table;
  }
}

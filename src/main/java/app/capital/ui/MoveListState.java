/*
 * Holds one page of `AlarmItem` entries with its paging numbers, copied from the shared protocol
 * 20008 object. Both the constructor and `reload` go through `loadState`, so the values are a
 * snapshot taken at the last load.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.packet.AlarmItem;
import app.net.packet.StatusProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 迁移目标列表的数据：当前页、页数与条目列表。
 */
public class MoveListState {
	public List<AlarmItem> items;
	public int currentPage;
	public int totalPages;
	/**
	 * Set from the alarm count but not returned by any getter here; `getPageCount` returns
	 * `totalPages`.
	 */
	public int pageCount;
	public MoveListState(){
		loadState();
	}
	public List<AlarmItem> getItems() { return items; }
	public int getCurrentPage() { return currentPage; }
	public int getPageCount() { return totalPages; }
	public final void loadState(){
		StatusProtocol sp = (StatusProtocol)GameData.getInstance().getProtocol(20008);
		// The current page is taken from `getAlarmFlag`, and the total page count from
		// `getAlarmLimit`.
		this.currentPage = sp.getAlarmFlag();
		this.totalPages = sp.getAlarmLimit();
		this.pageCount = sp.getAlarmCount();
		this.items = sp.getAlarmList();	
		// A null list becomes an empty one, so `getItems` never returns null.
		if(this.items == null)
			this.items = new ArrayList<AlarmItem>(0);
	}
	public void reload(){
		loadState();
	}
}

/*
 * Loads one page of list data from the shared protocol 20010 object: page number, page size, count
 * and records. A null record list is swapped for an empty one so callers can iterate without
 * checks.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.packet.ConfigProtocol;

import java.util.ArrayList;

/**
 * 迁移系统数据源，负责把网络返回的迁移请求记录映射成前端列表数据。
 */
public class MoveListData extends GridAdapter {
	/**载入一页数据*/
	@Override
	public void loadPage(){
		ConfigProtocol sp = (ConfigProtocol)GameData.getInstance().getProtocol(20010);
		this.pageNo = sp.getPageNo();
		this.pageSize = sp.getPageSize();
		this.count = sp.getCount();
		this.records = sp.getRecords();
		if(records == null) {
			records = new ArrayList<>(0);
		}
	}	
}

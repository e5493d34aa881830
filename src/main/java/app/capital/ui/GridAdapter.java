package app.capital.ui;

import app.net.packet.RecordEntry;

import java.util.List;

/**
 * One page of move records as the paged move lists read it: page number, page count, record count
 * and the records. This base loads the 20008 records; MoveListData loads 20010's.
 */
public class GridAdapter extends CapMoveData {
	public int pageNo;
	public int pageSize;
	public int count;
	public List<RecordEntry> records;

	/** 载入一页数据 */
	public void loadPage() {
		super.loadMoves();
		pageNo = moveCount;
		pageSize = reserve;
		count = capacity;
		records = moves;
	}

	@Override
	public void loadMoves() {
		loadPage();
		moveCount = pageNo;
		reserve = pageSize;
		capacity = count;
		moves = records;
	}

	public int getCurrentPage() {
		return pageNo;
	}

	public int getPageCount() {
		return pageSize;
	}
}

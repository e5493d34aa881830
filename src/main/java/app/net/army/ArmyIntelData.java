/*
 * Requests one page of a typed march list and keeps the result both in items and, per type, in a
 * SparseArray. A caller sets type and page through setMode or one of its forwarding names, and
 * buildRequest writes them as a byte and an int. On state 1, parseResponse reads the page header
 * and the AlarmItem records. A new reply for a type replaces only that type's list, so lists of
 * other types stay until they are fetched again.
 */
package app.net.army;

import android.util.SparseArray;

import app.net.Protocol;
import app.net.packet.AlarmItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Army intel lists (protocol 19008): one page of marches for the list type asked for, kept per
 * type.
 */
public class ArmyIntelData extends Protocol {

	public byte type;
	public int param;

	public int pageIndex;
	public int currentPage;
	public int pageNo;
	public int lastTime;
	public int requestedPage;
	public int pageCount;
	public int totalPage;
	public ArrayList<Integer> pageInfo = new ArrayList<Integer>();
	public ArrayList<AlarmItem> items = new ArrayList<AlarmItem>();
	/**
	 * groups, itemLists, requestsByType and armyLists below are set to this same SparseArray
	 * object, so a put through any one name is seen through all of them.
	 */
	public SparseArray<ArrayList<AlarmItem>> groupItems = new SparseArray<ArrayList<AlarmItem>>();
	public SparseArray<ArrayList<AlarmItem>> groups = groupItems;
	public SparseArray<ArrayList<AlarmItem>> itemLists = groupItems;
	public SparseArray<ArrayList<AlarmItem>> requestsByType = groupItems;
	public SparseArray<ArrayList<AlarmItem>> armyLists = groupItems;

	public ArmyIntelData() {
		protocolId = 19008;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode != 1) {
			return;
		}
		// The first int fills all four page fields and the second fills both totals; pageInfo then
		// holds the two as [page, total].
		pageIndex = currentPage = pageNo = lastTime = reader.readInt();
		pageCount = totalPage = reader.readInt();
		pageInfo = new ArrayList<Integer>();
		pageInfo.add(pageIndex);
		pageInfo.add(pageCount);
		int count = reader.readInt();
		ArrayList<AlarmItem> list = new ArrayList<AlarmItem>();
		for (int i = 0; i < count; i++) {
			list.add(new AlarmItem(reader, 1));
		}
		items = list;
		groupItems.put(type, list);
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeByte(type);
		writer.writeInt(param);
		return writer;
	}

	/**
	 * Asks for one page of the list of the given type.
	 */
	public void setMode(byte type, int page) {
		this.type = type;
		this.param = page;
		this.requestedPage = page;
	}

	public void request(byte type, int page) {
		setMode(type, page);
	}

	public void requestPage(byte type, int page) {
		setMode(type, page);
	}

	public void setPageRequest(byte type, int page) {
		setMode(type, page);
	}

	public void setRequestPage(byte type, int page) {
		setMode(type, page);
	}

	public void setState(byte type, int page) {
		setMode(type, page);
	}
}

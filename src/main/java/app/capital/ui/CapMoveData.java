/*
 * Takes a snapshot of the move section of the status protocol object: count, reserve, capacity and
 * the records themselves. reload only re-reads that object and sends no request.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.packet.RecordEntry;
import app.net.packet.StatusProtocol;

import java.util.ArrayList;
import java.util.List;

public class CapMoveData {

	public List<RecordEntry> moves; 
	public int moveCount;
	public int reserve;
	public int capacity;
	
	public CapMoveData(){
		loadMoves();
	}
	
	public List<RecordEntry> getMoves() {
		return moves;
	}

	public int getMoveCount() {
		return moveCount;
	}
	
	public int getCapacity() {
		return capacity;
	}
	
	public int getReserve() {
		return reserve;
	}

	public void loadMoves(){
		StatusProtocol protocol = (StatusProtocol) GameData
				.getInstance().createProtocol(20008);
		moveCount = protocol.getLevelFlag();
		reserve = protocol.getLevelLimit();
		capacity = protocol.getLevelCount();
		moves = protocol.getLevelRecords();
		// A null record list becomes an empty list, so callers can read its size without a null
		// check.
		if(moves == null)
			moves = new ArrayList<RecordEntry>(0);
	}
	
	public void reload(){
		loadMoves();
	}
}

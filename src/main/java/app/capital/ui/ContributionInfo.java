/*
 * Wraps the EventDetail taken from the detail protocol object during construction and exposes its
 * fields to the detail page. Values stay fixed until load is called again.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.packet.DetailProtocol;
import app.net.packet.EventDetail;
import app.net.packet.ListItem;
import app.net.packet.DetailSummary;
import app.net.packet.LabeledValue;

import java.util.List;

public class ContributionInfo {

	public EventDetail data;
	
	public ContributionInfo(){
		super();
		load();
	}
	
	public List<ListItem> getArmyList(){
		return data.getItems();
	}
	
	public int getArmyCount(){
		// The army count comes from the level field; ArmyListAdapter uses it as its row count.
		return data.getLevel();
	}
	
	public int getTotal(){
		return data.getTotal();
	}
	
	public String getDescription(){
		return data.getMessage();
	}
	
	public byte getType(){
		return data.getKind();
	}
	
	public String getName(){
		return data.getTitle();
	}
	
	public DetailSummary getResources(){
		return data.getSummary();
	}
	
	public LabeledValue getTroopInfo(){
		return data.getDetail();
	}
	
	public void load(){
		DetailProtocol protocol = (DetailProtocol) GameData
				.getInstance().createProtocol(20009);
		data = protocol.getDetail();
	}
}

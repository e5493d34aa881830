/*
 * Every setter, prepare and request all write the same category field, so whichever runs last
 * before the build is sent. getItems and getBuffs return the same list.
 */
package app.net.message.reply;

import java.util.ArrayList;

/**
 * 8007 as most pages call it: each setter picks the category to request.
 */
public class BuffManager extends BuffEffectRequest {

	public void setType(int type) {
		category = type;
	}

	public void setMode(int mode) {
		category = mode;
	}

	public void setRequestType(int type) {
		category = type;
	}

	public void setFilter(int code) {
		category = code;
	}

	public void prepare(int type) {
		category = type;
	}

	public void request(int type) {
		category = type;
	}

	public ArrayList<BuffSlotItem> getItems() {
		return items;
	}

	public ArrayList<BuffSlotItem> getBuffs() {
		return items;
	}
}

/*
 * Turns taskclick elements met by Html.fromHtml into red, underlined clickable spans. A click
 * passes the element's id and args to dispatchTask, which runs the matching ActionHelper action.
 * The opening tag records the start offset and reads the id and args attributes from the parser's
 * internal fields by reflection. The closing tag records the end offset and attaches the span. The
 * element's offsets and attributes live in instance fields between the two calls, so a nested
 * taskclick overwrites the outer one's.
 */
package app.game.action;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

public class TaskClickTagHandler implements Html.TagHandler {
	/**
	 * Offsets and attributes of the taskclick element currently open; they are set on the opening
	 * tag and read when it closes.
	 */
	public int start = 0;
	public int end = 0;
	public String taskId = null;
	public String args = null;

	public class TaskClickSpan extends ClickableSpan {
		public TaskClickSpan(String id, String args) {
			this.taskId = id;
			this.args = args;
		}

		public String taskId;
		public String args;

		@Override
		public void onClick(View tv) {
			// When dispatchTask does not recognise the id, a toast with string S09682 is shown
			// instead.
			if (!runTask(this.taskId, this.args))
				MainSceneUi.getInstance().animToast.show(R.string.S09682);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.RED);
			ds.setUnderlineText(true);
		}
	}

	public static boolean runTask(String id, String args) {
		return dispatchTask(id, args);
	}

	/**
	 * Returns true when the id matches a known code and its action ran; empty or unknown ids
	 * return false. b1 and t1 parse args as an int, so non-numeric args throw
	 * NumberFormatException.
	 */
	public static boolean dispatchTask(String id, String args) {
		if (TextUtils.isEmpty(id))
			return false;

		if (id.equals("b1")) {
			ActionHelper.useItemBySlot(Integer.parseInt(args));
		} else if (id.equals("t1")) {
			ActionHelper.startRaid(Integer.parseInt(args));
		} else if (id.equals("a1")) {
			ActionHelper.useRecoveryItem();
		} else if (id.equals("a2")) {
			ActionHelper.useBoostItem();
		} else if (id.equals("s1")) {
			ActionHelper.openBarracks();
		} else if (id.equals("s2")) {
			ActionHelper.openCityArea();
		} else if (id.equals("s3")) {
			ActionHelper.openArmyArea();
		} else if (id.equals("w1")) {
			ActionHelper.startSpy();
		} else if (id.equals("w2")) {
			ActionHelper.startConquest();
		} else if (id.equals("w3")) {
			ActionHelper.startSiege();
		} else if (id.equals("w4")) {
			ActionHelper.openExpedition();
		} else if (id.equals("w5")) {
			ActionHelper.openCampaign();
		} else if (id.equals("w6")) {
			ActionHelper.openRecruitment();
		} else if (id.equals("w7")) {
			ActionHelper.openFormation();
		} else if (id.equals("w8")) {
			ActionHelper.openTrainingCamp();
		} else {
			return false;
		}
		return true;
	}

	public void applySpan(Editable output, XMLReader xmlReader) {
		// Both attributes must be non-empty; otherwise no span is added and the text stays plain.
		if (!TextUtils.isEmpty(this.taskId) && !TextUtils.isEmpty(this.args)) {
			output.setSpan(new TaskClickSpan(this.taskId, this.args), start,
					end, 0);
		}
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		String tagName = tag.toLowerCase();
		if (!tagName.equals("taskclick"))
			return;
		if (opening) {
			start = output.length();
			try {
				// Cleared first so that, if reflection fails, values from an earlier element do
				// not carry over into this one.
				taskId = null;
				args = null;
				Field definiteReader = xmlReader.getClass().getDeclaredField(
						"theNewElement");
				definiteReader.setAccessible(true);
				Object o = definiteReader.get(xmlReader);
				Field atts = o.getClass().getDeclaredField("theAtts");
				atts.setAccessible(true);
				Object myAtts = atts.get(o);
				Field data = myAtts.getClass().getDeclaredField("data");
				data.setAccessible(true);
				String[] theData = (String[]) data.get(myAtts);
				Field length = myAtts.getClass().getDeclaredField("length");
				length.setAccessible(true);
				int len = (Integer) length.get(myAtts);

				// Each attribute takes five consecutive slots in the data array, with its name at
				// offset 1 and its value at offset 4.
				for (int i = 0; i < len; i++) {
					if ("id".equals(theData[i * 5 + 1])) {
						taskId = theData[i * 5 + 4];
					} else if ("args".equals(theData[i * 5 + 1])) {
						args = theData[i * 5 + 4];
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			end = output.length();
			applySpan(output, xmlReader);
		}
	}
}

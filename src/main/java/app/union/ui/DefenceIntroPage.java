/*
 * Builds a scrolling window that shows one block of text from the DefenceIntroPacket cached in
 * GameData under key 14033. It has no bottom bar and its lifecycle hooks do nothing, so the text
 * is read only once, when the scroll content is created.
 */
package app.union.ui;

import android.view.View;
import android.widget.TextView;

import app.net.GameData;
import app.net.packet.event.DefenceIntroPacket;
import app.ui.dialog.SingleScrollWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class DefenceIntroPage extends SingleScrollWindow {

	public DefenceIntroPage(AllianceDefencePage frame) {
		super(GameActivity.instance, frame);
		setTitleRes(R.string.V24S09865);
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public View createScrollContent() {
		View contentView = View.inflate(activity, R.layout.alliance_defence_introduction_content, null);
		TextView content = (TextView) contentView.findViewById(R.id.alliance_defence_defecne_addition_intro);
		DefenceIntroPacket data = (DefenceIntroPacket) GameData.
				getInstance().getData(14033);
		// A null additionalIntro is shown as empty text.
		String txt = data.additionalIntro;
		content.setText(txt == null ? "" : txt);
		return contentView;
	}

}

/*
 * Collects a title and a body from two text fields. When the bottom button is tapped, it wraps
 * them in an ItemInfo and runs a TradeCommand with it. The fields are assigned only in
 * createContentView, so onClick relies on the content view having been built first.
 */
package app.union.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.battle.step.TradeCommand;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.data.ItemInfo;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 公告添加页面
 */
public class MessageAddPage extends TabWindow implements View.OnClickListener {
	public EditText titleInput;
	public EditText contentInput;

	public MessageAddPage(TabWindow frame) {
		super(GameActivity.instance, frame);
		setTitleRes(R.string.S50343);
	}

	@Override
	public View createContentView() {
		final View myView = View.inflate(activity, R.layout.union_message_add,
				null);
		titleInput = (EditText) myView.findViewById(R.id.union_msg_title_input);
		contentInput = (EditText) myView
				.findViewById(R.id.union_msg_content_input);
		return myView;
	}

	@Override
	public View createBottomView() {
		View view= View.inflate(activity, R.layout.union_messageboard_bottom, null);
		Button add = (Button) view.findViewById(R.id.message_add);
		add.setText(R.string.S10137);
		add.setOnClickListener(this);
		return view;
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
	public void onClick(View v) {
		SoundPlayer.playButtonSound((byte) 0);
		// Both inputs are trimmed, so text made only of spaces counts as empty. The body is
		// checked before the title, so when both are blank only the body toast appears.
		String title = titleInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			MainSceneUi.getInstance().animToast.show(R.string.feesback_content_empty);
			return;
		}
		if (TextUtils.isEmpty(title)) {
			MainSceneUi.getInstance().animToast.show(R.string.S60024);
			return;
		}
		// The ItemInfo carries the title in name and the body in description.
		ItemInfo item = new ItemInfo();
		item.name = title;
		item.description = content;

		TradeCommand command = new TradeCommand(item);
		command.execute();
	}

}

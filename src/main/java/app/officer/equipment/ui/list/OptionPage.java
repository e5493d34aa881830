/*
 * Shows one option's introduction text with a select button. Pressing the button fills the packet
 * under 11050 with the officer id from the cached list packet 11049 and this page's item id, then
 * sends it. When that reply arrives, the page requests 11027 and 11002 with the dialog's target
 * page as listener and closes the dialog.
 */
package app.officer.equipment.ui.list;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.battle.popup.ItemData;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.OptionListPacket;
import app.protocol.packet.OptionSelectPacket;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OptionPage extends TabWindow implements ProtocolListener {
	public ItemData info;
	public OptionDialog dialog;
	
	public OptionPage(GameActivity activity, OptionDialog dialog, ItemData info) {
		super(activity, null);
		this.info = info;
		this.dialog = dialog;
		setTitle(info.name);
	}
	
	@Override
	public View createContentView() {
		LinearLayout contenView = new LinearLayout(activity);
		contenView.setOrientation(LinearLayout.HORIZONTAL);
		contenView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView introView = new TextView(activity);
		// Converts 5 dp to pixels, rounding to the nearest pixel: at density 2.0, 5*2.0+0.5 = 10.5
		// truncates to 10 px; at density 1.5 it gives 8.
		int paddingPx = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
		introView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		// HTML rendering collapses plain line breaks, so each newline becomes a br tag to keep the
		// text's layout.
		introView.setText(Html.fromHtml(info.introduction.replace("\n", "<br />")));
		contenView.addView(introView);

		return contenView;
	}

	@Override
	public View createBottomView() {
		LinearLayout contenView = new LinearLayout(activity);
		contenView.setOrientation(LinearLayout.HORIZONTAL);
		contenView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		contenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		Button selectButton = new Button(activity);
		selectButton.setBackgroundResource(R.drawable.button_selector_normal);
		selectButton.setTextColor(Color.WHITE);
		selectButton.setText(R.string.nv01s921);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				getActivity(OptionPage.this).showLoading();

				// The officer id is read from the list packet cached under 11049, the same source
				// OptionDialog built its pages from; the item id is this page's own.
				OptionSelectPacket selectPacket = (OptionSelectPacket) GameData.getInstance().getPacket(11050);
				OptionListPacket listPacket = (OptionListPacket) GameData.getInstance().getPacket(11049);
				selectPacket.set(listPacket.officerId, getInfo(OptionPage.this).id);
				GameData.getInstance().send(OptionPage.this, 11050);
			}
		});
		contenView.addView(selectButton);

		return contenView;
	}

	/**
	 * Static accessors that the anonymous click listener uses to read the page's activity and
	 * item.
	 */
	public static GameActivity getActivity(OptionPage page) {
		return page.activity;
	}

	public static ItemData getInfo(OptionPage page) {
		return page.info;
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
	public void onProtocolFinished(Protocol p) {
		// Only the 11050 reply is handled: it sends 11027 and 11002 with the equipment page as
		// listener so that page gets the new data, then closes the dialog.
		switch (p.protocolId) {
		case 11050:
			GameData.getInstance().send(dialog.target, 11027, 11002);
			dialog.closeDialog();
			break;
		}
	}
}

/*
 * Shows one union message as a tab window, with no bottom bar. Sender, theme and timestamp come
 * from the constructor, while the body text comes from the GameData record at key 14004, read when
 * the content view is built. The theme row is hidden when the cached record at key 6 has mode or
 * visible equal to 1. The lifecycle hooks do nothing, so the shown content never updates after it
 * is built.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.GameUtils;
import app.net.GameData;
import app.net.packet.event.TimedTextResponse;
import app.net.reward.CheckRewardData;
import app.ui.dialog.TabWindow;

public class UnionMessagePage extends TabWindow {
	
	public final String sender;
	public final String theme;
	public final long timestamp;
	
	
	public UnionMessagePage(TabWindow owner, String sender, String theme, long timestamp) {
		super(GameActivity.instance, owner);
		setTitleRes(R.string.S60023);
		this.timestamp = timestamp;
		this.sender = sender;
		this.theme = theme;
	}
	

	@Override
	public View createContentView() {
		// The body is read from the cache at build time, not passed in. The page shows whatever
		// text that record holds at that moment.
		TimedTextResponse packet = (TimedTextResponse) GameData.instance().get(14004);
		ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.union_message_content, null);
		TextView senderView = (TextView) contentView.findViewById(R.id.message_content_sender);
		TextView timeView = (TextView) contentView.findViewById(R.id.message_content_time);
		TextView themeView = (TextView) contentView.findViewById(R.id.message_content_theme);
		TextView textView = (TextView) contentView.findViewById(R.id.panel_content_text);
		
		senderView.setText(sender);
		timeView.setText(GameUtils.formatDateTime(timestamp));
		themeView.setText(theme);
		textView.setText(packet.text);
	
		CheckRewardData data = (CheckRewardData) GameData.instance().get(6);
		// Either value equal to 1 hides the row. For example, mode 0 with visible 1 hides it, and
		// only mode 0 with visible 0 keeps it.
		if (data.mode == 1 
				|| data.visible == 1) {
			TableRow rowView = (TableRow) contentView.findViewById(R.id.message_theme_row);
			rowView.setVisibility(View.GONE);
		}
		return contentView;
	}

	@Override
	public View createBottomView() {
		// Returning null gives this page no bottom bar.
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
}

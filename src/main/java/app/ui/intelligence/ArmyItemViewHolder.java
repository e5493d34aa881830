/*
 * Plain holder for the views of one army list row, together with the alarm items it shows and a
 * mode byte, so a row can be refilled without looking its views up again.
 */
package app.ui.intelligence;

import app.net.packet.AlarmItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ArmyItemViewHolder {
	public View container;
	public LinearLayout leftPanel;
	public LinearLayout rightPanel;
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public TextView timeText;
	public TextView posText;
	public TextView statusText;
	public ImageView statusIcon;
	public ImageView typeIcon;
	public TextView typeText;
	public List<AlarmItem> reports;
	public byte mode;
}

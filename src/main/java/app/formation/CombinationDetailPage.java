/*
 * Shows one combination in a scrollable window: the leader text as the heading, a row of member
 * heads, and a rich-text list of roles, all built in createScrollContent from the Guild handed in
 * by the list page. The other hooks are empty and no bottom view is supplied.
 */
package app.formation;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.protocol.packet.GuildListPacket;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CombinationDetailPage extends SingleScrollWindow {

	public GuildListPacket.Guild combination;

	/**
	 * The parent tab window is passed on to the base class, and the Guild is kept as given and
	 * read only when the scroll content is built.
	 */
	public CombinationDetailPage(TabWindow parent, GuildListPacket.Guild combination) {
		super(GameActivity.instance, parent);
		setTitleRes(R.string.G004030);
		this.combination = combination;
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

	/**
	 * The suppression covers the single-argument Resources.getColor and Html.fromHtml calls below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View createScrollContent() {
		View view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.combination_sub_content, null);

		TextView combination_name = (TextView) view.findViewById(R.id.combination_name);
		LinearLayout officer_layout = (LinearLayout) view.findViewById(R.id.officer_layout);
		TextView skill_level1 = (TextView) view.findViewById(R.id.skill_level1);

		combination_name.setText(combination.leader);

		// Saturation 0 turns an icon grayscale; one filter is built here and shared by every
		// inactive member head.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(cm);

		// combination.memberCount sets how many member heads are drawn, so members must hold at least
		// that many entries or get throws.
		for (int i = 0; i < combination.memberCount; i++) {
			GuildListPacket.GuildMember member = combination.members.get(i);
			View officerHead = View.inflate(GameActivity.instance, R.layout.combination_officer_head, null);

			TextView officer_name = (TextView) officerHead.findViewById(R.id.officer_name);
			ImageView officer_icon = (ImageView) officerHead.findViewById(R.id.officer_icon);

			// Only a contribution of exactly 1 gets white text and an unfiltered icon; any other
			// value, such as 0 or 2, gets gray text and the grayscale filter.
			if (member.contribution == 1) {
				officer_name.setTextColor(activity.getResources().getColor(R.color.white));
				officer_icon.setColorFilter(null);
			} else {
				officer_name.setTextColor(activity.getResources().getColor(R.color.content_gray));
				officer_icon.setColorFilter(grayFilter);
			}

			officer_name.setText(member.nick);
			// The sprite key is the member's level written as a decimal string, so level 12 loads
			// key "12".
			ImageLoader.showImage(Long.toString(member.level), SpriteType.officer, officer_icon);
			officer_layout.addView(officerHead);
		}

		StringBuilder builder = new StringBuilder();
		// roleCount sets how many roles are listed. Entries are separated by <br> with none
		// before the first. Each entry is the name, then <br>, then the coloured id text, then the
		// description.
		for (int i = 0; i < combination.roleCount; i++) {
			if (i > 0)
				builder.append("<br>");

			GuildListPacket.GuildRole role = combination.roles.get(i);

			builder.append(role.roleName);
			builder.append("<br>");
			builder.append("<font color=0xffd500>");
			// The role id is joined to the G004029 string with no space between them, inside the
			// colour tag.
			builder.append(role.roleId + activity.getString(R.string.G004029));
			builder.append("</font>");
			builder.append(role.roleDesc);
		}
		skill_level1.setText(Html.fromHtml(builder.toString()));

		return view;
	}

	@Override
	public void onRefresh() {

	}

}

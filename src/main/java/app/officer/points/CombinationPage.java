/*
 * Shows a tab window whose content is a list built from two cached packets: each id in the officer
 * bundle's skillIds (packet 11002) picks one entry from the guild list (packet 11045) through
 * findGuild. createContentView creates the adapter, whose constructor reads both packets and fills
 * the item list once through refreshItems. getView then fills each row with a 1-based number, the
 * leader text, one head per member and up to two role lines. The bottom view is null and the
 * lifecycle hooks are empty, so rows reflect the packets as they were when the adapter was made
 * unless refreshItems runs again.
 */
package app.officer.points;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.protocol.packet.GuildListPacket;
import app.protocol.packet.GuildListPacket.Guild;
import app.protocol.packet.GuildListPacket.GuildMember;
import app.protocol.packet.OfficerBundle;
import app.ui.dialog.TabWindow;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class CombinationPage extends TabWindow{

	ListPanel listView;
	CombinationAdapter adapter;
	
	public CombinationPage(){
		super(GameActivity.instance);
		this.setTitleRes(R.string.G004028);
	}
	@Override
	public View createContentView() {
		// The adapter is built before the panel so setAdapter receives an already filled list;
		// both packets must be cached by now because the constructor reads them at once.
		adapter = new CombinationAdapter();
		listView = new ListPanel();
		listView.setAdapter(adapter).setDividerHeight(0);
		return listView.getView();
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
	
	public class CombinationAdapter extends BaseAdapter{
		
		ArrayList<Guild> items = new ArrayList<GuildListPacket.Guild>();
		OfficerBundle officerTable;
		GuildListPacket itemTable;
		private ColorMatrixColorFilter mColorFilter;
		
		public CombinationAdapter(){
			// Both packets come from the GameData cache and are cast directly; refreshItems
			// dereferences each of them, so they must exist before this page is created.
			officerTable = (OfficerBundle) GameData.getInstance().getPacket(11002);
			itemTable = (GuildListPacket) GameData.getInstance().getPacket(11045);
			ColorMatrix colorMatrix = new ColorMatrix();
			// Saturation 0 makes icons greyscale; one filter is built per adapter and shared by
			// every head whose member is not highlighted.
			colorMatrix.setSaturation(0);
			mColorFilter = new ColorMatrixColorFilter(colorMatrix);
			refreshItems();
		}
		
		// 刷新条目列表
		void refreshItems() {
			// Clearing first stops a repeated call from appending duplicates. Entry i comes from
			// skillIds index i, and whatever findGuild returns is stored unchecked, though getView
			// and getItemId dereference it.
			items.clear();
			for (int i = 0; i < officerTable.officer.skillIds.size(); i++) {
				items.add(itemTable.findGuild(officerTable.officer.skillIds.get(i)));
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the entry's guildId, so a repeated skill id yields two rows with the
			// same id.
			return items.get(position).guildId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Only a freshly inflated row looks up its views; recycled rows reuse the holder kept
			// in the tag.
			if(convertView == null){
				holder = new ViewHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.combination_officer_item, null);
				holder.numberView = (TextView)view.findViewById(R.id.combination_num);
				holder.nameView = (TextView)view.findViewById(R.id.combination_name);
				holder.iconLayout = (LinearLayout)view.findViewById(R.id.officer_layout);
				holder.skillViews = new TextView[2];
				holder.skillViews[0] = (TextView) view.findViewById(R.id.skill_level1);
				holder.skillViews[1] = (TextView) view.findViewById(R.id.skill_level2);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			Guild item = items.get(position);
			// The format string receives position + 1, so the first row, position 0, displays 1.
			holder.numberView.setText(String.format(activity.getString(R.string.nv01s594), position + 1));
			holder.nameView.setText(item.leader);
			// A recycled row still holds the heads of its previous entry; without clearing, new
			// heads would stack after them.
			holder.iconLayout.removeAllViews();
			// item.memberCount sets how many heads are drawn, so members must have at least that many
			// entries.
			for(int i = 0; i < item.memberCount; i++){
				GuildMember member = item.members.get(i);
				View officerView = View.inflate(GameActivity.instance, R.layout.combination_officer_head, null);
				TextView name = (TextView) officerView.findViewById(R.id.officer_name);
				ImageView icon = (ImageView) officerView.findViewById(R.id.officer_icon);
				// Contribution 1 gives white text and a full-colour icon; any other value gives
				// grey text and the greyscale filter. Both branches set both values, which
				// recycled heads need.
				if(member.contribution == 1){
					name.setTextColor(activity.getResources().getColor(R.color.white));
					icon.setColorFilter(null);
				}else{
					name.setTextColor(activity.getResources().getColor(R.color.content_gray));
					icon.setColorFilter(mColorFilter);
				}
				name.setText(member.nick);
				// The member's level, as a decimal string, is the image key for the officer
				// sprite.
				ImageLoader.showImage(Long.toString(member.level), SpriteType.officer, icon);
				holder.iconLayout.addView(officerView);
			}
			// At most two skill lines. Entries below roleCount are filled from roles, so roles
			// needs min(roleCount, 2) entries.
			for(int i = 0; i < 2; i++){
				// GONE rather than INVISIBLE lets a recycled row that showed two roles collapse
				// when this entry has fewer. Each visible line joins roleId, a separator string
				// and roleName.
				if(i < item.roleCount){
					holder.skillViews[i].setVisibility(View.VISIBLE);
					holder.skillViews[i].setText(item.roles.get(i).roleId + activity.getString(R.string.G004029) + item.roles.get(i).roleName);
				}else{
					holder.skillViews[i].setVisibility(View.GONE);
				}
			}
			return view;
		}
		/**
		 * Caches the views of one row; skillViews always has length 2 to match the two role lines.
		 */
		class ViewHolder{
			TextView numberView;
			TextView nameView;
			LinearLayout iconLayout;
			TextView[] skillViews;
		}
		
	}
}

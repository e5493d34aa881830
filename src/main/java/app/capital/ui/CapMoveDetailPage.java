/*
 * Window showing the details of one move, built from a ContributionInfo read when the content is
 * created. createScrollContent inflates the layout and bindDetail fills it. The description is
 * assembled from localized strings and chosen by the record's type. Type 0 then adds a resource
 * panel, type 1 hides the split title and the container, and types 2, 6, 7 and 8 add an army list.
 * The data is read at build time, so it reflects the last detail that GameData holds.
 */
package app.capital.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.game.hud.GameListFactory;
import app.net.packet.ListItem;
import app.net.packet.DetailSummary;
import app.net.packet.LabeledValue;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CapMoveDetailPage extends SingleScrollWindow{

	public CapMoveDetailPage(TabWindow parent) {
		super(GameActivity.instance, parent);
		setTitleRes(R.string.S09464);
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
		View view = View.inflate(activity, R.layout.cap_move_detail_layout, null);
		bindDetail(view);
		return view;
	}

	/**
	 * Appends the name and the total, each wrapped in the same pair of strings, followed by a CRLF
	 * line break and one more fixed string.
	 */
	public final void appendCommonInfo(Context context, ContributionInfo info, StringBuilder sb){
		sb.append(context.getText(R.string.V24S09801))
		.append(info.getName()).append(context.getText(R.string.V24S09802))
		.append(context.getText(R.string.V24S09814)).append(context.getText(R.string.V24S09801))
		.append(info.getTotal()).append(context.getText(R.string.V24S09802))
		.append(context.getText(R.string.V24S09815)).append("\r\n")
		.append(context.getText(R.string.V24S09816));
	}

	public final void bindDetail(View _view) {
		TextView descriptionText = (TextView)_view.findViewById(R.id.detail_info);
		TextView splitText = (TextView)_view.findViewById(R.id.splite_title_text);
		LinearLayout ll = (LinearLayout)_view.findViewById(R.id.contribution_info_layout);

		// The constructor loads the detail at once, so every getter below reads that single
		// snapshot.
		ContributionInfo info = new ContributionInfo();
		Context context = activity;
		StringBuilder sb = new StringBuilder();
		// Every description starts with the name wrapped in the same pair of strings that
		// appendCommonInfo uses.
		sb.append(context.getText(R.string.V24S09801)).append(info.getName())
		.append(context.getText(R.string.V24S09802));

		// Any type other than 0, 1, 2, 6, 7 or 8 leaves the description as just the name, and
		// leaves the split title and container as inflated.
		switch(info.getType()){
		case 0:
			sb.append(context.getText(R.string.V24S09800))
			.append(context.getText(R.string.S09461))
			.append(context.getText(R.string.V24S09803)).append("\r\n");
			appendCommonInfo(context, info, sb);

			splitText.setText(R.string.V24S09788);


			View vv = View.inflate(context, R.layout.contribution_list_res, null);

			TextView food_res = (TextView)vv.findViewById(R.id.res_food);
			TextView mineral_res = (TextView)vv.findViewById(R.id.res_mineral);
			TextView oil_res = (TextView)vv.findViewById(R.id.res_oil);
			TextView steel_res = (TextView)vv.findViewById(R.id.res_steel);
			TextView nuclear_res = (TextView)vv.findViewById(R.id.res_nuclear);

			// The summary's five values, first through fifth, fill the food, mineral, oil, steel
			// and nuclear views in that order.
			DetailSummary infos = info.getResources();

			StringBuilder sb2 = new StringBuilder();
			sb2.append(context.getText(R.string.V24S09821)).append(infos.first);
			food_res.setText(sb2);
			// The builder is emptied after each view so it can be reused for the next label.
			sb2.delete(0, sb2.length());

			sb2.append(context.getText(R.string.V24S09820)).append(infos.second);
			mineral_res.setText(sb2);
			sb2.delete(0, sb2.length());

			sb2.append(context.getText(R.string.V24S09819)).append(infos.third);
			oil_res.setText(sb2);
			sb2.delete(0, sb2.length());

			sb2.append(context.getText(R.string.V24S09818)).append(infos.fourth);
			steel_res.setText(sb2);
			sb2.delete(0, sb2.length());

			sb2.append(context.getText(R.string.V24S09817)).append(infos.fifth);
			nuclear_res.setText(sb2);
			sb2.delete(0, sb2.length());

			ll.addView(vv);
			break;

		case 1:
			// The troop label and value are placed inside the description text; this type shows no
			// list below it.
			LabeledValue ti = info.getTroopInfo();

			sb.append(context.getText(R.string.V24S09800)).append(context.getText(R.string.S09747))
			.append(context.getText(R.string.V24S09804)).append(context.getText(R.string.V24S09801))
			.append(ti.label).append(context.getText(R.string.V24S09802)).append(context.getText(R.string.V24S09822))
			.append(ti.value).append(context.getText(R.string.V24S09823)).append("\r\n");			
			appendCommonInfo(context, info, sb);
			splitText.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			break;

		case 8:
		case 7:
		case 6:
		case 2:
			// The inner switch picks only the text. Type 2 appends the common info, while types 6
			// and 7 append a single fixed string. All four types then get the army list.
			switch(info.getType()){
			case 8:
				sb.append(context.getText(R.string.V24S09800))
				.append(context.getText(R.string.V24S09801))
				.append(info.getDescription()).append(context.getText(R.string.V24S09802))
				.append(context.getText(R.string.V24S09813));	
				break;

			case 6:
				sb.append(context.getText(R.string.V24S09811));
				break;

			case 7:
				sb.append(context.getText(R.string.V24S09812));
				break;

			default:
				sb.append(context.getText(R.string.V24S09800))
				.append(context.getText(R.string.V24S09801))
				.append(info.getDescription()).append(context.getText(R.string.V24S09802))
				.append(context.getText(R.string.V24S09806)).append("\r\n");
				appendCommonInfo(context, info, sb);
				break;
			}
			
			splitText.setText(R.string.S10144);
			ListView listview;
			listview = GameListFactory.createGameList();
			// The list adapter shares the same info object, so its rows match this description.
			listview.setAdapter(new ArmyListAdapter(info));
			ll.addView(listview);
			break;
		}		
		descriptionText.setText(sb);
	}

	/**
	 * Inner class that inflates rows using the enclosing window's activity.
	 */
	public class ArmyListAdapter extends BaseAdapter{

		public final ContributionInfo info;

		public ArmyListAdapter(ContributionInfo info){
			this.info = info;
		}

		@Override
		public int getCount() {
			// The row count comes from the army count, while getView reads getArmyList at each
			// position below it.
			return info.getArmyCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ArmyItemHolder{
			TextView armyText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ArmyItemHolder holder = null;
			if(view == null){
				holder = new ArmyItemHolder();
				view = View.inflate(activity, R.layout.contribuition_army_item, null);
				holder.armyText = (TextView)view.findViewById(R.id.army_info);
				view.setTag(holder);
			}else{
				holder = (ArmyItemHolder)view.getTag();
			}
			ListItem item = info.getArmyList().get(position);
			StringBuilder sb = new StringBuilder();
			// Each row reads title, a full-width colon, then the count, e.g. "X：5".
			sb.append(item.getTitle()).append("：").append(item.getCount());
			holder.armyText.setText(sb);
			return view;
		}
	}
}

/*
 * Shows guild ranking reward tiers from the cached 5055 message: the HTML rule text from nameB
 * above a list with one row per entry in sectionsA. Each row labels its rank or rank range and
 * holds one or two item grids. Each grid has its own RankRewardAdapter, which reads the same
 * section by index. Tapping an item opens a TreasureUsePanel through baseWindow with that item's
 * stored name, count, icon and intro. The data is read once in createContentView, and both
 * adapters look it up through rankData.
 */
package app.union.ui;

import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ServerConfig2;
import app.net.message.data.ChangePacket;
import app.ui.dialog.TabWindow;
import app.ui.search.SearchPage;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class UnionRankPage3 extends TabWindow {
	public UnionRankAdapter rankAdapter;
	public ChangePacket rankData;

	public UnionRankPage3(GameActivity activity) {
		super(activity);
		this.setTitleRes(R.string.nv01s720);
	}

	@Override
	public View createContentView() {
		// rankData must be set before any adapter exists, because both adapters read it on every
		// call.
		rankData = (ChangePacket) GameData.getInstance().getMessage(5055);
		View myView = View.inflate(
				activity, R.layout.union_war_union_rank_layout, null);
		((TextView) myView.findViewById(R.id.union_war_union_reward_rule))
				.setText(Html.fromHtml(rankData.nameB));

		ListView list = (ListView) myView.findViewById(R.id.union_war_union_rank); // 军团列表
		// The row count comes from sectionCountA, while rows read sectionsA by position, so
		// sectionCountA must not exceed that list's size.
		list.setAdapter(rankAdapter = new UnionRankAdapter());
		return myView;
	}

	@Override
	public View createBottomView() {
		return null;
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
	public void onHide() {
	}

	@Override
	public void onRefresh() {
	}

	public class UnionRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rankData.sectionCountA;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankRowHolder rankHolder = null;
			View thisView = convertView;
			// A fresh row inflates its layout once and caches its views in a holder; a recycled
			// row gets the holder back from its tag.
			if (thisView == null) {
				rankHolder = new RankRowHolder();
				thisView = View.inflate(
						activity, R.layout.union_war_union_rank_item, null);

				rankHolder.upLayout = (LinearLayout) thisView
						.findViewById(R.id.union_war_union_rank_item_up);
				rankHolder.downLayout = (LinearLayout) thisView
						.findViewById(R.id.union_war_union_rank_item_down);

				rankHolder.rankText = (TextView) thisView
						.findViewById(R.id.union_war_union_item_ranking);
				rankHolder.upRewardName = (TextView) thisView
						.findViewById(R.id.union_war_union_reward_name_up);
				rankHolder.downRewardName = (TextView) thisView
						.findViewById(R.id.union_war_union_reward_name_down);

				rankHolder.upItemGrid = (GridView) thisView
						.findViewById(R.id.item_list_up);
				rankHolder.downItemGrid = (GridView) thisView
						.findViewById(R.id.item_list_down);

				rankHolder.rankBackground = (ImageView) thisView
						.findViewById(R.id.union_war_union_item_rankbg);
				thisView.setTag(rankHolder);
			} else {
				rankHolder = (RankRowHolder) thisView.getTag();
			}

			// kind and sub are shown as the two ends of a rank range.
			ChangePacket.Section section = rankData.sectionsA.get(position);

			// Only when kind and sub are the same value 1, 2 or 3 does the row get the medal
			// background at index value minus 1 and the larger text. For example, kind 1 with sub
			// 3 does not match and falls through to the range branch.
			if (section.kind == 1 && section.sub == 1) {
				rankHolder.rankBackground
						.setImageResource(SearchPage.rankBackgrounds[0]);
				rankHolder.rankBackground.setVisibility(View.VISIBLE);
				rankHolder.rankText.setTextSize(16f);
				rankHolder.rankText.setText(String.valueOf(section.sub));
			} else if (section.kind == 2 && section.sub == 2) {
				rankHolder.rankBackground
						.setImageResource(SearchPage.rankBackgrounds[1]);
				rankHolder.rankBackground.setVisibility(View.VISIBLE);
				rankHolder.rankText.setTextSize(16f);
				rankHolder.rankText.setText(String.valueOf(section.sub));
			} else if (section.kind == 3 && section.sub == 3) {
				rankHolder.rankBackground
						.setImageResource(SearchPage.rankBackgrounds[2]);
				rankHolder.rankBackground.setVisibility(View.VISIBLE);
				rankHolder.rankText.setTextSize(16f);
				rankHolder.rankText.setText(String.valueOf(section.sub));
			} else {
				// Other rows hide the medal but keep its space, and use the smaller text size.
				rankHolder.rankBackground.setVisibility(View.INVISIBLE);
				rankHolder.rankText.setTextSize(12f);
				// A range of two or more ranks is formatted with both ends, so kind 4 and sub 10
				// fill the string's two slots with 4 and 10. A single rank such as 7 to 7 shows
				// just 7.
				if (section.sub - section.kind >= 1) {
					// 排名区间
					String rankStrFmt = activity.getResources().getString(
							R.string.nv01s531);
					String rankRange = String.format(rankStrFmt, section.kind,
							section.sub);
					rankHolder.rankText.setText(rankRange);
				} else {
					rankHolder.rankText.setText(String.valueOf(section.sub));
				}
			}

			// flag 1 adds the upper grid of extra rewards; otherwise the upper block is removed
			// from the layout with GONE.
			if (section.flag == 1) {
				rankHolder.upRewardName.setText(R.string.S09971);
				// New adapters are made on every bind because a recycled row may have held another
				// section's items.
				rankHolder.upAdapter = new RankRewardAdapter(position, true);
				rankHolder.upItemGrid.setAdapter(rankHolder.upAdapter); // 高
																		// 奖励物品
				rankHolder.upLayout.setVisibility(View.VISIBLE);
			} else {
				rankHolder.upLayout.setVisibility(View.GONE);
			}

			// The lower grid is always shown and lists the section's normal items.
			rankHolder.downRewardName.setText(R.string.nv01s723);
			rankHolder.downAdapter = new RankRewardAdapter(position, false);
			rankHolder.downItemGrid.setAdapter(rankHolder.downAdapter); // 普通
																		// 奖励道具
			return thisView;
		}

		public class RankRowHolder {
			public LinearLayout upLayout;
			public LinearLayout downLayout;
			public TextView rankText;
			public TextView upRewardName;
			public TextView downRewardName;
			public GridView upItemGrid;
			public GridView downItemGrid;
			public ImageView rankBackground;

			public RankRewardAdapter upAdapter;
			public RankRewardAdapter downAdapter;
		}
	}

	/**
	 * Serves one grid's items for the section at rankIndex: the extra lists when isUpper is true,
	 * the normal lists otherwise.
	 */
	public class RankRewardAdapter extends BaseAdapter {
		public int rankIndex;
		public boolean isUpper;

		public RankRewardAdapter(int rankIndex, boolean isUpper) {
			this.rankIndex = rankIndex;
			this.isUpper = isUpper;
		}

		@Override
		public int getCount() {
			// Counts come from extraCount and count, while getView reads extraItems and items, so
			// each count must not exceed its list's size.
			if (isUpper) {
				return rankData.sectionsA.get(rankIndex).extraCount;
			} else {
				return rankData.sectionsA.get(rankIndex).count;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RewardItemHolder rankHolder = null;
			View thisView = convertView;
			// Resizing happens only when a view is first inflated; doing it on recycled views
			// would shrink them again on every bind.
			if (thisView == null) {
				rankHolder = new RewardItemHolder();
				thisView = View.inflate(
						activity, R.layout.treasure_item_small2, null);

				FrameLayout fl = ((FrameLayout) thisView
						.findViewById(R.id.bg_layout));
				ViewGroup.LayoutParams paramsBg = fl.getLayoutParams();
				// 背景缩小到原尺寸的0.7倍
				paramsBg.width *= 0.7f;
				paramsBg.height *= 0.7f;
				fl.setLayoutParams(paramsBg);

				rankHolder.iconView = (ImageView) thisView
						.findViewById(R.id.treasure_item_icon);
				// 图标缩放
				rankHolder.iconView.setScaleX(0.7f);
				rankHolder.iconView.setScaleY(0.7f);
				rankHolder.countView = (TextView) thisView
						.findViewById(R.id.treasure_item_count);
				// The holder is also the click listener, so a tap uses whatever item was last
				// bound to this view.
				thisView.setOnClickListener(rankHolder);
				thisView.setTag(rankHolder);
			} else {
				rankHolder = (RewardItemHolder) thisView.getTag();
			}

			List<ServerConfig2> items;
			if (isUpper) {
				items = rankData.sectionsA.get(rankIndex).extraItems;
			} else {
				items = rankData.sectionsA.get(rankIndex).items;
			}

			ServerConfig2 item = items.get(position);

			ImageLoader.showImageById(item.iconId, SpriteType.cimelia,
					rankHolder.iconView);

			// The count text is hidden for every reward item.
			rankHolder.countView.setVisibility(View.GONE);
			// Stored as name, intro, iconId and count. The popup takes them in the order name, count,
			// iconId, intro.
			rankHolder.bind(item.name, item.intro, item.iconId, item.count);
			return thisView;
		}

		public class RewardItemHolder implements View.OnClickListener {

			public ImageView iconView;
			public TextView countView;

			/**
			 * Refilled by bind on each getView, since the view and its holder may be reused for
			 * another item.
			 */
			public String name;
			public String intro;
			public int iconId;
			public int count;

			public void bind(String name, String intro, int iconId, int count) {
				this.name = name;
				this.intro = intro;
				this.iconId = iconId;
				this.count = count;
			}

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// 显示道具信息
				TreasureUsePanel popup = new TreasureUsePanel(
						activity,
						UnionRankPage3.this.getOwner(),
						this.name, this.count, this.iconId,
						this.intro);
				// The popup is given this page's owner and is shown through baseWindow.
				baseWindow.showWindow(popup);
			}
		}
	}
}

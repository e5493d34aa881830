/*
 * Shows a two-pane detail window for one officer and one promotion. The left pane shows the name,
 * star, level and a state text chosen by position, and the right pane lists up to eight required
 * items with owned/needed progress. The bottom button is enabled only when each listed item is
 * owned in at least its needed count; a click opens a confirm dialog whose listener writes the
 * officer id into cached packet 11058 and sends it. Because this page listens to its own sends,
 * the 11058 reply triggers a send of 11002 and 11057. The 11002 reply then copies fresh stats into
 * the matching officer in cached packet 11027 and closes the base window.
 */
package app.officer.points;

import app.city.stats.CityIconTables;
import app.game.action.DialogHelper;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.TreasureItem;
import app.protocol.packet.ArmyData;
import app.protocol.packet.BadgePacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.PromotionPacket;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OfficerDetailPage extends TwoPaneWindow implements ProtocolListener{

	/**
	 * Index into CityIconTables.levelTextIds for the state text; it must be within that array.
	 */
	private int position;
	private OfficerData officer;
	private PromotionPacket promotion;
	private ImageView starIcon;
	private TextView levelText;
	private TextView stateText;
	private TextView extraTalentText;
	private TextView nextLevelText;
	private TextView detailText;

	/**
	 * The four id arrays are parallel, so index i addresses the same slot in each. Each holds
	 * eight entries, which caps the shown items at eight.
	 */
	private int[] additionIds = {R.id.promotion_addition1, R.id.promotion_addition2, R.id.promotion_addition3,R.id.promotion_addition4,
			R.id.promotion_addition5,R.id.promotion_addition6,R.id.promotion_addition7,R.id.promotion_addition8};
	private int[] progressIds = {R.id.addition_progress1, R.id.addition_progress2, R.id.addition_progress3, R.id.addition_progress4,
			R.id.addition_progress5, R.id.addition_progress6, R.id.addition_progress7, R.id.addition_progress8};
	private int[] progressBarIds = {R.id.progress_bar1, R.id.progress_bar2, R.id.progress_bar3, R.id.progress_bar4, 
			R.id.progress_bar5, R.id.progress_bar6, R.id.progress_bar7, R.id.progress_bar8};
	private int[] progressNumIds = {R.id.txt_progress_num1, R.id.txt_progress_num2, R.id.txt_progress_num3, R.id.txt_progress_num4,
			R.id.txt_progress_num5, R.id.txt_progress_num6, R.id.txt_progress_num7, R.id.txt_progress_num8};
	
	public OfficerDetailPage(GameActivity act, TabWindow parent, int position, OfficerData officer,PromotionPacket packet) {
		super(act, parent);
		this.setTitleRes(R.string.nv01s969);
		this.position = position;
		this.officer = officer;
		this.promotion = packet;
	}

	@Override
	public View createBottomView() {
		View bottom = View.inflate(activity, R.layout.union_badge_bottom, null);
		Button set = (Button) bottom.findViewById(R.id.union_badge_set);
		set.setText(R.string.nv01s969);
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent here; the listener given to the dialog does the send.
				DialogHelper.showMessageResDefault(R.string.nv01s987,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cached packet object itself is the request, so the officer id must be
					// set on it before send.
					BadgePacket packet = (BadgePacket) GameData.getInstance().getPacket(11058);
					packet.setOfficerId(officer.id);
					GameData.getInstance().send(OfficerDetailPage.this, 11058);
				}
			});
			}
		});
		// 道具不足时禁用按钮
		for(int i = 0; i < promotion.itemCount; i++){
			// Only the first itemCount entries are checked. For example, owned 2 against count 3
			// disables the button and ends the scan.
			TreasureItem item = promotion.items.get(i);
			if(item.owned < item.count){
				set.setEnabled(false);
				break;
			}
		}
		return bottom;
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
	public void onProtocolFinished(Protocol protocol) {
		switch(protocol.protocolId){
		// This case receives the 11002 reply to the send made in the 11058 case below.
		case 11002:
			GameActivity.instance.hideLoading();
			MainSceneUi.getInstance().animToast.show(R.string.nv01s970);
			ArmyData armyData = (ArmyData) GameData.getInstance().getPacket(11027);
			OfficerBundle bundle = (OfficerBundle) protocol;
			// The officer is looked up in the cached army packet by the id in the reply, and the
			// listed fields are copied onto that shared object. Fields not listed, such as marked
			// or imageId, keep their old values. This local variable shadows the officer field.
			OfficerData officer = armyData.findOfficer(bundle.officer.id);
			officer.level = bundle.officer.level;
			officer.plusLevel = bundle.officer.plusLevel;
			officer.name = bundle.officer.name;
			officer.star = bundle.officer.star;
			officer.talentCount = bundle.officer.talentCount;
			officer.exp = bundle.officer.exp;
			officer.attack = bundle.officer.attack;
			officer.index = bundle.officer.index;
			officer.expMax = bundle.officer.expMax;
			this.baseWindow.close();
			break;
		case 11058:
		    // One call sends both 11002 and 11057 with this page as listener; the 11002 reply is
		    // handled by the case above.
		    GameData.getInstance().send(this, 11002, 11057);
			break;
		}
	}

	@Override
	public View createLeftView() {
		View contentView = View.inflate(activity, R.layout.officer_info_left_layout, null);
		TextView officerName = (TextView) contentView.findViewById(R.id.tv_officer_name);
		starIcon = (ImageView) contentView.findViewById(R.id.iv_officer_star);
		ImageView officerIcon = (ImageView) contentView.findViewById(R.id.iv_officer_icon);
		levelText = (TextView) contentView.findViewById(R.id.tv_officer_level);
		stateText = (TextView) contentView.findViewById(R.id.tv_officer_state);

		// Only marked 1 adds a suffix. suffix is rewritten on the officer object each time
		// this pane is built.
		if (officer.marked == 1) { 
			officer.suffix = activity.getString(R.string.nv01s988);
		} else {
			officer.suffix = "";
		}
		// The bonus shows only when above zero. For example, plusLevel 3 gives name + "+3" +
		// suffix.
		if (officer.plusLevel > 0) {
			officerName.setText(officer.name + "+" + officer.plusLevel + officer.suffix);
		} else {
			officerName.setText(officer.name + officer.suffix);
		}		
		ImageLoader.showImageById(officer.imageId, SpriteType.officer, officerIcon);
		// star is 1-based: star 1 picks starIcons[0].
		starIcon.setImageResource(CityIconTables.starIcons[officer.star - 1]);
		levelText.setText(activity.getString(R.string.lv) + officer.level);
		// The resource id at levelTextIds[position] is passed straight to setText.
		stateText.setText(CityIconTables.levelTextIds[position]);
		return contentView;
	}

	@Override
	public View createRightView() {
		View rightView = View.inflate(activity, R.layout.officer_promotion, null);
		TextView title = (TextView) rightView.findViewById(R.id.promotion_title);
		title.setText("晋升  " + promotion.title);
		extraTalentText = (TextView) rightView.findViewById(R.id.textview_officer_extra_talent);
		nextLevelText = (TextView) rightView.findViewById(R.id.textview_officer_level);
		detailText = (TextView) rightView.findViewById(R.id.textview_officer_detail);
		extraTalentText.setText("+" + promotion.extraTalent);
		// The arrow appears only when the level rises: fromLevel 3 and toLevel 4 show 3→4, while
		// equal levels show only toLevel.
		if(promotion.fromLevel < promotion.toLevel){
			nextLevelText.setText(promotion.fromLevel + "→" + promotion.toLevel);
		}else{
			nextLevelText.setText(promotion.toLevel + "");
		}
		detailText.setText(promotion.detail);
		// All eight slots are visited, and slots at or past itemCount are hidden.
		for(int i = 0; i < additionIds.length; i++){
			TextView addition = (TextView) rightView.findViewById(additionIds[i]);
			TextView itemNum = (TextView) rightView.findViewById(progressNumIds[i]); 
			ProgressBar bar = (ProgressBar) rightView.findViewById(progressBarIds[i]);
			if(i < promotion.itemCount){
				TreasureItem item = promotion.items.get(i);
				addition.setText(item.name + "x" + item.count);
				itemNum.setText(item.owned + "/" + item.count);
				bar.setMax(100);
				// Progress is an integer percent, so owned 3 of count 4 gives 300 / 4 = 75. Owned
				// above count gives over 100, which ProgressBar clamps to its max. count must not
				// be 0.
				bar.setProgress(item.owned * 100 / item.count);
			}else{
				// Both the label and its progress container are hidden, so unused slots take no
				// space.
				addition.setVisibility(View.GONE);
				View view = (View) rightView.findViewById(progressIds[i]);
				view.setVisibility(View.GONE);
			}
		}
		return rightView;
	}
}

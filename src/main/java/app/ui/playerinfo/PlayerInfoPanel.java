/*
 * Shows the player's profile in a two-pane window: the left pane holds name, subtitle and head
 * icon with edit buttons, and the right pane holds stats, the current title, legion details and
 * active states. Both panes read replies already cached in GameData (ids 1017, 1005, 6, 1024,
 * 1015), which the constructor fetches before either view is built. Buttons either show a fixed
 * message or request protocols; replies arrive in onProtocolFinished or in anonymous listeners,
 * which open sub-pages given this panel. The onIconSelected and onFlagSelected callbacks and
 * setTitleText write edits to both the views and the cached profile, so the views must exist
 * before they run.
 */
package app.ui.playerinfo;

import app.city.stats.CityIconTables;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.reward.CheckRewardData;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.ItemListReply;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.net.protocol.reply.Record;
import app.battle.dialog.InfoAlertDialog;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.WindowFrame;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PlayerInfoPanel extends TwoPaneWindow implements View.OnClickListener, ProtocolListener,
		OfficerSelectListener {
	
    public ImageView flagEditButton;
    public ImageView iconEditButton;
    public ImageView iconImage;
    public TextView nameText;
    public TextView subtitleText;
    public TextView joinTimeText;
    public TextView positionText;
    public TextView prestigeText;
    public TextView influenceText;
    public TextView scoreText;
    public TextView rankText;
    public ImageView positionIcon;
    public View positionIconLayout;
    public ImageView prestigeIcon;
    public ImageView rankIcon;
    public TextView officerCountText;
    public TextView memberCountText;
    public TextView payHistoryText;
    public ImageView rankInfoButton;
    public ImageView positionInfoButton;
    public ImageView prestigeInfoButton;
    public ImageView influenceInfoButton;
    public ImageView scoreInfoButton;
    public TextView physicalPowerText;
    public TextView physicalPowerMaxText;
    public ImageView physicalPowerInfoButton;
    public TextView legionSharedText;
    public TextView fightPromiseText;
    public TextView unionNameText;
    public ImageView titleIcon;
    public TextView titleText;
    public ImageView titleDesButton;
    public ImageView titleInfoButton;
    public ImageView titleEditButton;
    public LinearLayout stateList;
    public TextView noStates;
    public ImageView unionIcon;
    public TextView unionPosText;
    public TextView cityText;
    /**
     * Cached profile reply read by both panes; the setters below write edits into it, so other
     * readers of the same cached object see the new name, subtitle and icon id.
     */
    public ProfileReply playerData;
    /**
     * Legion-side reply supplying the city value and the officer, member and pay counts on the
     * right pane.
     */
    public PlayerInfo legionData;
    /**
     * Setting reply whose scoreEnabled flag decides whether the score row is shown at all.
     */
    public CheckRewardData playerDataSetting;

	/**
	 * The casts assume GameData holds replies of exactly these types under these ids; a reply of
	 * another type throws ClassCastException here.
	 */
	public PlayerInfoPanel() {
		super(GameActivity.instance, null);
		this.playerData = (ProfileReply) GameData.getInstance()
				.getData(1017);
		this.legionData = (PlayerInfo) GameData.getInstance().getData(
				1005);
		this.playerDataSetting = (CheckRewardData) GameData.getInstance().getData(
				6);
		setTitleRes(R.string.nv01s053);
	}

	/**
	 * nameText exists only after createLeftView, so calling this earlier throws
	 * NullPointerException.
	 */
	public void setTitleText(String text) {
		this.nameText.setText(text);
		this.playerData.name = text;
	}

	@Override
	public View createLeftView() {
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View rootView = inflater.inflate(R.layout.player_info_layout_left, null);
		this.iconEditButton = (ImageView) rootView
				.findViewById(R.id.btn_left_icon_motify);
		this.flagEditButton = (ImageView) rootView
				.findViewById(R.id.btn_left_flag_motify);

		this.titleEditButton = (ImageView) rootView
				.findViewById(R.id.btn_left_title_motify);
		this.iconImage = (ImageView) rootView
				.findViewById(R.id.left_layout_icon);
		this.nameText = (TextView) rootView
				.findViewById(R.id.left_title_text);
		this.subtitleText = (TextView) rootView
				.findViewById(R.id.iv_left_layout_text_2);
		// The profile's avatar field fills the subtitle, and its score field is the sprite id of
		// the head icon; setSubtitleText and setIcon update the same two fields.
		this.nameText.setText(this.playerData.name);
		this.subtitleText.setText(this.playerData.avatar);
		ImageLoader.showImageById(this.playerData.score, SpriteType.head,
				this.iconImage);
		this.titleEditButton.setOnClickListener(this);
		this.iconEditButton.setOnClickListener(this);
		this.flagEditButton.setOnClickListener(this);
		// The truce button is not kept in a field, so its click is matched by view id alone.
		rootView.findViewById(R.id.btn_left_nowar).setOnClickListener(this);
		return rootView;
	}

	@Override
	public View createRightView() {
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View rootView = inflater.inflate(R.layout.player_info_layout_right,
				null);
		this.joinTimeText = (TextView) rootView
				.findViewById(R.id.tv_join_army_time_value);
		this.prestigeText = (TextView) rootView
				.findViewById(R.id.tv_prestige_value);
		this.prestigeIcon = (ImageView) rootView
				.findViewById(R.id.imageview_prestige_icon);
		this.prestigeInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_prestige_info);
		this.influenceText = (TextView) rootView
				.findViewById(R.id.tv_influence_value);
		this.influenceInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_influence_info);
		this.scoreText = (TextView) rootView.findViewById(R.id.tv_score_value);
		this.scoreInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_score_info);
		this.rankText = (TextView) rootView.findViewById(R.id.tv_rank_vlaue);
		this.rankIcon = (ImageView) rootView
				.findViewById(R.id.imageview_rank_icon);
		this.rankInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_rank_info);
		this.positionIconLayout = (View) rootView
				.findViewById(R.id.imageview_position_icon_layout);
		this.positionIcon = (ImageView) rootView
				.findViewById(R.id.imageview_position_icon);
		this.positionText = (TextView) rootView
				.findViewById(R.id.tv_postion_value);
		this.positionInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_postion_info);
		this.titleIcon = (ImageView) rootView
				.findViewById(R.id.imageview_title_icon);
		this.titleText = (TextView) rootView.findViewById(R.id.tv_title_value);
		this.titleDesButton = (ImageView) rootView
				.findViewById(R.id.btn_title_des);
		this.titleInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_title_info);
		this.stateList = (LinearLayout) rootView
				.findViewById(R.id.list_player_states);
		this.noStates = (TextView) rootView.findViewById(R.id.tv_no_states);
		this.unionNameText = (TextView) rootView
				.findViewById(R.id.tv_legionname_vlaue);
		this.unionIcon = (ImageView) rootView
				.findViewById(R.id.imageview_legion_icon);
		this.unionPosText = (TextView) rootView
				.findViewById(R.id.tv_legionpos_value);
		this.cityText = (TextView) rootView.findViewById(R.id.tv_ofcity_value);
		this.officerCountText = (TextView) rootView
				.findViewById(R.id.tv_officercnt_value);
		this.payHistoryText = (TextView) rootView
				.findViewById(R.id.tv_pay_history_value);
		this.physicalPowerText = (TextView) rootView
				.findViewById(R.id.tv_physical_power_value);
		this.physicalPowerMaxText = (TextView) rootView
				.findViewById(R.id.tv_physical_power_max_value);
		this.physicalPowerInfoButton = (ImageView) rootView
				.findViewById(R.id.btn_physical_power_info);
		this.memberCountText = (TextView) rootView
				.findViewById(R.id.tv_persioncnt_value);
		this.legionSharedText = (TextView) rootView
				.findViewById(R.id.tv_legionshared_value);
		this.fightPromiseText = (TextView) rootView
				.findViewById(R.id.tv_fightpromise_value);
		// seq is formatted as a date; createTime, stamp and expireTime are shown as raw numbers in
		// the prestige, influence and score rows.
		this.joinTimeText.setText(GameUtils
				.formatDate(this.playerData.seq));
		this.prestigeText.setText("" + this.playerData.createTime);
		this.influenceText.setText("" + this.playerData.stamp);
		this.scoreText.setText("" + this.playerData.expireTime);
		// status is both an index into descIds and the rank sprite id, so it must lie within
		// descIds' bounds or an ArrayIndexOutOfBoundsException is thrown.
		this.rankText
				.setText(CityIconTables.descIds[this.playerData.status]);
		ImageLoader.showImageById(this.playerData.status,
				SpriteType.rank, this.rankIcon);
		// flag indexes infoTextIds the same way and is reused below as the position sprite id.
		this.positionText
				.setText(CityIconTables.infoTextIds[this.playerData.flag]);
		
		// The title shown is the first record with enabled == 1, else the first with state == 1;
		// if neither exists the title text keeps its layout default. listCount only gates the
		// search, and the loops run over activeRecords.size().
		DetailReply data = (DetailReply) GameData.getInstance().getData(1024);
		if(data.listCount > 0) {
			Record shownTitle = null;
			for(int i = 0; i < data.activeRecords.size(); i++) {
				Record record = data.activeRecords.get(i);
				if (record.enabled == 1) {
					shownTitle = record;
					break;
				}
			}
			if(shownTitle == null) {
				for(int i = 0; i < data.activeRecords.size(); i++) {
					Record record = data.activeRecords.get(i);
					if(record.state == 1) {
						shownTitle = record;
						break;
					}
				}
				
				if(shownTitle != null) {
					//这里显示选中的称号
					this.titleText.setTextColor(Color.parseColor(shownTitle.url));
					this.titleText.setText(shownTitle.name);
				}				
			}else {
				this.titleText.setTextColor(Color.parseColor(shownTitle.url));
				this.titleText.setText(shownTitle.name);
			}
		}
		// A flag of 0 hides the position icon; INVISIBLE rather than GONE keeps the row's spacing.
		if (0 == this.playerData.flag) {
			this.positionIconLayout.setVisibility(View.INVISIBLE);
		} else {			
			ImageLoader.showImageById(this.playerData.flag,
					SpriteType.position, this.positionIcon);	
		}
		// An empty or null nick shows a fallback string instead of a legion name.
		if(TextUtils.isEmpty(this.playerData.nick)) {
			this.unionNameText.setText(R.string.S09955);
		} else {
			this.unionNameText.setText(this.playerData.nick);
		}

		// A gender of -1 leaves the legion badge as the layout draws it; any other value is loaded
		// as a badge sprite id.
		if (-1 != this.playerData.gender) {
			ImageLoader.showImageById(this.playerData.gender,
					SpriteType.badget, this.unionIcon);
		}
		this.unionPosText.setText(this.playerData.sign);
		// The format string takes two integers: the legion's city value, then the profile status.
		String format = this.activity.getString(R.string.S09641);
		this.cityText.setText(String.format(format, new Object[] {
				Integer.valueOf(this.legionData.cityValue),
				Integer.valueOf(this.playerData.status) }));
		this.officerCountText.setText("" + this.legionData.officerCount);
		this.memberCountText.setText("" + this.legionData.personCount);
		this.payHistoryText.setText("" + this.legionData.payHistory);
		this.legionSharedText.setText("" + this.playerData.extraCount);
		this.fightPromiseText.setText("" + this.playerData.address);
		this.physicalPowerInfoButton.setOnClickListener(this);

		// Each active state becomes one inflated row showing its name and, after a fixed prefix,
		// its count formatted as a date-time. The loop trusts itemCount, so items must hold at
		// least that many entries.
		ItemListReply itemData = (ItemListReply) GameData.getInstance().getData(
				1015);
		if (itemData.itemCount > 0) {
			this.stateList.removeAllViews();
			for (int i = 0; i < itemData.itemCount; i++) {
				View playerState = inflater.inflate(
						R.layout.player_info_state_item_layout, null);
				TextView playerStateName = (TextView) playerState
						.findViewById(R.id.tv_state_name);
				TextView playerStateEndTime = (TextView) playerState
						.findViewById(R.id.tv_state_end_time);

				playerStateName.setText(itemData.items
						.get(i).name);
				playerStateEndTime
						.setText(this.activity.getString(R.string.S124)
								+ GameUtils.formatDateTime(itemData.items
										.get(i).count));
				this.stateList.addView(playerState, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} else {
			// The "no states" text is made visible only when itemCount is zero or less.
			this.noStates.setVisibility(View.VISIBLE);
		}
		this.prestigeInfoButton.setOnClickListener(this);
		this.influenceInfoButton.setOnClickListener(this);
		this.scoreInfoButton.setOnClickListener(this);
		this.rankInfoButton.setOnClickListener(this);
		this.positionInfoButton.setOnClickListener(this);
		this.titleInfoButton.setOnClickListener(this);
		this.titleDesButton.setOnClickListener(this);
		ImageView playerScoreLine = (ImageView) rootView
				.findViewById(R.id.player_score_line);
		LinearLayout playerScoreLayout = (LinearLayout) rootView
				.findViewById(R.id.player_score_layout);
		// With scoreEnabled equal to 0, both the divider line and the score row are removed from
		// the layout.
		if (this.playerDataSetting.scoreEnabled == 0) {
			playerScoreLine.setVisibility(View.GONE);
			playerScoreLayout.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public View createBottomView() {
		// No bottom view is returned, so the window has no bottom area.
		return null;
	}

	@Override
	public void onClick(View v) {
		// An if/else chain is used instead of switch because ids in a library module's R class are
		// not compile-time constants.
		if (v.getId() == R.id.btn_left_title_motify) {
			SoundPlayer.playButtonSound((byte) 1);
			openTitleEditor();
		} else if (v.getId() == R.id.btn_left_icon_motify) {
			SoundPlayer.playButtonSound((byte) 1);
			GameActivity.instance.showLoading();
			// The 1014 reply is handled in onProtocolFinished, which opens HeadIconPage.
			GameData.getInstance().request(this,
					1014);
		} else if (v.getId() == R.id.btn_left_flag_motify) {
			SoundPlayer.playButtonSound((byte) 1);
			GameActivity.instance.showLoading();
			// Requests 1005 and 1017 together; the listener acts only on the 1017 reply, so the
			// loading indicator stays up until that reply and the flag page opens once.
			GameData.getInstance().request(new ProtocolListener() {
				@Override
				public void onProtocolFinished(Protocol protocol) {
					if (protocol.protocolId == 1017) {
						GameActivity.instance.hideLoading();
						PlayerFlagPage flagPage = new PlayerFlagPage(
								PlayerInfoPanel.this.activity,
								PlayerInfoPanel.this.getOwner(),
								PlayerInfoPanel.this);
						GameActivity.instance.windowManager
								.showWindow(flagPage);
					}
				}
			}, 1005,
					1017);
		} else if (v.getId() == R.id.btn_left_nowar) {
			SoundPlayer.playButtonSound((byte) 1);
			// The 2026 reply opens the truce page in onProtocolFinished.
			GameActivity.instance.showLoading();
			GameData.getInstance().request(this, 2026);
		} else if (v.getId() == R.id.btn_prestige_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s091, null);
		} else if (v.getId() == R.id.btn_influence_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s837, null);
		} else if (v.getId() == R.id.btn_score_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s661, null);
		} else if (v.getId() == R.id.btn_rank_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s092, null);
		} else if (v.getId() == R.id.btn_postion_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s093, null);
		} else if (v.getId() == R.id.btn_physical_power_info) {
			SoundPlayer.playButtonSound((byte) 1);
			DialogHelper.showMessageRes(R.string.nv01s517, null);
		} else if(v.getId() == R.id.btn_title_info) {
			SoundPlayer.playButtonSound((byte) 1);
			GameActivity.instance.showLoading();
			// The 1042 reply does not open anything itself; onProtocolFinished chains a 1024
			// request, and that reply opens the title list.
			GameData.getInstance().request(this, 1042);
		} else if(v.getId() == R.id.btn_title_des) {
			SoundPlayer.playButtonSound((byte) 1);
			// The title description is a local alert with a fixed title and body, needing no
			// server data.
			AlertContent content = new InfoAlertDialog(this.activity, R.string.nv01s777);
			content.setTitle(activity.getString(R.string.nv01s778));
			AlertManager.show(activity, content);
		}
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		WindowFrame baseWindow = null;
		// Loading is hidden for every reply, including 1042, whose follow-up 1024 request runs
		// without showing it again.
		GameActivity.instance.hideLoading();
		TabWindow window = null;
		// Replies are told apart by protocolId. An id not listed leaves window null, so nothing
		// opens.
		switch (protocol.protocolId) {
		case 1014:
			window = new HeadIconPage(this.activity, getOwner(), this);
			baseWindow = GameActivity.instance.windowManager;
			break;
		case 2026:
			window = new NowarTimePage(getOwner());
			baseWindow = GameActivity.instance.windowManager;
			break;
		// The title list opens on this panel's own baseWindow rather than the global window
		// manager, and starts on the tab given by its activeGroupIndex.
		case 1024:
			window = new OwnerListPage(getOwner(), true);
			((OwnerListPage)window).selectTab(((OwnerListPage)window).activeGroupIndex);
			baseWindow = this.baseWindow;
			break;
		// Returning here skips the showWindow step, because only the chained 1024 reply opens a
		// page.
		case 1042:
			GameData.getInstance().request(this, 1024);
			return;
		}
		if (window != null) {
			baseWindow.showWindow(window);
		}
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onSelected() {
	}
	
	//这里重新显示一个称号
	@Override
	public void onRefresh() {
		// titleText is null until createRightView has run; the early return lets a refresh arrive
		// before then without a crash.
		if(this.titleText == null) {
			return;
		}
		// Uses the same choice as createRightView (first enabled record, else first with state 1)
		// on the 1024 reply, which may now be newer than when the view was built.
		DetailReply data = (DetailReply) GameData.getInstance().getData(1024);
		if(data.listCount > 0) {
			Record shownTitle = null;
			for(int i = 0; i < data.activeRecords.size(); i++) {
				Record record = data.activeRecords.get(i);
				if (record.enabled == 1) {
					shownTitle = record;
					break;
				}
			}	
			if(shownTitle == null) {
				for(int i = 0; i < data.activeRecords.size(); i++) {
					Record record = data.activeRecords.get(i);
					if(record.state == 1) {
						shownTitle = record;
						break;
					}
				}

				if(shownTitle != null) {
					//这里显示选中的称号
					this.titleText.setTextColor(Color.parseColor(shownTitle.url));
					this.titleText.setText(shownTitle.name);
				}				
			}else {
				this.titleText.setTextColor(Color.parseColor(shownTitle.url));
				this.titleText.setText(shownTitle.name); 
			}
		}
	}


    public ImageView getTitleEditButton() {
        return titleEditButton;
    }

    /**
     * Works like the flag button: 1005 and 1017 are requested together, and the name editor opens
     * only on the 1017 reply, after loading is hidden.
     */
    public void openTitleEditor()
    {
        GameActivity.instance.showLoading();
        GameData.getInstance().request(new ProtocolListener() {
            @Override
            public void onProtocolFinished(Protocol protocol)
            {
                if (protocol.protocolId == 1017)
                {
                    GameActivity.instance.hideLoading();
                    NameEditPage namePage = new NameEditPage(getOwner(), PlayerInfoPanel.this);
                    GameActivity.instance.windowManager.showWindow(namePage);
                }
            }
        }, 1005, 1017);
    }

    /**
     * Like setTitleText, this needs the left view built, since subtitleText is set there.
     */
    public void setSubtitleText(String text)
    {
        subtitleText.setText(text);
        playerData.avatar = text;
    }
    public void setIcon(int iconId)
    {
        // When loadByIdAsync returns a bitmap right away it is shown at once below; otherwise the
        // callback sets it once loading finishes.
        Bitmap bitmap = ImageLoader.loadByIdAsync(iconId, SpriteType.head, new ImageLoader.LoadCallback()
        {
            @Override
            public void onImageLoaded(Bitmap bitmap, String key)
            {
                iconImage.setImageBitmap(bitmap);
            }
        });
        if (bitmap != null)
        {
            iconImage.setImageBitmap(bitmap);
        }
        // The new icon id is stored in the cached profile before the main scene refreshes, so the
        // scene can draw it from that profile.
        playerData.score = iconId;
        MainSceneUi.getInstance().sceneView.refresh();
    }

    @Override
    public void onIconSelected(int iconId)
    {
        // Icon choices from the sub-pages go through setIcon, updating this panel's image, the
        // cached profile and the main scene together.
        setIcon(iconId);
    }

    @Override
    public void onFlagSelected(String flag)
    {
        // The chosen flag string becomes the subtitle and is stored in the profile's avatar field.
        setSubtitleText(flag);
    }

}

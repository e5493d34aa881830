/*
 * Shows one page of the player's medals for a group in a pull-to-refresh list, and lets the user
 * re-sort, page, search, filter and wear them. Every view reads the 12012 message object held in
 * playerMedals. Sort taps, pulls and page-bar picks write new parameters into it and send it, and
 * onProtocolFinished reacts to the 12012 reply by reloading the adapter's rows and recomputing the
 * pull modes and page bar. createBottomView attaches its listener to refreshLayout, so
 * createContentView must have built that first. Wearing a medal goes through the inner adapter,
 * which chains two requests and finally hands control back to the owning MedalManagePage.
 */
package app.medal.ui;

import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.RangeMessage;
import app.net.message.payload.RouteInfo;
import app.net.message.payload.RouteListMessage;
import app.net.message.payload.StringPair;
import app.officer.equipment.ui.FindByNameDialog;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class ArmyMedalPage extends TabWindow implements ProtocolListener {

	public MedalAdapter medalAdapter;
	public PullRefreshPanel refreshLayout;

	public Button myTorvaNorButton;
	public Button nameSearchButton;
	public Button filterButton;
	
	public PageBar pageBar;

	public PopupWindow popupWindow;
	public View popupView;
	/**
	 * Eight icons in ascending/descending pairs, filled by buildPopup in the order of the popup's
	 * view ids; the array stays null until the popup is first built.
	 */
	public ImageView[] sortIcons;
	/**
	 * The 12012 message object held for the life of the page. Sort, page and filter calls write
	 * their parameters here before sending, and refreshPager and the adapter read currentPage,
	 * pageCount and the medal rows from it.
	 */
	public RouteListMessage playerMedals;
	public MedalManagePage managePage;
	public long groupId;
	
	/**
	 * Parented to the manage page's owner. This only looks up the message and sets the title;
	 * views are created later by the create methods.
	 */
	public ArmyMedalPage(long groupId, MedalManagePage managePage) {
		super(GameActivity.instance, managePage.getOwner());
		this.managePage = managePage;
		this.groupId = groupId;
		playerMedals = (RouteListMessage) GameData.getInstance().getMessage(12012);
		setTitleRes(R.string.medal);
	}

	/**
	 * Called lazily from the first tap on myTorvaNorButton, when popupView is still null, so later
	 * taps reuse the same popup and listeners.
	 */
	public void buildPopup() {
		popupView = View.inflate(activity, R.layout.sort_popup_view, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// On older Android versions a PopupWindow without a background ignores outside touches. A
		// transparent drawable meets that need without drawing anything.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside taps close the popup. Both branches return false, so the event still
				// goes on to normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
		});

		// 排序: 等级, 效果, 重置, 时间 (升序/降序)
		sortIcons = new ImageView[8];
		sortIcons[0] = (ImageView) popupView.findViewById(R.id.level_ascending);
		sortIcons[1] = (ImageView) popupView.findViewById(R.id.level_descending);
		sortIcons[2] = (ImageView) popupView.findViewById(R.id.effect_ascending);
		sortIcons[3] = (ImageView) popupView.findViewById(R.id.effect_descending);
		sortIcons[4] = (ImageView) popupView.findViewById(R.id.reset_ascending);
		sortIcons[5] = (ImageView) popupView.findViewById(R.id.reset_descending);
		sortIcons[6] = (ImageView) popupView.findViewById(R.id.time_ascending);
		sortIcons[7] = (ImageView) popupView.findViewById(R.id.time_descending);
		// Each icon sends the same request with a different mode byte. Pairs share a tens digit
		// and differ in the last digit (10/11, 20/21, 30/31, 40/41). The third argument is 1, the
		// position where the paging calls put a page number. The popup closes and the loading
		// overlay stays until onProtocolFinished hides it.
		sortIcons[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 10);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 11);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 20);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 21);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[4].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 30);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 31);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 40);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});

		sortIcons[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playerMedals.setBasicWithMode((byte) 1, groupId, 1, (byte) 41);
				GameData.getInstance().send(ArmyMedalPage.this, 12012);
				popupWindow.dismiss();
				activity.showLoading();
			}
		});
	}

	/**
	 * Only writes the order type and criterion into playerMedals, with 1 in the same third
	 * position. Nothing is sent here, so the values wait in playerMedals for a later send of
	 * 12012.
	 */
	public void requestSort(int orderType, int criterion) {
		playerMedals.setWithIndexes((byte) 1, groupId,
				1, orderType, criterion);
	}

	/**
	 * Stores the keyword the same way, also without sending.
	 */
	public void requestFilter(String keyword) {
		playerMedals.setWithLabel((byte) 1, groupId, 1,
				keyword);
	}

	public void showPopup() {
		// The offsets come from the anchor button's size. For a button 150 wide and 60 high, x is
		// 150*2/3 = 100 and y is 60+10 = 70, applied with bottom, horizontally centred gravity.
		popupWindow.showAtLocation(myTorvaNorButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, myTorvaNorButton.getWidth() * 2 / 3, myTorvaNorButton.getHeight() + 10);
	}
	
	@Override
	public View createContentView() {
		// The adapter reads its rows from playerMedals in its constructor, so the list first shows
		// whatever the last 12012 reply left there. updateEmptyState then shows the empty text
		// when there are no rows.
		medalAdapter = new MedalAdapter(groupId);
		refreshLayout = new PullRefreshPanel();
		refreshLayout.setEmptyTextResId(R.string.nv01s126);
		refreshLayout.setDividerHeight(0);
		refreshLayout.setAdapter(medalAdapter);
		refreshLayout.updateEmptyState();
		return refreshLayout.getView();
	}
	
	@Override
	public View createBottomView() {
		pageBar = new PageBar(activity);
		View bottomView = View.inflate(activity, R.layout.army_group_bottom, null);

		// The layout ids don't match the roles: find_by_rank becomes the name-search button and
		// find_by_name the filter button. The labels set here decide what the user sees.
		myTorvaNorButton = (Button) bottomView.findViewById(R.id.my_army_group_button);
		myTorvaNorButton.setText(R.string.nv01s906);
		nameSearchButton = (Button) bottomView.findViewById(R.id.find_by_rank);
		nameSearchButton.setText(R.string.nv01s907);
		filterButton = (Button) bottomView.findViewById(R.id.find_by_name);
		filterButton.setText(R.string.nv01s908);
		myTorvaNorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupView == null) {
					buildPopup();
				}
				showPopup();
			}
		});
		nameSearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindByNameDialog dialog = new FindByNameDialog(activity, 0);
				dialog.setOfficerTarget(ArmyMedalPage.this);
				AlertManager.show(activity, dialog);
			}
		});
		filterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MedalFilterView filterView = new MedalFilterView(activity, ArmyMedalPage.this);
				baseWindow.showWindow(filterView);
			}
		});
		// Pulls send without showing the loading overlay. The reply still reaches
		// onProtocolFinished, where refreshPager's refreshComplete ends the pull animation.
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pull from start loads the previous page. refreshPager offers this pull only when a
			// page exists on that side.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上一页
				playerMedals.setBasic((byte) 1, groupId,
						playerMedals.currentPage - 1);
				GameData.getInstance().send(ArmyMedalPage.this,
						12012);
			}

			// refreshPager offers this pull only while currentPage is below pageCount.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下一页
				playerMedals.setBasic((byte) 1, groupId,
						playerMedals.currentPage + 1);
				GameData.getInstance().send(ArmyMedalPage.this,
						12012);
			}
		});
		// A page chosen in the bar is sent as is, with no range check here.
		pageBar.setListener(new PageBar.PageSelectListener() {
			
			@Override
			public void onPageSelected(int page) {
				playerMedals.setBasic((byte) 1, groupId, page);
				GameData.getInstance().send(ArmyMedalPage.this,
						12012);
			}
		});
		// The bottom buttons are placed inside the page bar, and the bar's root is the view
		// returned.
		pageBar.setContent(bottomView);
		return pageBar.getRoot();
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

	/**
	 * Re-reads playerMedals each time the tab is shown, without sending a request, so the list
	 * reflects the last reply received.
	 */
	@Override
	public void onSelected() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		refreshAdapter();
		refreshPager();
	}

	/**
	 * Pull modes follow the page position. Page 1 of 1, or any page at or below 1 when pageCount
	 * is 0, gives DISABLED. Page 1 of 3 allows only pulling from the end (next). Page 3 of 3
	 * allows only pulling from the start (previous). Page 2 of 3 gives BOTH.
	 */
	public final void refreshPager() {
		refreshLayout.refreshComplete();
		refreshLayout.refreshList();
		if (playerMedals.currentPage <= 1) {
			if (playerMedals.currentPage >= playerMedals.pageCount) {
				refreshLayout.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				refreshLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			if (playerMedals.currentPage < playerMedals.pageCount) {
				refreshLayout.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		pageBar.setCurrentPage(playerMedals.currentPage);
		pageBar.setPageAmount(playerMedals.pageCount);
	}

	public void refreshAdapter() {
		medalAdapter.loadMedals();
	}
	
	/**
	 * Only 12012 replies are handled. Sort, pull and page-bar requests all send 12012 with this
	 * page as listener.
	 */
	@Override
	public void onProtocolFinished(Protocol packet) {
		switch (packet.messageId) {
		case 12012:
			onRefresh();
			activity.hideLoading();
			break;
		}
	}
	
	/**
	 * Holds the row list taken from playerMedals. loadMedals must run again after each reply to
	 * pick up new rows.
	 */
	public class MedalAdapter extends BaseAdapter {

		public Context context = GameActivity.instance;
		public List<RouteInfo> medals;
		/**
		 * Group id copied from the page, used as the target when wearing a medal.
		 */
		public long groupId;

		public MedalAdapter(long groupId) {
			this.groupId = groupId;
			loadMedals();
		}

		public void loadMedals() {
			medals = playerMedals.getFooterRoutes();
		}

		/**
		 * Sends 12003 with the group and medal ids under the loading overlay. When 12003 finishes,
		 * a follow-up is sent through MedalRequests with this same listener. When a 12012 reply
		 * arrives, the top window is popped, the manage page reselected to redraw, and the overlay
		 * hidden. Neither case checks stateCode.
		 */
		public void wearMedal(long medalId) {
			GameActivity.instance.showLoading();
			RangeMessage equipMessage = (RangeMessage) GameData.getInstance().getMessage(12003);
			equipMessage.setRange(groupId, medalId);
			GameData.getInstance().send(new ProtocolListener() {
				@Override
				public void onProtocolFinished(Protocol packet) {
					switch (packet.messageId) {
					case 12003:
						MedalRequests.sendEquipRequest((byte) 2, groupId, 0, this);
						break;
					case 12012:
						activity.windowManager.popWindow();
						managePage.onSelected();
						GameActivity.instance.hideLoading();
						break;
					}
				}
			}, equipMessage.messageId);
		}

		@Override
		public int getCount() {
			// With no row list, the list reports zero rows instead of failing.
			return medals != null ? medals.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return medals != null ? medals.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// routeId serves as the row id; 0 is returned when there is no list.
			return medals != null ? medals.get(position).routeId : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MedalViewHolder holder;
			// Inflates and caches child views only for new rows. Recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.officer_medal_item,
						null);
				holder = new MedalViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.medalicon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.medalname);
				holder.requiredView = (TextView) convertView
						.findViewById(R.id.medalitem_required);
				holder.descNameView = (TextView) convertView
						.findViewById(R.id.medaldesc_name);
				holder.descValueView = (TextView) convertView
						.findViewById(R.id.medaldesc_value);
				holder.wearButton = (ImageView) convertView
						.findViewById(R.id.wearbtn);
				holder.wearButton.setBackgroundResource(R.drawable.button_selector_use);
				convertView.setTag(holder);
			} else {
				holder = (MedalViewHolder) convertView.getTag();
			}
			
			// Made final so the wear button's listener can read its routeId. Each rebind replaces
			// the previous row's listener.
			final RouteInfo info = medals.get(position);
			// The icon id is the row's updateTime cast to int, looked up as a cimelia sprite.
			ImageLoader.showImageById((int) info.updateTime, SpriteType.cimelia, holder.icon);
			holder.nameView.setText(info.routeName);
			MedalTextColor.setQualityColor(holder.nameView, info.type);

			holder.requiredView.setText(context.getString(R.string.medalitemrequired)
					+ info.startIndex);
			StringBuilder descNames = new StringBuilder();
			StringBuilder descValues = new StringBuilder();
			// Reads the first stopCount entries of stops, so stops must hold at least that many.
			// Each pair's value goes to the name column and "+" plus its key to the value column,
			// joined by newlines without a trailing one. Two pairs give "A\nB" and "+5\n+10".
			for (int i = 0; i < info.stopCount; i++) {
				StringPair deco = info.stops.get(i);
				descNames.append(deco.value);
				descValues.append("+" + deco.key);
				if (i < info.stopCount - 1) {
					descNames.append("\n");
					descValues.append("\n");
				}
			}
			holder.descNameView.setText(descNames.toString());
			holder.descValueView.setText(descValues.toString());
			holder.wearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					wearMedal(info.routeId);
				}
			});
			return convertView;
		}
		
		public class MedalViewHolder {
			public ImageView icon;
			public TextView nameView;
			public TextView requiredView;
			public TextView descNameView;
			public TextView descValueView;
			public ImageView wearButton;
		}

	}

}

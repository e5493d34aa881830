/*
 * Shows one invite-and-return activity as a tab page, built from the reply object GameData holds
 * for protocol 22023 (returnData) and the ItemInfo passed in (returnState). createContentView
 * reads returnData.kind to pick a layout: kind 0 lets the player submit a return code (22025),
 * kind 1 lists claimable reward groups (22024), and any other kind shows buttons that only toast.
 * The tab's red icon and the listener's pending count are raised by getTabView and
 * refreshRewardState and lowered by updateRedTips, setTabSelected and the 22024 reply. Replies
 * arrive in onProtocolFinished, which uses views bound in createContentView, so the content must
 * be built before any request is sent.
 */
package app.battle.panel;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.detail.GroupReply;
import app.net.protocol.detail.IdValueRequest;
import app.net.protocol.detail.ItemGroup;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.SubItem;
import app.net.protocol.detail.TextReply2;
import app.net.protocol.detail.TextRequest;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;

public class OldPlayerReturnPage extends TabWindow implements ProtocolListener
{
	public int returnId;
	public EditText codeInput;
	public Button copyButton;
	public Button rewardInviteButton;
	public Button returnRewardButton;
	public EditText returnCodeInput;
	public Button confirmButton;
	public TextView invitedCountText;
	public ListView itemList;

	/**
	 * Set only when kind is 1; it is the adapter that lists returnData.doneGroups.
	 */
	public ActivityAdapter activityAdapter;

	public TextView myCodeText;
	public ImageView inviteRedTip;
	public ImageView returnRedTip;


	/**
	 * Owner notified through addPending/removePending whenever this tab's red icon is shown or
	 * cleared, so the two must stay paired.
	 */
	public ActionListPanel pageListener;
	/**
	 * Reply object fetched once in the constructor; this page changes its groups' state fields and
	 * sorts doneGroups in place after a claim.
	 */
	public GroupReply returnData;
	
	public OldPlayerReturnPage(ItemInfo item, ActionListPanel listener)
	{
		super(GameActivity.instance, null);
		this.returnId = item.id;
		this.returnState = item;
		setTitle(item.name);
		returnData = (GroupReply)GameData.instance().getProtocol(22023);
		this.pageListener = listener;
	}
	/**
	 * Only rank 3 pages react. Type 0 drives the invite tip from activeGroups and type 1 drives
	 * the return tip from doneGroups. The tab icon stays on if the other tip is visible, any
	 * scanned group is unclaimed (state 0), or isVisible is true. Only when none of these holds
	 * does the switch break out so removePending runs. Example: type 0, isVisible false, every
	 * active group in state 1 and the return tip GONE gives icon hidden and one removePending
	 * call.
	 */
	public void updateRedTips(byte type, boolean isVisible)
    {
        if (returnState.rank == 3)
        {
            boolean showTip = false;
            switch (type)
            {
                case 0:
                    inviteRedTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < returnData.activeCount; i++)
                    {
                        if (returnData.activeGroups.get(i).state == 0)
                        {
                            showTip = true;
                            break;
                        }
                    }
                    if (isVisible)
                    {
                        showTip = true;
                    }
                    setIconVisible(returnRedTip.getVisibility() == View.VISIBLE || showTip);
                    // Returning here skips removePending, because something on the page still
                    // needs attention.
                    if (showTip || returnRedTip.getVisibility() == View.VISIBLE)
                    {
                        return;
                    }
                    // Unlike refreshRewardState, case 1 below scans doneGroups without checking
                    // kind != -1.
                    break;
                case 1:
                    returnRedTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < returnData.doneCount; i++)
                    {
                        if (returnData.doneGroups.get(i).state == 0)
                        {
                            showTip = true;
                            break;
                        }
                    }
                    if (isVisible)
                    {
                        showTip = true;
                    }
                    setIconVisible(inviteRedTip.getVisibility() == View.VISIBLE || showTip);
                    if (showTip || inviteRedTip.getVisibility() == View.VISIBLE)
                    {
                        return;
                    }
                    break;
                default:
                    return;
            }
            pageListener.removePending();
        }
    }

	/**
	 * Only sets the icon visible, never hides it. addPending is called at most once per call, when
	 * either group list holds an unclaimed entry.
	 */
	public void refreshRewardState()
	{
		setRightIconUrl(returnState.desc);
		if(returnState.rank == 3)
		{
			boolean showTip = false;
			for (int i = 0; i < returnData.activeCount; i++)
			{
				if (returnData.activeGroups.get(i).state == 0)
				{
					setIconVisible(true);
					showTip = true;
					break;
				}
			}
			// A kind of -1 means done groups are ignored for the red icon. createContentView
			// applies the same gate to the return tip.
			if (returnData.kind != -1)
			{
				for (int i = 0; i < returnData.doneCount; i++)
				{
					if (returnData.doneGroups.get(i).state == 0)
					{
						setIconVisible(true);
						showTip = true;
						break;
					}
				}
			}
			if (showTip)
			{
				pageListener.addPending();
			}
		}
	}
	
	/**
	 * Runs refreshRewardState each time the tab view is built. Ranks 0–2 then show the icon until
	 * the page is recorded as seen. Rank 1 and rank 2 check marks kept by ExchangeActions, with
	 * rank 2 also keyed on returnState.value. Rank 0 checks for an entry in
	 * ServerConfig.itemCounts, where -1 stands for absent. setTabSelected writes these same marks.
	 */
	@Override
	public View getTabView(boolean selectedTab)
	{
		View view = super.getTabView(selectedTab);
		refreshRewardState();
		if (returnState.rank == 1)
        {
            if (!ExchangeActions.isTypeOneMarked(activity, returnState.id))
            {
                setIconVisible(true);
                pageListener.addPending();
            }
        }
        else if (returnState.rank == 2)
		{
			if(!ExchangeActions.isTypeTwoMarked(activity, returnState.id, returnState.value))
			{
				setIconVisible(true);
				pageListener.addPending();
			}
		}
        else if (returnState.rank == 0)
        {
            if (ServerConfig.itemCounts.get(returnState.id, -1) == -1)
            {
                setIconVisible(true);
                pageListener.addPending();
            }
        }
		return view;
	}

	@Override
	public void onSelected()
	{

	}

	@Override
	public void onDeselected()
	{
		
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onRemove()
	{
		
	} 
	@Override
	public void onHide()
	{

	}
	@Override
	public View createContentView()
	{
		ViewGroup content = (ViewGroup)View.inflate(activity, R.layout.old_players_return_layout, null);
		
		((TextView)content.findViewById(R.id.return_desc)).setText(Html.fromHtml(returnData.title));
		codeInput = (EditText)content.findViewById(R.id.show_code_edit_text);
		myCodeText = (TextView)content.findViewById(R.id.my_code_desc);
		copyButton = (Button)content.findViewById(R.id.copy);
        rewardInviteButton = (Button)content.findViewById(R.id.open_get_invited_reward);
		invitedCountText = (TextView)content.findViewById(R.id.already_invited_num);
		inviteRedTip = (ImageView)content.findViewById(R.id.red_tip);
        returnRedTip = (ImageView)content.findViewById(R.id.red_tip2);

        // The notice text is followed by a fixed resource string on a new line. The counter line
        // formats returnData.level and returnData.rank into a resource template.
        myCodeText.setText(returnData.notice + "\n" +
                activity.getResources().getString(R.string.nv01s748));
        invitedCountText.setText(String.format(
                activity.getResources().getString(R.string.nv01s746),
                returnData.level, returnData.rank));
        codeInput.setText(returnData.owner);
        // Not focusable, so the field only displays the player's own code and cannot be edited.
        codeInput.setFocusable(false);

        // Initial tip state mirrors refreshRewardState. The invite tip turns on for the first
        // unclaimed active group, and the return tip for the first unclaimed done group when kind
        // is not -1.
        for (int i = 0; i < returnData.activeCount; i++)
        {
            if (returnData.activeGroups.get(i).state == 0)
            {
                inviteRedTip.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (returnData.kind != -1)
        {
            for (int j = 0; j < returnData.doneCount; j++)
            {
                if (returnData.doneGroups.get(j).state == 0)
                {
                    returnRedTip.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // When no code is known yet, the button shows a different label and, on click, asks the
        // server for one instead of copying.
        copyButton.setText(TextUtils.isEmpty(returnData.owner) ? R.string.nv01s744 : R.string.copy);
        copyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty field means no code has been received. 22026 is sent with the loading
                // overlay shown, and its reply fills the field and relabels the button to copy.
                if (TextUtils.isEmpty(codeInput.getText()))
                {
                    activity.showLoading();
                    GameData.instance().sendProtocol(OldPlayerReturnPage.this, 22026);
                }
                else
                {
                    ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("invite code",codeInput.getText()));
                    MainSceneUi.getInstance().animToast.show(R.string.nv01s755);
                }
            }
        });
        rewardInviteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte)0);
                // Opens the reward window with selector 0 and passes this page along. The return
                // button below uses selector 1.
                DiamondActivityView view = new DiamondActivityView(activity, OldPlayerReturnPage.this.getOwner().getOwner(), (byte)0, OldPlayerReturnPage.this);
                baseWindow.showWindow(view);
            }
        });
        byte pageKind = returnData.kind;
        switch(pageKind)
        {
            case 0:
                // Only kind 0 binds returnCodeInput. In the other branches it stays null, and kind
                // 1 also leaves confirmButton unbound.
                returnCodeInput = (EditText)content.findViewById(R.id.show_return_code_edit_text);
                returnRewardButton = (Button)content.findViewById(R.id.open_get_return_reward);
                confirmButton = (Button)content.findViewById(R.id.confirm);
                confirmButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // An empty code only shows a toast. Otherwise the text is stored on the
                        // shared 22025 request object before sending, since sendProtocol carries
                        // no payload of its own.
                        if (TextUtils.isEmpty(returnCodeInput.getText().toString()))
                        {
                            MainSceneUi.getInstance().animToast.show(R.string.nv01s754);
                        }
                        else
                        {
                            activity.showLoading();
                            ((TextRequest)GameData.instance().getProtocol(22025)).setText(returnCodeInput.getText().toString());
                            GameData.instance().sendProtocol(OldPlayerReturnPage.this, 22025);
                        }
                    }
                });
                returnRewardButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        DiamondActivityView view = new DiamondActivityView(activity, OldPlayerReturnPage.this.getOwner().getOwner(), (byte)1, OldPlayerReturnPage.this);
                        baseWindow.showWindow(view);
                    }
                });
                break;
            case 1:
                ((LinearLayout)content.findViewById(R.id.return_layout)).setVisibility(View.GONE);

                itemList = ((ListView)content.findViewById(R.id.item_list));
                activityAdapter = new ActivityAdapter();
                itemList.setAdapter(activityAdapter);

                itemList.setVisibility(View.VISIBLE);
                break;

            default:
                returnRewardButton = (Button)content.findViewById(R.id.open_get_return_reward);
                confirmButton = (Button)content.findViewById(R.id.confirm);
                returnRewardButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        MainSceneUi.getInstance().animToast.show(R.string.nv01s763);
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        MainSceneUi.getInstance().animToast.show(R.string.nv01s763);
                    }
                });
        }
		return content;
	}
	
	@Override
	public View createBottomView()
	{
		return null;
	}
	/**
	 * Item passed to the constructor. Its rank selects red-icon behaviour: 0–2 are cleared once
	 * the tab is viewed, and 3 follows unclaimed reward groups.
	 */
	public ItemInfo returnState;

	
	/**
	 * One row per entry of returnData.doneGroups, limited to doneCount.
	 */
	public class ActivityAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return returnData.doneCount;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ActivityHolder holder;
			if(convertView == null)
			{
				holder = new ActivityHolder();
				convertView = View.inflate(activity, R.layout.diamond_activities_item, null);

				holder.progressBar = (ProgressBar)convertView.findViewById(R.id.item_value_progress);
				holder.valueText = (TextView)convertView.findViewById(R.id.item_value_text);
				holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
				holder.giftGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
				holder.giftGrid.setSelector(new ColorDrawable(0));
				holder.alreadyGetIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
				holder.getButton = (Button)convertView.findViewById(R.id.item_button);
				holder.getButton.setOnClickListener(holder);
				// The gift adapter is created with the row's first position, but its treasureGroup
				// is replaced on every bind below. A recycled row therefore shows the gifts of its
				// current group.
				holder.giftAdapter = new TreasureAdapter(position);
				holder.giftGrid.setAdapter(holder.giftAdapter);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ActivityHolder) convertView.getTag();
			}
			ItemGroup data = returnData.doneGroups.get(position);
			holder.giftAdapter.treasureGroup = (ItemGroup)(holder.data = data);
			holder.titleText.setText(data.name);
			holder.giftAdapter.notifyDataSetChanged();
			// The button is enabled only for state 0. State 1 swaps the button for the claimed
			// icon, and any other state shows a visible but disabled button.
			holder.getButton.setEnabled(data.state == 0);
			if (data.state == 1)
			{
				holder.getButton.setVisibility(View.INVISIBLE);
				holder.alreadyGetIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.getButton.setText(R.string.get_reward);
				holder.getButton.setVisibility(View.VISIBLE);
				holder.alreadyGetIcon.setVisibility(View.INVISIBLE);
			}
			// startTime is treated as current progress, capped at endTime as the target. For
			// example, 7 and 5 give "5/5" and 100, while 2 and 5 give "2/5" and 40. The long
			// product is computed before narrowing to int.
			long progress = data.startTime > data.endTime ? data.endTime : data.startTime;
			holder.valueText.setText(progress + "/" + data.endTime);
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress((int)(progress * 100 / data.endTime));
			return convertView;
		}

		public class ActivityHolder implements View.OnClickListener
		{
			public TextView valueText;
			public TextView titleText;
			public ProgressBar progressBar;
			public Button getButton;
			public ImageView alreadyGetIcon;
			public GridView giftGrid;
			public TreasureAdapter giftAdapter;
			public ItemGroup data;

			@Override
			public void onClick(View v)
			{
				((IdValueRequest)GameData.instance().getProtocol(22024)).setValue(data.count);
				GameData.instance().sendProtocol(OldPlayerReturnPage.this, 22024);
			}
		}
		
	}
	
	/**
	 * Grid of the reward items inside one group. getCount uses the group's kind field as the
	 * number of entries in children.
	 */
	public class TreasureAdapter extends BaseAdapter
	{
		
		public ItemGroup treasureGroup;
		
		public TreasureAdapter(int index)
		{
			treasureGroup = returnData.doneGroups.get(index);
		}

		@Override
		public int getCount()
		{
			return treasureGroup.kind;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TreasureHolder holder;
			View view;
			if(convertView == null)
			{
				holder = new TreasureHolder();
				view = View.inflate(activity, R.layout.treasure_item_small, null);
				view.setOnClickListener(holder);
				holder.icon = (ImageView)view.findViewById(R.id.treasure_item_icon);
				holder.countText = (TextView)view.findViewById(R.id.treasure_item_count);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (TreasureHolder)view.getTag();
			}

			SubItem data = treasureGroup.children.get(position);
			// bind stores its second argument as the shown quantity and its third as the icon id.
			// Here those are SubItem.level and SubItem.count, the same mapping the 22024 reply
			// uses for ItemData.count and ItemData.icon.
			holder.bind(data.name, data.level, data.count, data.desc);
			return view;
		}
		
		public class TreasureHolder implements View.OnClickListener
		{
			public ImageView icon;
			public TextView countText;
			public String itemName;
			public int count;
			public int itemType;
			public String itemExtra;
			
			public void bind(String kind, int id, int level, String desc)
			{
				itemName = kind;
				count = id;
				itemType = level;
				itemExtra = desc;
				// Loads the icon by the third argument into the cimelia sprite set and labels the
				// quantity as "x" followed by count.
				ImageLoader.showImageById(level, SpriteType.cimelia, icon);
				countText.setText("x" + count);
			}

			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte)0);
				// Opens the item detail panel with exactly the four values stored by the last
				// bind.
				TreasureUsePanel panel = new TreasureUsePanel(activity, OldPlayerReturnPage.this.getOwner().getOwner(), itemName, count, itemType, itemExtra);
				baseWindow.showWindow(panel);
			}
		}
	}

	@Override
	public void onProtocolFinished(Protocol p)
	{
		// Runs for every reply, including 22024, whose request is sent without showing the loading
		// overlay.
		activity.hideLoading();
		int index = 0;
		switch(p.protocolId)
		{
		case 22024:
			IdValueRequest request = (IdValueRequest) p;
			ArrayList<ItemData> items = new ArrayList<>();
			ItemGroup group = null;
			// The group is matched by count against the value sent in the request. If nothing
			// matches, the reply changes nothing.
			for (int i = 0; i < returnData.doneCount; i++)
			{
				ItemGroup candidate = returnData.doneGroups.get(i);
				if (candidate.count == request.value)
				{
					group = candidate;
					break;
				}
			}
			if (group != null)
			{
				// Builds one reward entry per child, with fixed type 4, quantity from level and
				// icon from count, then shows them in a RewardAlert.
				for (int j = 0; j < group.kind; j++)
				{
					SubItem item = group.children.get(j);
					ItemData data = new ItemData();
					data.name = item.name;
					data.count = item.level;
					data.type = 4;
					data.icon = String.valueOf(item.count);
					data.removed = false;
					items.add(data);
				}
				new RewardAlert(this.activity, items, (byte) 0).show();
				// The claim is recorded only locally by setting state 1. Both lists are then
				// rescanned to decide whether the tab icon and its pending count remain.
				group.state = 1;
				boolean isShow = false;
				for (int i = 0; i < returnData.doneCount; i++)
				{
					if(returnData.doneGroups.get(i).state == 0)
					{
						isShow = true;
						break;
					}
				}
				while(index < returnData.activeCount)
				{
					if(returnData.activeGroups.get(index).state == 0)
					{
						isShow = true;
						break;
					}
					index++;
				}
				// Re-sorts doneGroups with the reply's comparator before the list refreshes. Row
				// positions can change after a claim.
				Collections.sort(returnData.doneGroups, returnData.new GroupComparator());
				setIconVisible(isShow);
				if (!isShow)
				{
					pageListener.removePending();
				}
				activityAdapter.notifyDataSetChanged();
			}
			break;
		case 22025:
			MainSceneUi.getInstance().animToast.show(R.string.nv01s756);
			// Relabels and disables the confirm button so the same code cannot be submitted twice.
			confirmButton.setText(R.string.nv01s759);
			confirmButton.setEnabled(false);
			break;
		case 22026:
			TextReply2 reply = (TextReply2)p;
			codeInput.setText(reply.text);
			copyButton.setText(R.string.copy);
		}
	}

	/**
	 * Selecting a visible-icon tab of rank 0, 1 or 2 hides the icon, calls removePending once and
	 * records the page as seen. getTabView then stops raising it again. Rank 3 icons are left to
	 * the reward-state logic.
	 */
	@Override
	public void setTabSelected(boolean flag)
	{
		super.setTabSelected(flag);
		if (flag)
		{
			if(isIconVisible())
			{
				if(returnState.rank == 2)
				{
					setIconVisible(false);
					pageListener.removePending();
					ExchangeActions.markTypeTwo(activity, returnState.id, returnState.value);
				}
                else if (returnState.rank == 1)
                {
                    setIconVisible(false);
                    pageListener.removePending();
                    ExchangeActions.markTypeOne(activity, returnState.id);
                }
                else if (returnState.rank == 0)
                {
                    setIconVisible(false);
                    pageListener.removePending();
                    // Any stored value other than -1 counts as seen for getTabView's rank 0 check.
                    ServerConfig.itemCounts.put(returnState.id, 1);
                }
			}
		}
	}
}

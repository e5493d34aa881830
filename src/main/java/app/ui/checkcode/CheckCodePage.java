/*
 * Shows a verification-code image with an input box, a change button and a submit button, plus a
 * grid of rewards from CheckRewardData. The image comes from a CheckCodeCache held in GameData.
 * Both change and submit send the shared CheckCodeResponse request through GameData and write any
 * returned image back into that cache. The change button is disabled for 5 seconds after the
 * content is built, after each change reply and after each submit. A submit result of 0 closes the
 * window and hides the online-check layouts on MainSceneUi.
 */
package app.ui.checkcode;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.net.protocol.online.CheckCodeCache;
import app.net.protocol.reply.CheckCodeResponse;
import app.net.reward.CheckRewardData;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 验证码页面
 */
public class CheckCodePage extends SingleScrollWindow {

	public CheckRewardAdapter rewardAdapter;//奖励列表适配器
	public CheckRewardData rewardData;//奖励数据
	public ImageView codeImage;//验证码图片
	public GridView rewardGrid;
	public EditText codeInput;//验证码输入框
	public Button checkButton;//更换验证码按钮

	public CheckCodePage( GameActivity activity, TabWindow parent )
	{
		super(activity,parent);
		// No exit button is shown; the success path of submit is what calls closeWindow.
		setExitButtonVisible(false);
		setTitleRes(R.string.nv01s844);
		// Read once at construction. CheckRewardAdapter reads rewardCount and rewards from it.
		rewardData = (CheckRewardData) GameData.getInstance().getProtocol(6);
	}
	
	@Override
	public void onRefresh(){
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
	public void onHide()
	{
		// Turns window-manager interaction back on when the page hides; nothing in this class
		// turns it off.
		activity.windowManager.setInteractive(true);
	}
	
	@Override
	public void onRemove()
	{
	}
	
	@Override
	public View createScrollContent()
	{
		View v = View.inflate(GameActivity.instance, R.layout.online_check_layout, null);
		codeImage = (ImageView)v.findViewById(R.id.check_code_image);
		codeInput = (EditText)v.findViewById(R.id.check_code_input);
		checkButton = (Button)v.findViewById(R.id.check_code_change);
		CheckCodeCache checkCodeCache = (CheckCodeCache) GameData.getInstance().getProtocol(26015);
		// Shows whatever image the cache holds, which the change and submit replies keep updated.
		codeImage.setImageBitmap(checkCodeCache.image);
		// The change button starts disabled, and a Handler created on this thread re-enables it
		// after 5000 ms. The same pattern follows each change reply and each submit.
		checkButton.setEnabled(false);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkButton.setEnabled(true);
			}
		}, 5000);
		checkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showLoading();
				SoundPlayer.playButtonSound((byte)0);
				CheckCodeResponse codeRequest = (CheckCodeResponse) GameData.getInstance().getProtocol(1034);
				// The change action sends an empty code. Only a reply with result 1 replaces the
				// image, and the button is disabled again whatever the result.
				codeRequest.setCode("");
				GameData.getInstance().sendRequest(new ProtocolListener() {

					@Override
					public void onProtocolFinished(Protocol aProtocol) {
						activity.hideLoading();
						CheckCodeResponse response = (CheckCodeResponse)aProtocol;
						if(response.result==1){//更换验证码
							codeImage.setImageBitmap(response.image);
							CheckCodeCache checkCodeCache = (CheckCodeCache) GameData.getInstance().getProtocol(26015);
							// The new bitmap also goes into the cache so that a rebuilt page shows
							// it.
							checkCodeCache.image = response.image;
						}
						checkButton.setEnabled(false);
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								checkButton.setEnabled(true);
							}
						}, 5000);
					}
				}, 1034);
			}
		});
		
		rewardGrid = (GridView)v.findViewById(R.id.checkreward_gridview);
		rewardAdapter = new CheckRewardAdapter();
		rewardGrid.setAdapter(rewardAdapter);
		return v;
	}

	public class CheckRewardAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A negative rewardCount gives zero rows.
			if (rewardData.rewardCount>0)
				return rewardData.rewardCount;
			else
			return 0;
		}

		@Override
		public Object getItem( final int aPosition )
		{
			// Rewards are looked up by position in rewardData, so the position itself serves as
			// both item and id.
			return aPosition;
		}

		@Override
		public long getItemId( final int aPosition )
		{
			return aPosition;
		}

		@Override
		public View getView( int aPosition, View aConvertView, ViewGroup aParent )
		{
			View view;
			RewardViewHolder holder;
			if( aConvertView == null )
			{
				holder = new RewardViewHolder();
				view = View.inflate(activity, R.layout.check_reward_item, null);
				holder.backgroundLayout = (FrameLayout)view.findViewById(R.id.checkreward_bg_layout);
				holder.nameText = (TextView)view.findViewById(R.id.checkreward_item_name);
				holder.iconImage = (ImageView)view.findViewById(R.id.checkreward_item_icon);
				holder.countText = (TextView)view.findViewById(R.id.checkreward_item_count);
				view.setTag(holder);
			}
			else
			{
				view = aConvertView;
				holder = (RewardViewHolder) view.getTag();
			}
			final ItemData item = rewardData.rewards.get(aPosition);
			holder.nameText.setText(item.name);
			ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.iconImage);
			// The count label is set only for more than one item, for example "x3" for count 3.
			if(item.count>1)
				holder.countText.setText("x" + item.count);

			holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)0);
					// Tapping a reward opens a TreasureUsePanel with its name, count, icon and
					// introduction, with this page as the panel's parent.
					TreasureUsePanel treasureUsePanel = new TreasureUsePanel(activity, CheckCodePage.this, item.name, item.count, item.iconId, item.introduction);
					baseWindow.showWindow(treasureUsePanel);
				}
			});
			return view;
		}

		public class RewardViewHolder
		{
			public FrameLayout backgroundLayout;
			public TextView nameText;
			public TextView countText;
			public ImageView iconImage;
		}
	}

	@Override
	public View createBottomView() {
		View v = View.inflate(GameActivity.instance, R.layout.bourse_bottom_layout,null);
		Button button_sell = (Button) v.findViewById(R.id.bourse_bottom_button);
		button_sell.setBackgroundResource(R.drawable.button_selector_alert_yellow);//设置按钮的背景图
		button_sell.setText(R.string.nv01s842);
		button_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundPlayer.playButtonSound((byte)0);
				// An empty input shows a toast and returns before the button is disabled or any
				// request is sent.
				if (codeInput.getText().toString().length() == 0){
					MainSceneUi.getInstance().animToast.show(R.string.nv01s845);
					return;
				}
				checkButton.setEnabled(false);
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						checkButton.setEnabled(true);
					}
				}, 5000);
				activity.showLoading();
				CheckCodeResponse cResponse = (CheckCodeResponse) GameData.getInstance().getProtocol(1034);
				// The typed code is set on the shared request object from GameData before it is
				// sent under 1034. The change button sends that same request with an empty code.
				cResponse.setCode(codeInput.getText().toString());
				GameData.getInstance().sendRequest(new ProtocolListener() {

					@Override
					public void onProtocolFinished(Protocol aProtocol) {
						activity.hideLoading();
						CheckCodeResponse cResponse = (CheckCodeResponse) aProtocol;
						// Besides hiding both layouts, the success path also stores GONE in
						// MainSceneUi's two visibility fields. Any other result puts the returned
						// image in the view and the cache, then clears the input for another try.
						if (cResponse.result == 0) {//验证正确
							baseWindow.closeWindow();
							MainSceneUi.getInstance().animToast.show(R.string.nv01s843);
							CountdownView.setPendingMillis(-999999L);
							MainSceneUi.getInstance().onlineCheckVisibility = View.GONE;
							MainSceneUi.getInstance().onlineCheckLayout.setVisibility(View.GONE);
							MainSceneUi.getInstance().onlineCheckInMapLayout.setVisibility(View.GONE);
							MainSceneUi.getInstance().onlineCheckInMapVisibility = View.GONE;
						}else{
							codeImage.setImageBitmap(cResponse.image);
							CheckCodeCache checkCodeCache = (CheckCodeCache) GameData.getInstance().getProtocol(26015);
							checkCodeCache.image = cResponse.image;
							codeInput.setText("");
						}
						
					}
				}, 1034);
			}
		});
		return v;
	}

}

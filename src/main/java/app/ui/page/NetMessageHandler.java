/*
 * Reports itself done at once through isDone and listens for two GameData requests. onStart shows
 * the loading indicator and requests protocol 1036, and onEnd does the same with protocol 7. When
 * a reply finishes, the indicator is hidden. A 1036 reply with any gifts opens a gift list window;
 * otherwise the main scene's activity-gift entry is hidden and a toast is shown. A 7 reply opens a
 * ShopPage. onUpdate and onProgress start a purchase from a GiftInfo, and onProgress passes its
 * own amount instead of info.amount.
 */
package app.ui.page;

import android.view.View;

import app.account.PurchaseManager;
import app.engine.state.NoopHandler;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.GiftInfo;
import app.net.protocol.reply.GiftListResponse;
import app.ui.dialog.TabWindow;
import app.ui.gift.GiftListPage;
import app.ui.gift.TriggerListPage;
import app.ui.mainscene.MainSceneUi;
import app.ui.shop.ShopPage;

import com.belleria.war2victory.activity.GameActivity;

public class NetMessageHandler extends NoopHandler implements ProtocolListener
{
	@Override
	public void onStart()
	{
		GameActivity.instance.showLoading();
		GameData.getInstance().request(this, 1036);
	}

	@Override
	public boolean isDone()
	{
		return true;	
	}

	@Override
	public void onUpdate(GiftInfo info)
	{
		PurchaseManager.getInstance().startPurchase((int)info.price, (int)info.id, info.desc, info.amount);
	}	
	@Override
	public void onProgress(GiftInfo info, long amount)
	{
		PurchaseManager.getInstance().startPurchase((int)info.price, (int)info.id, info.desc, amount);
	}
	@Override
	public void onEnd()
	{
		GameActivity.instance.showLoading();
		GameData.getInstance().request(this, 7);
	}
	@Override
	public void onCancel()
	{
		TriggerListPage win=new TriggerListPage(null);
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		GameActivity.instance.hideLoading();
		
		// Protocols other than 1036 and 7 only hide the loading indicator.
		switch(protocol.protocolId)
		{
			case 1036:
				GiftListResponse response = (GiftListResponse) protocol;
				TabWindow page = null;
				int size = response.gifts.size();
				if (size > 0)
				{
					page= new GiftListPage(null);	
					GameActivity.instance.windowManager.showWindow(page);
				}	
				else
				{
					MainSceneUi.getInstance().activityGiftVisibility = View.GONE;
					MainSceneUi.getInstance().activityGiftLayout.setVisibility(View.GONE);
					MainSceneUi.getInstance().animToast.show(2131626181);
				}	
				break;
				
			case 7:
				page = new ShopPage();
				GameActivity.instance.windowManager.showWindow(page);
				break;
		}
	}
}

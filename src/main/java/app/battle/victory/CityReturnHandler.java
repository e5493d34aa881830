/*
 * Puts the amount on protocol 2019 and registers a listener for that id. When 2019 finishes, the
 * listener registers itself again for 2003 and 2027. On 2003 it reloads resources, closes all
 * windows, hides the loading indicator shown at the start and shows a toast with the amount.
 */
package app.battle.victory;

import app.battle.model2.ResourceProducer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.CityReturnProtocol;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityReturnHandler
{
	public void start()
	{
		requestAndShow();
	}
	
	public byte amount;
	public CityReturnHandler(byte amount_)
	{
		amount = amount_;
	}
	
	public final void requestAndShow()
	{
		GameActivity.instance.showLoading();
		CityReturnProtocol returnRequest = (CityReturnProtocol)GameData.getInstance().getProtocol(2019);
		// The amount is written to the shared 2019 protocol object before the listener is
		// registered for that id.
		returnRequest.setAmount(amount);
		GameData.getInstance().register(new ProtocolListener()
		{
			@Override
			public void onProtocolFinished(Protocol protocol)
			{
				// protocolId is compared with the numbers passed to register. Any other value,
				// including 2027, falls through with no action.
				switch(protocol.protocolId)
				{
				case 2019:
					// The second stage reuses this same listener, so its switch handles both
					// steps.
					GameData.getInstance().register(this, 2003, 2027);
					break;
				case 2003:
					ResourceProducer.getInstance().reload();
					GameActivity.instance.windowManager.closeAll();
					GameActivity.instance.hideLoading();
					String tipFormat = GameActivity.instance.getString(R.string.S09989);
					MainSceneUi.getInstance().animToast.showToast(
							String.format(tipFormat, new Object[]{CityReturnHandler.this.amount}));
					break;
				}
			}
		}, 2019);
	}
}

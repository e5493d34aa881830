/*
 * Loads what UnionMainPage needs: it resets packet 5008, requests 1017, 5001 and 5057, and from
 * the 5001 reply decides whether to wait for 14010, show an info alert, or open the page.
 * sendWithCode and openUnionPage both hide loading and push a new page; the first selects the
 * given tab, the second tabIndex.
 */
package app.battle.step;

import app.ui.screen.action.TurnChecker;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.BagData;
import app.net.message.data.MultiPacket;
import app.net.message.data.PlayerData;
import app.net.message.data.StatusReport;
import app.net.packet.event.KindListResponse;
import app.net.protocol.reply.ProfileReply;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow2;
import app.ui.help.InfoAlertView;
import app.ui.mainscene.MainSceneUi;
import app.union.ui.UnionMainPage;

import com.belleria.war2victory.activity.GameActivity;

 public class MarchRetryStep extends BaseCommand {

	/**
	 * Tab index for UnionMainPage.
	 */
	public int tabIndex = 0;
    /**
     * autoRetry is set from the constructor's requestPoint argument; skipPrompt makes the page
     * open on tab 7 instead of tabIndex.
     */
    public boolean autoRetry, skipPrompt;

    public MarchRetryStep() {
        this(0);
    }

    public MarchRetryStep(int tabIndex) {
        this(tabIndex, false, false);
    }

    /**
     * The one- and no-argument constructors leave both flags false, so only tabIndex varies.
     */
    public MarchRetryStep(int tabIndex, boolean requestPoint, boolean skipPrompt) {
        this.autoRetry = requestPoint;
        this.tabIndex = tabIndex;
        this.skipPrompt = skipPrompt;
    }

     @Override
    public void execute() {
		activity.showLoading();
		MultiPacket packet = (MultiPacket)GameData.getInstance()
				.getPacket(5008);
		packet.reset();
		packet.updateHandler((byte) 0, 1);
		network.send(this,1017, 5001, 5057);
	}

	public final void sendWithCode(int result) {
		activity.hideLoading();
		TabWindow2 union = new UnionMainPage();
		union.selectTab(result);
		windowManager.push(union);
	}

	public final void openUnionPage() {
		activity.hideLoading();
		TabWindow2 union = new UnionMainPage();
		union.selectTab(tabIndex);
		windowManager.push(union);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		if(id == 5001) {
			BagData bag = ((BagData)protocol);
			ProfileReply profile = ((ProfileReply)GameData
					.getInstance().getPacket(1017));
			((KindListResponse)GameData.getInstance()
					.getPacket(14010)).setId((int)profile.uid);
			// When computeTurn returns -1 this branch is skipped: with autoRetry the alert path
			// returns, otherwise control drops to openUnionPage.
			if(TurnChecker.computeTurn() != -1 ) {
                ((StatusReport)GameData.getInstance()
                        .getPacket(5034)).setValue(1);
				// Only the first entry of itemsA is examined; a null entry or hasCapital other
				// than 1 falls to the skipPrompt check.
				PlayerData playerData = bag.itemsA.get(0);
				if (playerData != null
						&& playerData.hasCapital == 1) {
					// A union with a capital waits for the 14010 reply before any page opens.
					GameData.getInstance().send(this, 14010);
					return;
				} else if (skipPrompt) {
					sendWithCode(7);
					return;
				}
			} else if (autoRetry) {
				MainSceneUi.getInstance().allianceHelpButton.update();
				GameActivity activity = GameActivity.instance;
				AlertManager.show(activity, new InfoAlertView(activity));
				GameActivity.instance.hideLoading();
				return;
			}
		} else if (id != 14010) {
			return;
		} else if (skipPrompt) {
            sendWithCode(7);
            return;
        }
		// Every other path that reaches here opens the page on tabIndex.
		openUnionPage();
	}

}

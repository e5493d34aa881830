/*
 * Opens the detail window for one research id. If the 4001 build queue already holds an item with
 * that techId, it shows TechInProgressView; otherwise it sends a 4007 request for the id and then
 * shows CreatingTechPanel. The id-only constructor sets direct, so execute first fetches 4001 and
 * onProtocolFinished looks the id up among its researches. The ResearchInfo constructor uses the
 * 4001 data already held. A loading indicator is shown before each send and hidden before a window
 * opens.
 */
package app.world.action;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.queue.BuildQueue;
import app.net.queue.CityState;
import app.net.queue.QueueItem;
import app.net.queue.ResearchInfo;
import app.ui.dialog.TabWindow;
import app.ui.research.CreatingTechPanel;
import app.ui.research.TechInProgressView;

import com.belleria.war2victory.activity.GameActivity;

public class MarchMoveAction extends BaseCommand {
    public TabWindow target;
    public int targetId;
    public boolean direct;
    public ResearchInfo info;
    public String name;

    /**
     * Only the id is known here; info and name are filled from the 4001 reply.
     */
    public MarchMoveAction(TabWindow target, int targetId) {
        this.target = target;
        this.targetId = targetId;
        this.direct = true;
    }

    public MarchMoveAction(TabWindow target, ResearchInfo info) {
        this.target = target;
        this.info = info;
        this.targetId = info.id;
        this.name = info.name;
        this.direct = false;
    }

    @Override
    public void execute() {
        if (this.direct) {
            this.activity.showLoading();
            GameData.getInstance().send(this, 4001);
        } else {
            BuildQueue buildQueue = (BuildQueue) GameData.getInstance().getProtocol(4001);
            // Items are scanned only when count is positive, and the first item whose techId
            // matches wins.
            if (buildQueue.count > 0) {
                for (int i = 0; i < buildQueue.items.size(); i++) {
                    QueueItem item = buildQueue.items.get(i);
                    if (this.targetId == item.techId) {
                        this.windowManager.showWindow(new TechInProgressView(this.target, this.info, item));
                        return;
                    }
                }
            }
            this.activity.showLoading();
            CityState cityState = (CityState) GameData.getInstance().getProtocol(4007);
            cityState.setTarget(this.targetId);
            GameData.getInstance().send(this, 4007);
        }
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        int protocolId = protocol.protocolId;
        if (protocolId != 4001) {
            // The 4007 reply opens the creation panel with the stored name, taken from info or
            // from the 4001 lookup.
            if (protocolId == 4007) {
                GameActivity.instance.hideLoading();
                this.windowManager.showWindow(new CreatingTechPanel(this.target, this.name));
            }
        } else {
            BuildQueue buildQueue = (BuildQueue) GameData.getInstance().getProtocol(4001);
            // The lookup runs over researchCount entries, not the list size, so a count above the
            // list length throws on get.
            for (int i = 0; i < buildQueue.researchCount; i++) {
                ResearchInfo research = buildQueue.researches.get(i);
                if (research.id == this.targetId) {
                    this.info = research;
                    this.name = research.name;
                    if (buildQueue.count > 0) {
                        for (int j = 0; j < buildQueue.items.size(); j++) {
                            QueueItem item = buildQueue.items.get(j);
                            if (this.targetId == item.techId) {
                                GameActivity.instance.hideLoading();
                                this.windowManager.showWindow(new TechInProgressView(this.target, this.info, item));
                                return;
                            }
                        }
                    }
                    this.activity.showLoading();
                    CityState cityState = (CityState) GameData.getInstance().getProtocol(4007);
                    cityState.setTarget(this.targetId);
                    GameData.getInstance().send(this, 4007);
                    return;
                }
            }
            // Reached when no research has the target id: loading is hidden and no window opens.
            GameActivity.instance.hideLoading();
        }
    }
}

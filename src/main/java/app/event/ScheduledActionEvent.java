/*
 * Sends a change request carrying stage, then opens a union page once the reply chain ends.
 * execute fills the shared packet for id 5055 from GameData with stage and sends it together with
 * 22001, with this command as listener. onProtocolFinished branches first on stage and then on
 * reply id. For stages -1 to 3, a 22001 reply with no selection opens UnionTabPage at once, and
 * one with a selection first sends 22017 with the selected id. Stage 4 opens WebNoticePage on each
 * reply it gets.
 */
package app.event;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.ChangePacket;
import app.net.protocol.detail.ItemCountTable;
import app.net.protocol.detail.ReportReply;
import app.ui.dialog.TabWindow;
import app.union.ui.UnionTabPage;
import app.union.ui.UnionWarPage;
import app.union.ui.WebNoticePage;

public class ScheduledActionEvent extends BaseCommand {

	public UnionWarPage task;
	public byte stage;

	public ScheduledActionEvent(UnionWarPage task, byte stage) {
		this.task = task;
		this.stage = stage;
	}

	@Override
	public void execute() {

		super.execute();

		ChangePacket packet = (ChangePacket) GameData.getInstance()
				.getProtocol(5055);
		packet.setChangeType(stage);

		GameData.getInstance().send(this, 22001,
				5055);
	}

	@Override
	public void onProtocolFinished(Protocol p) {

		switch (this.stage) {

		case -1:
		case 1:
		case 2:
		case 3:
			TabWindow w = null;

			switch (p.protocolId) {
			case 22001: {
				ReportReply report = (ReportReply) p;

				if (report.selected == null) {
					activity.hideLoading();
					w = new UnionTabPage(this.task);
				}

				else {

					// The page is not opened yet; the same listener receives the 22017 reply,
					// handled below, and return keeps w from reaching show while still null.
					ItemCountTable packet = (ItemCountTable) GameData.getInstance().getProtocol(
							22017);
					packet.setId(report.selected.id);
					GameData.getInstance().send(this, 22017);
					return;
				}

				break;
			}

			case 22017:
				activity.hideLoading();
				w = new UnionTabPage(this.task);
				break;

			default:
				// Other replies, such as 5055, return before windowManager.show, so a null window is
				// never shown.
				return;
			}

			windowManager.show(w);
			break;

		case 4:
			activity.hideLoading();
			w = new WebNoticePage(activity, this.task);
			windowManager.show(w);
			break;

		}

	}

}

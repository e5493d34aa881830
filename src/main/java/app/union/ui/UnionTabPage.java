/*
 * Tab container that always adds three pages. A fourth page, UnionWarTaskPage with type 1, is
 * added only when the cached 22001 ReportReply has a non-null selected value.
 */
package app.union.ui;

import app.net.GameData;
import app.net.protocol.detail.ReportReply;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * 联盟排行
 *
 */
public class UnionTabPage extends TabWindow2 {
	public UnionTabPage(TabWindow owner) {
		super(owner);
		setTitleRes(R.string.nv01s722);
		addPage(new UnionRankPage3(activity));
		addPage(new UnionWarRankPage(activity));
		addPage(new UnionWarTaskPage(activity, null, (byte) 0));
		ReportReply reportReply = (ReportReply)GameData.getInstance().getData(22001);
		if(reportReply.selected != null)
		{
			addPage(new UnionWarTaskPage(activity, null, (byte) 1));
		}
	}
}

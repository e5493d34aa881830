/*
 * Applies a number typed into the numeric-entry dialog to one item row of an
 * ExpeditionInviteDialog, then recomputes that dialog's invite-button state and share code. The
 * ArmyInputClickListener it holds supplies the row index, the row's maximum and the dialog. The
 * callback writes straight into the dialog's public seekBars, armyCounts, inviteButton and resCode
 * fields.
 */
package app.city.population;

import com.belleria.war2victory.activity.GameActivity;

public class ArmyInputCallback implements GameActivity.StringCallback{
	public  final ArmyInputClickListener clickListener;

	public ArmyInputCallback(ArmyInputClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResult(String value) {
		// Trimming first stops surrounding spaces from making parseInt throw, so " 40 " is read as
		// 40.
		String chars = value.trim();
		try {
			int result = Integer.parseInt(chars);
			// A value above the row maximum pins the bar at its end but keeps the typed number in
			// the label and in armyCounts. For example, with a maximum of 500, typing 800 puts the
			// bar at 500 and shows and records 800.
			if (result > clickListener.maxValue) {
				clickListener.dialog.seekBars[clickListener.index]
						.setProgress(clickListener.maxValue);
				clickListener.dialog.seekBars[clickListener.index]
						.setRightLabel1Text(result > Integer.MAX_VALUE ? String
								.valueOf(Integer.MAX_VALUE) : String
								.valueOf(result));
				clickListener.dialog.armyCounts[clickListener.index] = result > Integer.MAX_VALUE ? Integer.MAX_VALUE
						: result;
			} else {
				clickListener.dialog.seekBars[clickListener.index].setProgress(result);
			}

		} catch (Exception e) {
			clickListener.dialog.seekBars[clickListener.index]
					.setProgress(clickListener.maxValue);
			clickListener.dialog.seekBars[clickListener.index].setRightLabel1Text(String
					.valueOf(Integer.MAX_VALUE));
			clickListener.dialog.armyCounts[clickListener.index] = Integer.MAX_VALUE;
		}
		// This is the same rule the dialog's seek listener uses. The button stays disabled while
		// all five counts are zero, and otherwise is enabled only if one of the three channel
		// boxes is checked.
		if (clickListener.dialog.armyCounts[0] == 0 && clickListener.dialog.armyCounts[1] == 0&&clickListener.dialog.armyCounts[2]==0&&clickListener.dialog.armyCounts[3] == 0&&clickListener.dialog.armyCounts[4]==0) {
			clickListener.dialog.inviteButton.setEnabled(false);
		} else {
			if (clickListener.dialog.privateCheck.isChecked() || clickListener.dialog.publicCheck.isChecked()|| clickListener.dialog.leagueCheck.isChecked()) {
				clickListener.dialog.inviteButton.setEnabled(true);
			} else {
				clickListener.dialog.inviteButton.setEnabled(false);
			}
		}
		// The share code is rebuilt as "#:res:a,b,c,d,e$shareType". For example, counts 1,0,0,0,2
		// with share type 1 give "#:res:1,0,0,0,2$1".
		clickListener.dialog.resCode = "#:res:" + clickListener.dialog.armyCounts[0] + ",";
		clickListener.dialog.resCode = clickListener.dialog.resCode + clickListener.dialog.armyCounts[1] + "," + clickListener.dialog.armyCounts[2]
				+ "," + clickListener.dialog.armyCounts[3]+","+clickListener.dialog.armyCounts[4];
		clickListener.dialog.resCode = clickListener.dialog.resCode +"$"+clickListener.dialog.shareType;		
	}
	
	
}

/*
 * A dialog that reads a rank number and, on OK, runs a TroopHandler with a GridTarget that carries
 * the two filter bytes as column and mode, the rank as row, and the owning SearchPage.
 */
package app.ui.search;

import app.battle.handler.TroopHandler;
import app.battle.model.GridTarget;
import app.battle.dialog.MessageDialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class FindByRankPage extends MessageDialog {
	
	public final byte filterType;
	public final byte filterSubtype;
	public final EditText rankInput;
	public SearchPage parentPage;

	public FindByRankPage(Context context, byte filterType, byte filterSubtype, SearchPage page) {
		super(context);
		
		this.filterType = filterType;
		this.filterSubtype = filterSubtype;
		this.parentPage = page;
		
		contentView = View.inflate(context, R.layout.find_by_rank_layout, null);
		rankInput = (EditText)(contentView.findViewById(R.id.rank_input));
		// The keyboard offers a Done action instead of moving to another field.
		rankInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		setTitle(GameActivity.instance.getString(R.string.nv01s125));
	}

	@Override
	public void onOkClicked() {
		if (rankInput.getText().toString().equals("")) {
			return;
		}

		int rank;
		// Text that is not an int, such as "12a" or a number past the int range, makes the dialog
		// return without a request; "12" gives row 12.
		try {
			rank = Integer.parseInt(rankInput.getText().toString());
		} catch (Exception e) {
			return;
		}

		GridTarget nameParam = new GridTarget();
		nameParam.column = filterType;
		nameParam.mode = filterSubtype;
		nameParam.row = rank;
		nameParam.city = parentPage;
		TroopHandler search = new TroopHandler(nameParam);
		search.execute();
	}
}

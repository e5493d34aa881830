/*
 * A dialog that takes a name and, on OK, packs it with the two filter bytes and the owning window
 * into an ArmyTarget, then runs an AttackHandler with it.
 */
package app.ui.search;

import app.battle.handler.AttackHandler;
import app.battle.model.ArmyTarget;
import app.ui.dialog.TabWindow;
import app.battle.dialog.MessageDialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victorylib.R;

public class FindByNamePage extends MessageDialog {
	
	public final byte filterType;
	public final byte filterSubtype;
	public final EditText nameInput;
	public final TabWindow parentPage;

	public FindByNamePage(Context context, byte filterType, byte filterSubtype, TabWindow page) {
		super(context);
		
		this.filterType = filterType;
		this.filterSubtype = filterSubtype;
		this.parentPage = page;
		
		contentView = View.inflate(context, R.layout.find_by_name_layout, null);
		nameInput = (EditText)(contentView.findViewById(R.id.name_input));
	}

	@Override
	public void onOkClicked() {
		// Empty input returns here and no handler runs; the label sent is trimmed, so spaces
		// around the name are dropped.
		if (nameInput.getText().toString().equals("")) {
			return;
		}

		ArmyTarget param = new ArmyTarget();
		param.label = nameInput.getText().toString().trim();
		param.sectionId = filterType;
		param.mode = filterSubtype;
		param.parentWindow = parentPage;

		AttackHandler attack = new AttackHandler(param);
		attack.execute();
	}
	
}

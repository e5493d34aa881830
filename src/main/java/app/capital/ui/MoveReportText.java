/*
 * Builds a display sentence for a `RecordEntry` by appending string resources and entry fields
 * chosen by the entry's type.
 */
package app.capital.ui;

import android.content.Context;

import app.net.packet.RecordEntry;
import com.belleria.war2victorylib.R;

/**
 * 迁移记录文案生成器。
 */
public class MoveReportText {
	/**状态描述*/
	public static String buildDescription(Context ctx, RecordEntry item){
		StringBuilder sb = new StringBuilder();
		// `V24S09801` and `V24S09802` surround every inserted field, starting with `target`.
		sb.append(ctx.getText(R.string.V24S09801));
		sb.append(item.target);
		sb.append(ctx.getText(R.string.V24S09802));
		// Type 0 adds only fixed texts. Types 1, 2 and 8 insert `title`. Types 3 and 4 insert
		// `name` and level; type 5 inserts `extra`, then `name` and level. Types 6, 7 and 10 add
		// one text each. Type 9 and any other value add `unknown_state`.
		switch(item.getType()){
		case 0:
			sb.append(ctx.getText(R.string.V24S09800));
			sb.append(ctx.getText(R.string.S09461));
			sb.append(ctx.getText(R.string.V24S09803));
			break;
		case 1:
			sb.append(ctx.getText(R.string.V24S09800));
			sb.append(ctx.getText(R.string.S09747));
			sb.append(ctx.getText(R.string.V24S09804));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.title);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09805));
			break;
		case 2:
			sb.append(ctx.getText(R.string.V24S09800));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.title);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09806));
			break;
		case 3:
			sb.append(ctx.getText(R.string.V24S09807));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.name);
			// The level is `code` after " Lv."; name "X" with code 4 gives "X Lv.4" between the
			// two surrounding texts.
			sb.append(" Lv.");
			sb.append(item.code);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09808));
			break;
		case 4:
			sb.append(ctx.getText(R.string.V24S09807));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.name);
			sb.append(" Lv.");
			sb.append(item.code);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09809));
			break;
		case 5:
			sb.append(ctx.getText(R.string.V24S09807));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.extra);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09804));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.name);
			sb.append(" Lv.");
			sb.append(item.code);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09810));
			break;
		case 6:
			sb.append(ctx.getText(R.string.V24S09811));
			break;
		case 7:
			sb.append(ctx.getText(R.string.V24S09812));
			break;
		case 8:
			sb.append(ctx.getText(R.string.V24S09800));
			sb.append(ctx.getText(R.string.V24S09801));
			sb.append(item.title);
			sb.append(ctx.getText(R.string.V24S09802));
			sb.append(ctx.getText(R.string.V24S09813));
			break;
		case 10:
			sb.append(ctx.getText(R.string.V24S09868));
			break;
		default:
			sb.append(ctx.getText(R.string.unknown_state));
			break;
		}
		return sb.toString();
	}
}

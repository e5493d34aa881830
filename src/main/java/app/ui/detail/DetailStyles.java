/*
 * Static one-element tables of title, hint and icon resource ids, along with 0 and -1 entries. A
 * context holder whose getLayoutType always returns 1.
 */
package app.ui.detail;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class DetailStyles {
	public static final int titleIds[] = { R.string.S10266 };
	public static final int zeroIds[] = { 0 };
	public static final int hintIds[] = { R.string.nv01s683 };
	public static final int noneIds[] = { -1 };
	public static final int iconIds[] = { R.drawable.button_selector_see_detail };
	public final Context context;

	public DetailStyles(Context context) {
		this.context = context;
	}

	public int getLayoutType() {
		final int LAYOUT_STYLE_A = 1;
		return LAYOUT_STYLE_A;
	}
}

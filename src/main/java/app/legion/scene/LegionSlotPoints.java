/*
 * Lists five slot positions in the scene with a sprite key and a string resource for each, all
 * indexed 0 to 4 in parallel. getPoint(idx) reads the pair at 2*idx, so getPoint(1) is (269, 287).
 * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
 */
package app.legion.scene;

import android.graphics.Point;

import com.belleria.war2victorylib.R;

public class LegionSlotPoints {
	public static final int[] positions = new int[]{400 - 56,  179 - 57,
													 198 + 71,  343 - 56,
													 469 - 64,  257 - 56,
													 624 - 68,  213 - 56,
													 585 - 56,  325 - 56
												   };
	
	public static String getSpriteKey(int idx) {
		return spriteKeys[idx];
	}

	public static Point getPoint(int idx) {
		return new Point(positions[2*idx],  positions[2*idx + 1]);
	}

	public static final String[] spriteKeys = new String[]{"lb_s0",
														    "lb_s1",
														    "lb_s2",
														    "lb_s3",
														    "lb_s4"
														};

	public static final int[] stringIds = new int[]{R.string.S09472,
			   										 R.string.S09471,
			   										 R.string.S09473,
			   										 R.string.S09470,
													 R.string.S09469
												   };
}

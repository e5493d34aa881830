/*
 * Holds fixed scene-space coordinates for thirteen building spots as flat x,y pairs. getPoint(idx)
 * reads positions[2*idx] and positions[2*idx+1], so getPoint(2) yields (7, 474); getPrefix returns
 * the same prefix for every index.
 */
package app.legion.scene;

import android.graphics.Point;

public class LegionBuildingPoints {
	public static final int[] positions = new int[]{7,    316,
													7,    395,
													7,    474,
													7,    553,
													94,   355,
													94,   434,
													94,   513,
													94,   592,
													181,  474,
													181,  553,
													331,  568,
													268,  616,
													418,  576
												   };
	
	public static String getPrefix(int idx) {
		return "le";
	}

	public static Point getPoint(int idx) {
		return new Point(positions[2*idx],  positions[2*idx + 1]);
	}
}

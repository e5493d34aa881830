/*
 * Static table mapping a building index from 0 to 9 to its sprite key, its label string resource
 * and its map offset.
 */
package app.legion.scene;

import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BuildingLayout {
	public static final String[] keys = {
		"lb_0", "lb_1", "lb_2", "lb_3", "lb_4", "lb_5", "lb_6", "lb_7", "lb_8", "lb_9"
	};
	public static int[] labelIds = {
		R.string.S09468, R.string.S09467, R.string.S09463, R.string.S09465, R.string.S09464, 
		R.string.S09466, R.string.S09462, R.string.S09461, R.string.S09459, R.string.S09422
	};
	
	// x, y pairs, one pair per building index
	public static final int[] positions = {
		469, 34, 611, 213, 42, 134, 230, 69, 747, 56,
		685, 164, 143, 190, 341, 21, 666, 373, 485, 274,
	};
	
	public static String getKey(int index) {
		return keys[index];
	}
	
	public static String getLabel(int index) {
		return GameActivity.instance.getString(labelIds[index]);
	}
	
	public static Point getPosition(int index) {
		// Index 3 reads positions[6] and positions[7], giving (230, 69); indexes outside 0 to 9
		// throw ArrayIndexOutOfBoundsException.
		return new Point(positions[index * 2], positions[index * 2 + 1]);
	}
}

package app.union.ui;

import com.belleria.war2victorylib.R;

/**
 * The union positions table: each position's name and member limit (-1 = no limit), and which
 * union operations each position may do (1 = allowed), in the order the pages check them.
 */
public interface Refreshable {

	/** Master, chief of staff, brainman, elite, member. */
	int[] POSITION_NAMES = {R.string.union_position_0, R.string.union_position_1,
			R.string.union_position_2, R.string.union_position_3, R.string.union_position_4};

	int[] MEMBER_LIMITS = {1, 2, 4, 10, -1};

	/** Expel members, manage the union, pin and delete board posts, edit map marks, change the
	 * badge, distribute the treasure, disband or hand over the union. */
	int[] OPERATION_NAMES = {R.string.union_operation_0, R.string.union_operation_1,
			R.string.union_operation_2, R.string.union_operation_3, R.string.union_operation_4,
			R.string.union_operation_5, R.string.union_operation_6};

	int[][] PERMISSIONS = {
			{1, 1, 1, 1, 1, 1, 1},
			{1, 1, 1, 1, 1, 0, 0},
			{1, 1, 0, 0, 0, 0, 0},
			{0, 1, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0}};
}

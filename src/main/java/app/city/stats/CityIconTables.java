/*
 * Holds static lookup tables that turn small integer indexes into Android resource ids (drawables,
 * strings, colors) or string keys, so display code can get an icon, text or color by indexing an
 * array. The tables keep no state and check nothing, so an index outside a table's length throws
 * ArrayIndexOutOfBoundsException. Some tables are read in pairs with the same index, which only
 * works while their lengths match.
 */
package app.city.stats;

import com.belleria.war2victorylib.R;

public class CityIconTables {
    /**
     * Entry 0 is -1, not a resource id, so drawable bN sits at index N: index 1 gives b1 and index
     * 21 gives b21.
     */
    public static final int[] badgeIcons = new int[]{-1, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21};
    /**
     * tipTexts and stateColors are read with the same index, and both hold three entries.
     */
    public static final int[] tipTexts = new int[]{R.string.S10265, R.string.S10266, R.string.S10267};
    public static final int[] stateColors = new int[]{R.color.orienge, R.color.green, R.color.gray};
    public static final int[] buffTextIds = new int[]{R.string.S10237, R.string.S10238, R.string.S10239, R.string.S10240, R.string.S10241, R.string.S10242, R.string.S10243, R.string.S10244, R.string.S10245, R.string.S10246};
    /**
     * Index 0 reuses the same string as buffTextIds index 0.
     */
    public static final int[] buildingLabels = new int[]{R.string.S10237, R.string.S10247, R.string.S10248, R.string.S10249, R.string.S10250, R.string.S10251, R.string.S10252, R.string.S10253, R.string.S11091, R.string.S11092, R.string.S10254, R.string.S10255, R.string.S10256, R.string.S10257, R.string.S10258, R.string.S10259, R.string.S10260, R.string.S10261, R.string.S10262, R.string.S10263, R.string.S10264};
    public static final int[] nameIds = new int[]{R.string.S09955, R.string.S09971, R.string.S09972, R.string.S09973, R.string.S09974, R.string.S09975};
    /**
     * Only index 0 gives the down flag; indexes 1 and 2 both give the up flag.
     */
    public static final int[] flagIcons = new int[]{R.drawable.flag_down, R.drawable.flag_up, R.drawable.flag_up};
    /**
     * Holds twelve entries, so valid indexes run from 0 to 11.
     */
    public static final int[] levelTextIds = new int[]{R.string.S10268, R.string.S10269, R.string.S10270, R.string.S10271, R.string.S10272, R.string.S10273, R.string.S10274, R.string.V24S09832, R.string.challenge, R.string.nv01s047, R.string.nv01s504, R.string.nv01s633};
    public static final int[] dateTextIds = new int[]{R.string.S10679, R.string.S10680, R.string.S10681, R.string.S10682, R.string.S10683, R.string.S10684, R.string.S10685, R.string.S10686, R.string.S10687, R.string.S09591, R.string.S09590};
    public static final int[] relationLabels = new int[]{R.string.S10334, R.string.S11093, R.string.S11094, R.string.S10336, R.string.S10328};
    public static final int[] tipIds = new int[]{R.string.S10278, R.string.S10279, R.string.S10280, R.string.S10281, R.string.S10282, R.string.nv01s216, R.string.nv01s502};
    /**
     * assetKeys pairs with tipIds entry by entry, and both hold seven items.
     */
    public static final String[] assetKeys = new String[]{"f1102_8", "f1102_1", "f1102_2", "f1102_3", "f1102_4", "f1102_5", "f1102_7"};
    /**
     * Index 0 gives star_1 and index 4 gives star_5, so index i gives star_(i+1).
     */
    public static final int[] starIcons = new int[]{R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};
    public static final int[] resIcons = new int[]{R.drawable.g_rk, R.drawable.g_ls, R.drawable.g_xk, R.drawable.g_sy, R.drawable.g_gt, R.drawable.g_cny};
    /**
     * Shares most drawables with resIcons but in another order, so indexes of the two tables
     * are not interchangeable.
     */
    public static final int[] resIconsOrdered = new int[]{R.drawable.g_ls, R.drawable.g_gt, R.drawable.g_sy, R.drawable.g_xk, R.drawable.g_hj, R.drawable.g_rk};
    /**
     * Index i gives icon_res_small_i, with six entries, the same count as resIcons and
     * resIconsOrdered.
     */
    public static final int[] smallIcons = new int[]{R.drawable.icon_res_small_0, R.drawable.icon_res_small_1, R.drawable.icon_res_small_2, R.drawable.icon_res_small_3, R.drawable.icon_res_small_4, R.drawable.icon_res_small_5};
    /**
     * Holds seven keys: the first five follow the res_N pattern, and the last two have the same
     * text as the names of the g_rk and g_cny drawables in resIcons.
     */
    public static final String[] resKeys = new String[]{"res_0", "res_1", "res_2", "res_3", "res_4", "g_rk", "g_cny"};
    public static final int[] sideTextIds = new int[]{R.string.S10283, R.string.S10284, R.string.S10285, R.string.S10286, R.string.S10287, R.string.S10497};
    public static final int[] infoTextIds = new int[]{R.string.S10288, R.string.S10289, R.string.S10290, R.string.S10291, R.string.S10292, R.string.S10293, R.string.S10294, R.string.S10295, R.string.S10296, R.string.S10297};
    /**
     * Index 1 uses the same string as relationLabels index 2.
     */
    public static final int[] weatherTextIds = new int[]{R.string.guildhall_widerness_peace, R.string.S11094, R.string.S10307};
    public static final int[] descIds = new int[]{R.string.S09870, R.string.S09869, R.string.S09868, R.string.S09867, R.string.S09866, R.string.S09865, R.string.S09864, R.string.S09863, R.string.S09862, R.string.S09861, R.string.S09860, R.string.S09859};
    public static final int[] statusTextIds = new int[]{R.string.S09740, R.string.S09777, R.string.S09741, R.string.V24S09869, R.string.V24S09870, R.string.V24S09871};

    /**
     * All members are static, so the empty constructor has nothing to set up.
     */
    public CityIconTables() {
    }
}

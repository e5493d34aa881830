/*
 * Holds lookup tables of drawable IDs and image-name strings for map icons, each read by index.
 * Unlike the arrays, smallMapFolder is not final.
 */
package app.battle.map;

import com.belleria.war2victorylib.R;

/**
 * Static resource data for battle map icons, flags, and overlay drawable IDs.
 */
public class MapResources {

    public static String smallMapFolder = "smallmap";

    public static final String[] levelIconNames = {
        "level_g", "level_b", "map_level_nuclear", "map_level_nuclear_owner",
        "level_s", "level_creep", "level_boss",
        "juntuanzhanjinpc_putong", "juntuanzhanjinpc_xiaodi", "juntuanzhanjinpc_boss"
    };

    public static final int[] ownerFlagIcons = {
        R.drawable.cflag_own, R.drawable.cflag_other, R.drawable.cflag_union,
        R.drawable.cflag_friend, R.drawable.cflag_uenemy, R.drawable.cflag_enemy,
        R.drawable.cflag_npc, R.drawable.cflag_union_war
    };

    /**
     * Six entries; legionbkg_0 appears at both 0 and 2, and the last entry reuses a flag drawable.
     */
    public static final int[] legionBackgrounds = {
        R.drawable.legionbkg_0, R.drawable.legionbkg_2, R.drawable.legionbkg_0,
        R.drawable.legionbkg_3, R.drawable.legionbkg_1, R.drawable.cflag_union_war
    };

    public static final int[] espionageIcons = {
        R.drawable.player_espionage, R.drawable.alliance_espionage,
        R.drawable.enemy_espionage, R.drawable.others_espionage
    };

    /**
     * Twelve names in two runs of six with the same suffix order, so index i and i + 6 share a
     * suffix, e.g. 2 is field_union and 8 is collect_union.
     */
    public static final String[] fieldCollectIcons = {
        "field_own", "field_other", "field_union", "field_friend",
        "field_uenemy", "field_enemy",
        "collect_own", "collect_other", "collect_union", "collect_friend",
        "collect_uenemy", "collect_enemy"
    };
}

package app.officer.equipment;

import app.net.GameData;
import app.protocol.packet.OfficerData;
import app.protocol.packet.OfficerListPacket;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for building and ordering officer selection lists from the officer
 * list packet (11027), and for mapping a star count to its drawable.
 *
 * Pure data-shaping, no UI, no side effects beyond reading from GameData.
 */
public class EquipmentFilter {
    /**
     * Free marked officers plus the given candidates, keeping only
     * marked entries whose id is not in {@code equipped}.
     */
    public static final List<OfficerData> selectUnusedType1(
            ArrayList<OfficerData> candidates, ArrayList<OfficerData> equipped) {
        // Packet entries go in first and the candidates after them, so the result keeps that
        // order.
        List<OfficerData> unused = new ArrayList<OfficerData>();
        // The cast assumes id 11027 holds an OfficerListPacket; any other packet type fails with a
        // ClassCastException.
        OfficerListPacket officersData = (OfficerListPacket) GameData.getInstance().getPacket(11027);
        for (int i = 0; i < officersData.officers.size(); i++) {
            OfficerData o = officersData.officers.get(i);
            // Only packet entries are filtered by status and lockState; the candidates added below
            // skip these tests.
            if ((o.marked == 1) && (o.state == 0) && (o.lockState != 1)) {
                unused.add(o);
            }
        }
        // Candidates are not checked against the packet entries, so an officer in both lists
        // appears twice in the result.
        unused.addAll(candidates);
        List<OfficerData> result = new ArrayList<OfficerData>();
        for (int i = 0; i < unused.size(); i++) {
            // For packet entries this test always passes; it only matters for the candidates,
            // which may be marked or not.
            if (unused.get(i).marked == 1) {
                boolean inUse = false;
                for (int j = 0; j < equipped.size(); j++) {
                    // Ids are compared with ==, and a match drops every copy of that id, including
                    // a duplicate from the candidates.
                    if (unused.get(i).id == equipped.get(j).id) {
                        inUse = true;
                    }
                }
                if (!inUse) {
                    result.add(unused.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Free 5-star officers that are not marked plus the given candidates,
     * keeping only unmarked entries whose id is not in {@code equipped}.
     */
    public static final List<OfficerData> selectUnusedOthers(
            ArrayList<OfficerData> candidates, ArrayList<OfficerData> equipped) {
        List<OfficerData> unused = new ArrayList<OfficerData>();
        OfficerListPacket officersData = (OfficerListPacket) GameData.getInstance().getPacket(11027);
        for (int i = 0; i < officersData.officers.size(); i++) {
            OfficerData o = officersData.officers.get(i);
            // Only 5 stars are taken from the packet; candidates of any star count pass through below.
            if ((o.star == 5) && (o.marked != 1)
                    && (o.state == 0) && (o.lockState != 1)) {
                unused.add(o);
            }
        }
        unused.addAll(candidates);
        List<OfficerData> result = new ArrayList<OfficerData>();
        for (int i = 0; i < unused.size(); i++) {
            // This is the only filter on candidates here, so their star, state and lock state
            // are not looked at.
            if (unused.get(i).marked != 1) {
                boolean inUse = false;
                for (int j = 0; j < equipped.size(); j++) {
                    if (unused.get(i).id == equipped.get(j).id) {
                        inUse = true;
                    }
                }
                if (!inUse) {
                    result.add(unused.get(i));
                }
            }
        }
        return result;
    }

    /** Star drawable for the given rarity (1..5, anything else falls back to 1). */
    public static final int starIconFor(int rarity) {
        // Case 1 shares the default branch, so 0, negatives and values above 5 all give star_1.
        switch (rarity) {
            case 1:
            default:
                return R.drawable.star_1;
            case 2:
                return R.drawable.star_2;
            case 3:
                return R.drawable.star_3;
            case 4:
                return R.drawable.star_4;
            case 5:
                return R.drawable.star_5;
        }
    }

    /** Sort officers: marked first, then by descending star. */
    public static final void sortByPriority(ArrayList<OfficerData> items) {
        // Sorts the caller's list in place. Collections.sort is stable, so entries that compare
        // equal keep their input order.
        Collections.sort(items, new Comparator<OfficerData>() {
            @Override
            public int compare(OfficerData lhs, OfficerData rhs) {
                // A marked officer goes before an unmarked one without its star being looked at.
                if (lhs.marked == 1 && rhs.marked != 1) {
                    return -1;
                }
                if (rhs.marked == 1 && lhs.marked != 1) {
                    return 1;
                }
                // Among officers with the same mark the higher star comes first, for example stars 3, 5, 4
                // become 5, 4, 3.
                if (lhs.star > rhs.star) {
                    return -1;
                }
                if (lhs.star < rhs.star) {
                    return 1;
                }
                return 0;
            }
        });
    }
}

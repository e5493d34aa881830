package app.net.protocol.detail;

import java.util.Comparator;

/**
 * 22017 as the target-activity window reads it.
 */
public class DiamondActivityData extends ItemCountTable {

    public TaskGroup getGroup(int id) {
        return findGroup(id);
    }

    /**
     * Unclaimed targets first, each part in id order.
     */
    public class ItemComparator implements Comparator<DiamondActivityItem> {
        @Override
        public int compare(DiamondActivityItem a, DiamondActivityItem b) {
            if (a.state != b.state) {
                return a.state - b.state;
            }
            return a.id - b.id;
        }
    }
}

package app.core.game.engine.net.delegation;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 19005: the player's transport delegations. The request carries the ids to cancel first (none
 * for a plain refresh); the reply is the list left.
 */
public class DelegationData extends Protocol {
    public List<Long> cancelIds = new ArrayList<Long>();
    public int count;
    public ArrayList<DelegationItem> items = new ArrayList<DelegationItem>();

    public DelegationData() {
        this.protocolId = 19005;
    }

    public void setCancelIds(List<Long> ids) {
        this.cancelIds = ids;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(cancelIds.size());
        for (Long id : cancelIds) {
            buffer.writeLong(id);
        }
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The cancel list goes with one request only; later refreshes send none.
        cancelIds = new ArrayList<Long>();
        if (stateCode == 1) {
            count = buffer.readInt();
            items = new ArrayList<DelegationItem>();
            for (int i = 0; i < count; i++) {
                DelegationItem item = new DelegationItem();
                item.read(buffer);
                items.add(item);
            }
        }
    }
}

/*
 * Fetches officer slot data and opens the military school panel. execute configures protocol 8007
 * with request type 13 and sends it, registering this task as the reply handler. When the reply
 * arrives, onProtocolFinished hides the loading indicator, sorts the returned items by order and
 * shows a MilitarySchoolPanel owned by the given window.
 */
package app.ui.city.officer;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.ui.dialog.TabWindow;

import com.belleria.war2victorylib.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlushOfficersTask extends BaseCommand {

    /**
     * Window passed on as the owner of the panel opened once the reply arrives.
     */
    public TabWindow owner;

    public FlushOfficersTask( TabWindow owner ) {
        this.owner = owner;
    }
    
    @Override
    public void execute() {
        super.execute();

        // The shared protocol object is configured before the request so that the request carries
        // type 13.
        BuffManager buff = (BuffManager) network.getProtocol( 8007 );
        buff.setRequestType( 13 );
        network.request( this, 1005, 8007 );
    }

    @Override
    public void onProtocolFinished( Protocol protocol ) {
        switch ( protocol.protocolId ) {
            case 8007:
                activity.hideLoading();
                List<BuffSlotItem> items = ((BuffManager) protocol).getItems();
                
                // Sorts the reply list in place using OfficerComparator.
                Collections.sort( items, new OfficerComparator() );
                
                MilitarySchoolPanel panel = new MilitarySchoolPanel(activity
                        .getString(R.string.nv01s663), owner);
                windowManager.show(panel);

                break;
        }
    }

    // Orders the items ascending by their order value
    public class OfficerComparator implements Comparator<BuffSlotItem> {
        @Override
        public int compare(BuffSlotItem o1, BuffSlotItem o2) {
            // For example, orders 2 and 5 return -1, which puts the item with order 2 first; equal
            // orders return 0 and keep their relative position.
            if (o1.order > o2.order) {
                return 1;
            } else if (o1.order < o2.order) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}

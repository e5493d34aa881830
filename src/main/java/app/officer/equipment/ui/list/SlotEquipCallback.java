/*
 * When the 11044 reply arrives, hides loading and opens an EquipmentListPage for the tapped slot's
 * officer and index, owned by the equipment page's owner.
 */
package app.officer.equipment.ui.list;

import app.net.Protocol;
import app.net.ProtocolListener;

import com.belleria.war2victory.activity.GameActivity;

public class SlotEquipCallback implements ProtocolListener {

    public final SlotClickListener listener;
    
    public SlotEquipCallback(SlotClickListener listener){
        this.listener = listener;
    }
    
    @Override
    public void onProtocolFinished(Protocol protocol) {
        GameActivity.instance.hideLoading();
        
        // Slot indexes run from 0 to 10, so the byte cast keeps their value.
        EquipmentListPage page = new EquipmentListPage(listener.page.officer, (byte)listener.index,listener.page.getOwner());
        listener.page.gameActivity.windowManager.showWindow(page);
        
    }
    
}

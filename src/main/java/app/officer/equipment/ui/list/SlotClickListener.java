/*
 * Handles a tap on an equipment slot icon. For an unlocked slot it shows loading, fills the cached
 * 11044 packet with the slot index, the officer id and 1, clears its label, and sends it with a
 * SlotEquipCallback. A locked slot only shows a toast.
 */
package app.officer.equipment.ui.list;

import app.protocol.packet.InventoryPacket;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.ui.mainscene.MainSceneUi;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class SlotClickListener implements View.OnClickListener{
    
    public final OfficerEquipmentPage.EquipmentSlot slot;
    public final OfficerEquipmentPage page;
    public final int index;

    public SlotClickListener(final OfficerEquipmentPage.EquipmentSlot slot, final OfficerEquipmentPage page,int index){
        this.slot = slot;
        this.page = page;
        this.index = index;
    }
    
    @Override
    public void onClick(final View view) {
        SoundPlayer.playButtonSound((byte) 1);
        // locked is set by showLockedButton, which refreshEquipment calls for slots 9 and 10 when
        // marked is not 1.
        if(!slot.locked){
            GameActivity.instance.showLoading();
            final InventoryPacket si = (InventoryPacket) GameData.getInstance().getProtocol(11044);
            si.setModeIdIndex(index, page.officer.id, 1);
            si.label = "";
            GameData.getInstance().request(new SlotEquipCallback(this),11044);
        }else{
            MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s252);
        }
        
    }
    
}

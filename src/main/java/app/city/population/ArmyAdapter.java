/*
 * Binds each army entry kept by BaseArmyAdapter to a simple list row that shows its sprite,
 * display name and formatted count. Row views are recycled: on first inflation a holder with the
 * three child views is stored in the view's tag, and reused rows read it back.
 */
package app.city.population;

import app.battle.map.TileCodes;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.data.ArmyEntry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class ArmyAdapter extends BaseArmyAdapter
{
    public ArmyAdapter(Context context)
    {
        super(context);
    }
    
    public class ArmyRowHolder
    {
        public ImageView armyImage;
        public TextView armyName;
        public TextView armyNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ArmyRowHolder holder;

        // Only a fresh row is inflated and searched with findViewById; a reused row takes its
        // holder from the tag.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.army_simple_list_item, null);

            holder = new ArmyRowHolder();
            holder.armyImage = (ImageView) convertView.findViewById(R.id.army_image);
            holder.armyName = (TextView) convertView.findViewById(R.id.army_name);
            holder.armyNum = (TextView) convertView.findViewById(R.id.army_num);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ArmyRowHolder) convertView.getTag();
        }

        ArmyEntry data = cities.get(position);
        // ServerConfig.level is read on every bind, so the image key and the name below follow the
        // level current at that moment.
        ImageLoader.showImage(TileCodes.makeKey(data.unitType, ServerConfig.level), SpriteType.army, holder.armyImage);
        holder.armyName.setText(ProtocolRegistry.getDisplayName(ServerConfig.level, data.unitType));
        holder.armyNum.setText(GameUtils.formatNumber(data.count));
        

        return convertView;
    }

}

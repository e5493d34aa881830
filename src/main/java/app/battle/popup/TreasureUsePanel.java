/*
 * Read-only two-pane window that shows a treasure's icon, name, count and introduction under title
 * string nv01s140. The constructor only stores the values. createContentView looks the views up in
 * the view returned by super.createContentView and fills them. The panel returns no bottom view,
 * hides the recycle price row and does nothing on lifecycle or refresh events.
 */
package app.battle.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

public class TreasureUsePanel extends TwoPaneWindow {

    private String introduction;
    private String name;
    private int count, iconId;

    private ImageView treasureIcon;
    private TextView treasureName;
    private TextView treasureCount;


    public TreasureUsePanel(GameActivity activity, TabWindow window,
                            String name, int count, int iconId, String introduction) {
        super(activity, window);
        setTitleRes(R.string.nv01s140);
        this.name = name;
        this.count = count;
        this.iconId = iconId;
        this.introduction = introduction;
    }

    @Override
    public View createLeftView() {
        return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
    }

    @Override
    public View createRightView() {
        return View.inflate(activity, R.layout.stockpile_use_right_layout, null);
    }

    @Override
    public View createContentView() {
        View contentView = super.createContentView();

        treasureIcon = (ImageView) contentView.findViewById(R.id.treasure_icon);
        // ImageLoader loads the icon by id and sprite type straight into the view.
        ImageLoader.showImageById(iconId, SpriteType.cimelia, treasureIcon);


        treasureName = (TextView) contentView.findViewById(R.id.treasure_name);
        treasureName.setText(name);

        treasureCount = (TextView) contentView.findViewById(R.id.treasure_count);
        // The count is shown as a bare number, so 4 shows as "4".
        treasureCount.setText(String.valueOf(count));

        LinearLayout recyclePrice = (LinearLayout) contentView.findViewById(R.id.treasure_recycle_price_layout);
        // The left layout has a recycle price row, and this panel always hides it.
        recyclePrice.setVisibility(View.GONE);

        TextView intro = (TextView)contentView.findViewById(R.id.panel_introduction_text);
        // The introduction may contain a backslash followed by n as two plain characters; each
        // such pair becomes a real line break, so text written as "a\nb" shows on two lines.
        intro.setText(introduction.replace("\\n", "\n"));

        return contentView;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRefresh() {
    }

}

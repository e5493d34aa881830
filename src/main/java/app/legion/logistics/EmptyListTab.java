/*
 * Placeholder tab that reuses the large list layout but hides the list and shows a fixed
 * empty-state message; it has no bottom view and its lifecycle hooks do nothing.
 */
package app.legion.logistics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class EmptyListTab extends TabWindow
{
    public TabWindow parentTab;

    public EmptyListTab(Context context, TabWindow owner)
    {
        // The base is built with a null parent, as in StorageTab; the owner is kept separately in
        // parentTab.
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10078);
        parentTab = owner;
    }

    @Override
    public View createContentView()
    {
        View root = View.inflate(activity, R.layout.game_list_layout_large, null);

        View listView = root.findViewById(R.id.game_list_view);

        // INVISIBLE hides the list but keeps its space in the layout.
        listView.setVisibility(View.INVISIBLE);

        TextView info = (TextView) root.findViewById(R.id.empty_info_text);
        info.setText(R.string.S50386);

        return root;
    }

    @Override
    public View createBottomView()
    {
        return null;
    }

    @Override
    public void onSelected()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {

    }
}

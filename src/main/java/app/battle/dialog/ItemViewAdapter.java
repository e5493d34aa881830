/*
 * Adapter base that routes getView to an abstract createView, leaving row creation and the
 * remaining BaseAdapter methods to subclasses.
 */
package app.battle.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ItemViewAdapter extends BaseAdapter
{
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createView(position, convertView, parent);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);
}

/*
 * List adapter that renders each row as a radio button plus a subclass-built sub view, keeping one
 * selected index across rows. A tap records the index, tells the listener and refreshes the list
 * so only that row stays checked.
 */
package app.battle.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.belleria.war2victorylib.R;

import app.game.action.SoundPlayer;

public abstract class RadioListAdapter extends ItemViewAdapter
{
    public interface SelectionListener
    {
        void onSelected(int index);
    }

    /**
     * Starts at 0, so the first row is checked until the user picks another.
     */
    public int selectedIndex;
    public Context context;
    /**
     * May be null; clicks then only update the selection.
     */
    public SelectionListener listener;

    public RadioListAdapter(Context context, SelectionListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent)
    {
        RadioViewHolder holder;
        if(convertView == null)
        {
            convertView = View.inflate(this.context, R.layout.common_radiolist_item, null);
            holder = new RadioViewHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        }
        else
            holder = (RadioViewHolder) convertView.getTag();

        // Set on every bind because recycled rows would otherwise keep another row's checked
        // state.
        holder.radioButton.setChecked(position == selectedIndex);
        holder.radioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                selectedIndex = position;
                if(listener != null)
                    listener.onSelected(position);
                notifyDataSetChanged();
            }
        });

        // The previous sub view is passed for reuse; a non-null result replaces the layout's
        // children, while null leaves them as they were.
        if( (holder.subView = createSubView(position, holder.subView, parent)) != null)
        {
            ViewGroup layout = (ViewGroup) convertView.findViewById(R.id.sub_view_layout);
            layout.removeAllViews();
            layout.addView(holder.subView);
        }
        return convertView;
    }

    public abstract View createSubView(int position, View subView, ViewGroup parent);

    @Override
    public abstract int getCount();

    public class RadioViewHolder
    {
        public RadioButton radioButton;
        public View subView;
    }
}

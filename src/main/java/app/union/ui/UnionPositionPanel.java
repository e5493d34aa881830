/*
 * Shows a fixed table of union positions, with one column per position and one row per operation
 * below two header rows. Every cell comes from constants on Refreshable. PositionAdapter supplies
 * a title row, a member-limit row, and then one row per OPERATION_NAMES entry marked with
 * available or unavailable icons. Each lifecycle hook is empty, so the table is built once in
 * createContentView. It is placed through GameListFactory's holder with a 30-pixel top margin and
 * no list background.
 */
package app.union.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.hud.GameListFactory;
import app.list.ListPanel;
import app.ui.dialog.TabWindow;

public class UnionPositionPanel extends TabWindow {

    public UnionPositionPanel(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S09738);
    }

    @Override
    public View createContentView() {
        PositionAdapter adapter = new PositionAdapter();
        ListPanel holder = GameListFactory.createHolder();
        ListView listView = holder.setAdapter(adapter);
        holder.setDividerHeight(0);
        // The cast requires the list's layout params to be RelativeLayout params. The existing
        // params are edited and then set back so the new margin takes effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                .getLayoutParams();
        params.setMargins(0, 30, 0, 0);
        listView.setLayoutParams(params);
        listView.setBackgroundResource(0);
        return holder.getView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onRefresh() {

    }

    public class PositionAdapter extends BaseAdapter implements Refreshable {
        @Override
        public int getCount() {
            // Two header rows come before the operations. For example, with 8 operation names
            // there are 10 rows, and row 5 shows OPERATION_NAMES[3].
            return Refreshable.OPERATION_NAMES.length + 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            new PositionViewHolder();
            View view;
            PositionViewHolder holder;
            if (convertView == null) {
                view = View.inflate(activity,
                        R.layout.union_position_item, null);
                holder = new PositionViewHolder();
                // Five cells, one per position: index 0 is the master column and 4 the member
                // column. The loops below index POSITION_NAMES, MEMBER_LIMITS and PERMISSIONS with
                // the same i, so those arrays must follow this column order.
                holder.cellTexts = new TextView[5];
                holder.operationText = (TextView) view
                        .findViewById(R.id.union_position_operation);
                holder.cellTexts[4] = (TextView) view
                        .findViewById(R.id.union_member);
                holder.cellTexts[3] = (TextView) view
                        .findViewById(R.id.union_elitism);
                holder.cellTexts[2] = (TextView) view
                        .findViewById(R.id.union_brainman);
                holder.cellTexts[1] = (TextView) view
                        .findViewById(R.id.union_chiefofstaff);
                holder.cellTexts[0] = (TextView) view
                        .findViewById(R.id.union_master);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PositionViewHolder) view.getTag();
            }
            // row 0: position titles, row 1: member limits, other rows: permissions per operation
            if (position == 0) {
                holder.operationText.setText(R.string.nv01s151);
                for (int i = 0; i < 5; i++) {
                    holder.cellTexts[i].setText(Refreshable.POSITION_NAMES[i]);
                }
                view.setBackgroundResource(R.drawable.title_name_bg);
            } else if (position == 1) {
                holder.operationText.setText(R.string.S09725);
                for (int i = 0; i < 5; i++) {
                    int count = Refreshable.MEMBER_LIMITS[i];
                    // A limit of -1 shows the union_number_max string instead of a number.
                    if (count == -1) {
                        holder.cellTexts[i]
                                .setText(R.string.union_number_max);
                    } else {
                        holder.cellTexts[i].setText(Integer.toString(count));
                    }
                }
                // Every branch sets the background, because a recycled row may still carry the
                // title background from row 0.
                view.setBackgroundResource(0);
            } else {
                holder.operationText.setText(Refreshable.OPERATION_NAMES[position - 2]);
                int posId = 0;
                for (int i = 0; i < 5; i++) {
                    // PERMISSIONS is indexed by position first and operation second. Only the
                    // value 1 shows the available icon; any other value shows the unavailable one.
                    posId = Refreshable.PERMISSIONS[i][position - 2] == 1 ? R.drawable.icon_available
                            : R.drawable.icon_unavailable;
                    ImageSpan span = new ImageSpan(activity, posId, ImageSpan.ALIGN_BOTTOM);
                    // The one-character text "i" only carries the image. The ImageSpan covers
                    // index 0 to 1, so the icon replaces that character and is aligned to the text
                    // bottom.
                    SpannableString spannable = new SpannableString("i");
                    spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.cellTexts[i].setText(spannable);
                }
                view.setBackgroundResource(0);
            }
            return view;
        }

        public class PositionViewHolder {
            public TextView operationText;
            public TextView[] cellTexts;
        }
    }
}

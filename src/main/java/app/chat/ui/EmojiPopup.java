/*
 * Shows a grid of emoji icons in a popup placed by the owning ChatPanel, and tapping an icon sends
 * a chat message carrying that emoji's id, then closes the popup. The constructor reads the emoji
 * table from GameData once, fills the grid through an EmojiAdapter and wraps it in a PopupWindow.
 * show() then asks the owner to place the window. The adapter reads emojiData and owner through
 * the static accessors, so both must stay set while the popup is in use.
 */
package app.chat.ui;

import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.emoji.EmojiConfig;
import app.net.emoji.EmojiEntry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class EmojiPopup {
    public ChatPanel owner;
    public PopupWindow popup;
    public GridView emojiGrid;
    public EmojiConfig emojiData;

    public EmojiPopup(Context context, ChatPanel host) {
        this.owner = host;
        // The table is fetched once here, and the adapter reads this field rather than GameData,
        // so later changes in GameData are not picked up.
        this.emojiData = (EmojiConfig) GameData.getInstance().getData(6020);
        View layout = View.inflate(context, R.layout.chat_emoji_popup_layout, null);
        this.emojiGrid = (GridView) layout.findViewById(R.id.chat_emoji_grid);
        this.emojiGrid.setAdapter(new EmojiAdapter());
        // Here -2 is WRAP_CONTENT for both width and height, so the popup takes the size of the
        // inflated grid layout.
        this.popup = new PopupWindow(layout, -2, -2);
        this.popup.setOutsideTouchable(true);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // ACTION_OUTSIDE
                if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    EmojiPopup.this.popup.dismiss();
                }
                // Returning false leaves the touch to normal dispatch, so taps inside the grid
                // still reach the icons.
                return false;
            }
        });
    }

    public static PopupWindow getPopup(EmojiPopup target) {
        return target.popup;
    }

    public static EmojiConfig getEmojiData(EmojiPopup target) {
        return target.emojiData;
    }

    public static ChatPanel getOwner(EmojiPopup target) {
        return target.owner;
    }

    public void show() {
        // The offsets scale with the screen: on a 1920x1080 screen the x and y offsets are 288 and
        // 216 pixels, passed with bottom-right gravity.
        this.owner.showPopupAt(this.popup, Gravity.BOTTOM | Gravity.RIGHT, (int) (ScreenScale.screenLongSide * 0.15), (int) (ScreenScale.screenShortSide * 0.2));
    }

    public class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from the config rather than from entries.size(), so it must not
            // exceed the number of entries or entries.get in getView fails.
            return EmojiPopup.getEmojiData(EmojiPopup.this).count;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            EmojiViewHolder holder;
            if (convertView == null) {
                itemView = View.inflate(GameActivity.instance, R.layout.emoji_item, null);
                holder = new EmojiViewHolder();
                holder.icon = (ImageView) itemView.findViewById(R.id.emoji_view);
                itemView.setTag(holder);
            } else {
                holder = (EmojiViewHolder) convertView.getTag();
                itemView = convertView;
            }
            // The click listener is bound again on every call because a recycled view may earlier
            // have shown another position.
            final EmojiEntry entry = EmojiPopup.getEmojiData(EmojiPopup.this).entries.get(position);
            ImageLoader.showImage(entry.id, SpriteType.emotion, holder.icon);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message goes out in the owner's current chatType, with the fixed prefix
                    // followed by the entry id; for example, id 12 gives "#:emote:12".
                    EmojiPopup.getOwner(EmojiPopup.this).sendMessage(EmojiPopup.getOwner(EmojiPopup.this).chatType, "#:emote:" + entry.id, -1L, null);
                    EmojiPopup.getPopup(EmojiPopup.this).dismiss();
                }
            });
            return itemView;
        }

        public class EmojiViewHolder {
            public ImageView icon;
        }
    }
}

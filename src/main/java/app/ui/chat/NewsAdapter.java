/*
 * Lists the news lines held by the GameData object for protocol 13002, one TextView row per
 * message. The adapter keeps that object from construction onward, so changes made to it appear on
 * the next redraw.
 */
package app.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.game.action.ScreenScale;
import app.net.GameData;
import app.net.chat.ChatMessageData;

import com.belleria.war2victorylib.R;

public class NewsAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 滚动新闻
     */
    public final ChatMessageData newsData;

    /**
     * 构造函数
     */
    public NewsAdapter(Context context) {
        this.context = context;
        this.newsData = (ChatMessageData) GameData.getInstance().getProtocol(13002);
    }

    @Override
    public int getCount() {
        // messageCount comes from the protocol, not from messages.size(). getView indexes messages,
        // so it must not exceed the list length.
        return this.newsData.messageCount;
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself rather than the message.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        TextView text = null;

        // Each row is the screen's long side minus 70 pixels wide, for example 1280 gives 1210.
        // The width is applied only when positive, so a long side of 70 or less keeps the layout's
        // own width.
        int width = ScreenScale.screenLongSide - 70;

        if (view == null) {
            view = View.inflate(this.context, R.layout.chat_news_item, null);
            text = (TextView) view.findViewById(R.id.chat_news_text);
            view.setTag(text);
        } else {
            text = (TextView) view.getTag();
        }

        if (width > 0) {
            text.setWidth(width);
        }

        text.setText(this.newsData.messages.get(index).text);

        view.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }
}

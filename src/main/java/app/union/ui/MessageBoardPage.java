/*
 * Wraps MessageBoardFragment as the only page of a TabWindow2 opened from a parent TabWindow.
 */
package app.union.ui;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * 联盟留言板页面
 */
public class MessageBoardPage extends TabWindow2 {


    public MessageBoardPage(TabWindow parent) {
        super(parent);
        setTitleRes(R.string.S09463);
        addPage(new MessageBoardFragment());
    }

}

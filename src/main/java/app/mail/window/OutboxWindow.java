/*
 * Runs the outbox tab of the mail window, which lists sent mail page by page through a
 * pull-to-refresh list and a page bar. Paging stores the wanted page on `mailWindow.mailsData`
 * with `prepare` and then sends protocol 9001. The reply replaces `mailsData` and triggers
 * `mailWindow.onRefresh`, and `updateButtons` reads the tab for type 2 to set the pull directions
 * and page numbers. The `mailWindow.loaded` flag is set while a page request is in flight and is
 * cleared when the reply arrives, which lets the page bar drop repeat selections. A list adapter
 * with a selection mode drives editing and deletion, and a 9002 reply opens the content window for
 * one mail.
 */
package app.mail.window;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailDetailEvent;
import app.net.mail.MailListEvent;
import app.net.mail.MailTab;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * Implements `MailListHost` so that `DeleteMailDialog` can read the selected ids and the mail type
 * through this window.
 */
public class OutboxWindow extends TabWindow implements ProtocolListener, MailListHost, PullToRefreshBase.OnRefreshListener2<ListView> {

    public Button sendButton;
    public Button editButton;
    public Button selectAllButton;
    public Button deleteButton;
    public Button finishButton;

    public PageBar footerBar;
    public PullRefreshPanel refreshHelper;
    public BaseAdapter listAdapter;

    /**
     * Holds the state shared with the other mail tabs: `mailsData`, `detailData`, `loaded` and
     * `onRefresh` all live on this object.
     */
    public final MailWindow mailWindow;

    public OutboxWindow(MailWindow mailWindow) {
        super(GameActivity.instance, null);
        this.mailWindow = mailWindow;
        setTitleRes(R.string.S10046);
        initView();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * `setupBottomBar` attaches it. The edit button enters selection mode through
     * `onSelectAllClick`, and the select-all button marks every row through `onEditClick`.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            if (v == editButton) {
                onSelectAllClick();
            } else if (v == selectAllButton) {
                onEditClick();
            } else if (v == deleteButton) {
                onDeleteClick();
            } else if (v == finishButton) {
                onFinishClick();
            }
        }
    };


    /**
     * Only switches the adapter's mode; the bottom buttons change only when `updateButtons` is
     * called.
     */
    @Override
    public void setSelectMode(boolean selectMode) {
        ((MailListAdapter2) listAdapter).setSelectionMode(selectMode);
    }

    /**
     * Shows the empty-list text when the adapter has no rows.
     */
    public final void setupListView() {
        refreshHelper = new PullRefreshPanel();
        refreshHelper.setDividerHeight(0);
        refreshHelper.setOnRefreshListener(this);
        refreshHelper.setEmptyTextResId(R.string.S11555);
        listAdapter = new MailListAdapter2(mailWindow);
        refreshHelper.setAdapter((MailListAdapter2) listAdapter);
        refreshHelper.updateEmptyState();
    }

    /**
     * The list is built first, because `setupBottomBar` ends with `updateButtons`, which uses both
     * `listAdapter` and `refreshHelper`.
     */
    public final void initView() {
        setupListView();
        setupBottomBar();
    }

    public final void setupBottomBar() {
        footerBar = new PageBar(activity);
        View bottomView = View.inflate(activity, R.layout.mail_bottom_layout, null);

        sendButton = (Button) bottomView.findViewById(R.id.mail_send_button);
        editButton = (Button) bottomView.findViewById(R.id.mail_edit_button);
        selectAllButton = (Button) bottomView.findViewById(R.id.mail_select_all_button);
        deleteButton = (Button) bottomView.findViewById(R.id.mail_delete_button);
        finishButton = (Button) bottomView.findViewById(R.id.mail_finish_button);

        editButton.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);

        footerBar.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int page) {
                // While a page request is pending, a new page selection is ignored;
                // `onProtocolFinished` clears the flag for both a successful and a failed reply.
                if(mailWindow.loaded) {
                    return;
                }
                mailWindow.loaded = true;
                GameActivity.instance.showLoading();
                // `MailWindow.state` is static and is set to 2 in `onSelected`, so requests made
                // from this tab ask for the outbox list.
                byte mailType = MailWindow.state;
                mailWindow.mailsData.prepare(mailType, page);
                GameData.getInstance().send(OutboxWindow.this, 9001);
            }
        });

        editButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);

        sendButton.setVisibility(View.GONE);

        footerBar.setContent(bottomView);
        updateButtons();
    }

    /**
     * Steps one page from the tab's current page: with current page 3, the previous page is 2 and
     * the next is 4. Going past the first or last page is prevented only by the refresh mode that
     * `updateButtons` sets.
     */
    public final void requestPage(boolean isPrev) {
        mailWindow.loaded = true;
        GameActivity.instance.showLoading();
        byte mailType = MailWindow.state;

        int pageToRequest = isPrev
                ? mailWindow.mailsData.tabs.get(mailType).currentPage - 1
                : mailWindow.mailsData.tabs.get(mailType).currentPage + 1;

        mailWindow.mailsData.prepare(mailType, pageToRequest);
        GameData.getInstance().send(this, 9001);
    }

    @Override
    public View createContentView() {
        return refreshHelper.getView();
    }

    @Override
    public View createBottomView() {
        return footerBar.getRoot();
    }

    @Override
    public void onHide() {
        // No operation
    }

    @Override
    public void onSelected() {
        // Setting the shared state to 2 makes later page requests, and the tab lookup in
        // `updateButtons`, refer to the outbox.
        Logger.logDebug("OutboxGameWindow", "OutboxGameWindow: onActive");
        MailWindow.state = 2;
        resetUI();
        updateButtons();
    }

    public void resetUI() {
        Logger.logDebug("OutboxGameWindow", "OutboxGameWindow: resetUI");
        listAdapter.notifyDataSetChanged();
        // Returns the list to the top after the data is redrawn.
        refreshHelper.setSelection(0);
        refreshHelper.updateEmptyState();
        refreshHelper.refreshList();
    }

    @Override
    public void onDeselected() {
        // No operation
    }

    @Override
    public void onRemove() {
        // No operation
    }

    /**
     * Outside selection mode, only the edit button shows; inside it, the select-all, delete and
     * finish buttons show.
     */
    public void updateButtons() {
        if (listAdapter instanceof MailListAdapter2) {
            if (!((MailListAdapter2) listAdapter).isSelectionMode()) {
                sendButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
            }
        }

        // Worked cases: 1 page gives manual refresh only; page 1 of 3 allows pulling from the end,
        // to go to the next page; page 3 of 3 allows pulling from the start, to go to the previous
        // page; page 2 of 3 allows both.
        MailTab mail = mailWindow.mailsData.tabs.get((byte) 2);
        PullToRefreshBase.Mode refreshMode;

        // Allow pulling only towards pages that exist before or after the current one
        if (mail.pageAmount == 1) {
            refreshMode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        } else if (mail.currentPage == 1 && mail.pageAmount > mail.currentPage) {
            refreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (mail.pageAmount == mail.currentPage && mail.pageAmount > 1) {
            refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            refreshMode = PullToRefreshBase.Mode.BOTH;
        }

        refreshHelper.setRefreshMode(refreshMode);
        footerBar.setCurrentPage(mail.currentPage);
        footerBar.setPageAmount(mail.pageAmount);
    }

    @Override
    public void onRefresh() {
        // No operation
    }

    @Override
    public void onProtocolFinished(Protocol data) {
        // 9001 is the page list and 9002 is a mail detail.
        if (data.protocolId == 9001) {
            // mailsData is replaced even when the reply failed, so tabs always comes from the
            // latest reply.
            mailWindow.mailsData = (MailListEvent) data;
            // On success, the whole mail window is refreshed and the page bar's input is reset;
            // otherwise the server's error text is shown.
            if (data.stateCode == 1) {
                mailWindow.onRefresh();
                footerBar.resetInput();
            } else {
                MainSceneUi.getInstance().messageBar.showText(data.errorMessage);
            }
            // These steps run for both outcomes, so the refresh animation stops, the loading
            // indicator hides, and paging is unlocked.
            refreshHelper.refreshComplete();
            GameActivity.instance.hideLoading();
            mailWindow.loaded = false;
        } else if (data.protocolId == 9002) {
            // The detail reply is stored on the mail window even when it failed. The content
            // window, which is given that mail window, opens only when the state is 1.
            mailWindow.detailData = (MailDetailEvent) data;
            if (data.stateCode == 1) {
                MailContentWindow contentWindow = new MailContentWindow(mailWindow);
                activity.windowManager.open(contentWindow);
            } else {
                MainSceneUi.getInstance().messageBar.showText(data.errorMessage);
            }
            GameActivity.instance.hideLoading();
        }
    }

    @Override
    public ArrayList<Long> getSelectedMailIds() {
        return ((MailListAdapter2) listAdapter).getSelectedIds();
    }

    @Override
    public byte getMailType() {
        // Matches the value 2 that `onSelected` writes to `MailWindow.state` and the tab key that
        // `updateButtons` reads.
        return 2;
    }

    /**
     * onPullUpToRefresh asks for the next page and onPullDownToRefresh for the previous one.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestPage(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestPage(true);
    }

    /**
     * Marks every row in the adapter as selected.
     */
    public void onEditClick() {
        ((MailListAdapter2) listAdapter).selectAll(true);
    }

    /**
     * Turns on selection mode and then switches the bottom bar to the select-all, delete and
     * finish buttons.
     */
    public void onSelectAllClick() {
        if (listAdapter instanceof MailListAdapter2) {
            ((MailListAdapter2) listAdapter).setSelectionMode(true);
        }
        updateButtons();
    }

    /**
     * Clears the adapter's selection, then recomputes the bottom buttons from the adapter's
     * selection mode.
     */
    public void onFinishClick() {
        ((MailListAdapter2) listAdapter).clearSelection();
        updateButtons();
    }

    /**
     * An empty selection only shows a warning; otherwise a confirmation dialog opens with this
     * window as its host.
     */
    public void onDeleteClick() {
        ArrayList<Long> selectedIds = getSelectedMailIds();
        if (selectedIds.size() == 0) {
            String message = activity.getString(R.string.mail_delete_dialog_warn_no_data);
            MainSceneUi.getInstance().messageBar.showText(message);
        } else {
            AlertManager.show(activity, new DeleteMailDialog(activity, this));
        }
    }
}

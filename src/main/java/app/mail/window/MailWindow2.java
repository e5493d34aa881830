/*
 * Shows the tab-1 mail list in a pull-to-refresh panel backed by MailAdapter, with a bottom bar
 * holding a page bar and edit buttons. A page is fetched by calling model.mailsData.prepare and
 * then sending protocol 9001. The reply replaces model.mailsData, calls model.onRefresh and clears
 * model.loaded, a flag that keeps the page bar from starting overlapping requests. Pulling on the
 * list loads the previous or next page, and updateButtons sets the allowed pull directions from
 * the current page and page count. Edit buttons switch the adapter's edit mode, and delete opens
 * DeleteMailDialog with this window as its MailListHost.
 */
package app.mail.window;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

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
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * Tab listing the system mails, with paging and an edit mode for deleting.
 */
public class MailWindow2 extends TabWindow implements
        ProtocolListener, MailListHost, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Shared with MailAdapter and MailContentWindow; holds the list reply, the detail reply and
     * the loaded flag.
     */
    public final MailWindow model;
    public PullRefreshPanel refreshLayout;
    public PageBar pager;
    /**
     * Declared as BaseAdapter, but initListView always assigns a MailAdapter; the unchecked casts
     * further down rely on this.
     */
    public BaseAdapter adapter;

    public Button sendButton;
    public Button editButton;
    public Button selectAllButton;
    public Button deleteButton;
    public Button finishButton;

    /**
     * One listener tells the buttons apart by identity. sendButton is never registered and stays
     * hidden.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            if (v == editButton) {
                enterEditMode();
            } else if (v == selectAllButton) {
                selectAll();
            } else if (v == deleteButton) {
                showDeleteDialog();
            } else if (v == finishButton) {
                exitEditMode();
            }
        }
    };

    public MailWindow2(MailWindow model) {
        super(GameActivity.instance, null);
        this.model = model;
        setTitleRes(R.string.S10045);
        // Must run in the constructor, since createContentView and createBottomView return the
        // panel and page bar built here.
        initViews();
    }

    public final void initListView() {
        refreshLayout = new PullRefreshPanel();
        refreshLayout.setEmptyTextResId(R.string.S11555);
        refreshLayout.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(this);
        adapter = new MailAdapter(model);
        refreshLayout.setAdapter(adapter);
        refreshLayout.updateEmptyState();
    }

    public final void initViews() {
        initListView();
        initBottomBar();
    }

    public final void initBottomBar() {
        pager = new PageBar(activity);

        View root = View.inflate(activity, R.layout.mail_bottom_layout, null);
        sendButton = (Button) root.findViewById(R.id.mail_send_button);
        editButton = (Button) root.findViewById(R.id.mail_edit_button);
        selectAllButton = (Button) root.findViewById(R.id.mail_select_all_button);
        deleteButton = (Button) root.findViewById(R.id.mail_delete_button);
        finishButton = (Button) root.findViewById(R.id.mail_finish_button);

        editButton.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);

        // A page pick is ignored while model.loaded is set; the flag is cleared only when a 9001
        // reply arrives. The mail type comes from MailWindow.state, which onSelected sets to 1.
        pager.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int page) {
                if (model.loaded) return;
                model.loaded = true;
                GameActivity.instance.showLoading();
                byte mailType = MailWindow.state;
                model.mailsData.prepare(mailType, page);
                GameData.getInstance().send(MailWindow2.this, 9001);
            }
        });

        // Initial state matches updateButtons outside edit mode, and updateButtons reapplies it
        // below.
        editButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        pager.setContent(root);
        updateButtons();
    }

    /**
     * Requests the page next to the current one. For example, currentPage 3 gives page 2 for a
     * previous load and page 4 for a next load. Bounds come only from the refresh modes that
     * updateButtons allows.
     */
    public final void requestPage(boolean isLoadPrevious) {
        model.loaded = true;
        GameActivity.instance.showLoading();
        byte mailType = MailWindow.state;

        int i = isLoadPrevious ? model.mailsData.tabs.get(mailType).currentPage - 1
                : model.mailsData.tabs.get(mailType).currentPage + 1;
        model.mailsData.prepare(mailType, i);
        GameData.getInstance().send(MailWindow2.this, 9001);
    }

    /**
     * notifyDataSetChanged on the adapter also reloads its item list from the model before the
     * list scrolls back to the top.
     */
    public void refreshList() {
        Logger.logDebug("SystemMaiGameWindow", "SystemMaiGameWindow: resetUI");
        adapter.notifyDataSetChanged();
        refreshLayout.setSelection(0);
        refreshLayout.refreshList();
        refreshLayout.updateEmptyState();
    }

    public void updateButtons() {
        if (adapter instanceof MailAdapter) {
            if (!((MailAdapter) adapter).isEditMode()) {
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

        // Always reads tab 1, whatever MailWindow.state holds.
        MailTab mailTab;
        mailTab = model.mailsData.tabs.get((byte) 1);

        // One page allows manual refresh only. On the first of several pages only a pull from the
        // end, which loads the next page, is allowed, and on the last page only a pull from the
        // start, which loads the previous one. In the middle both are allowed; for example,
        // currentPage 3 of pageAmount 5 gives BOTH.
        if (mailTab.pageAmount == 1) {
            refreshLayout.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else {
            if (mailTab.currentPage == 1 && mailTab.pageAmount > mailTab.currentPage) {
                refreshLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else if (mailTab.pageAmount == mailTab.currentPage && mailTab.pageAmount > 1) {
                refreshLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refreshLayout.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        pager.setCurrentPage(mailTab.currentPage);
        pager.setPageAmount(mailTab.pageAmount);
    }

    @Override
    public View createContentView() {
        return refreshLayout.getView();
    }

    @Override
    public View createBottomView() {
        return pager.getRoot();
    }

    @Override
    public void onSelected() {
        Logger.logDebug("SystemMaiGameWindow", "SystemMaiGameWindow: onActive");
        // Sets the shared type before refreshing, so page requests from the page bar ask for this
        // tab.
        MailWindow.state = 1;
        refreshList();
        updateButtons();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onProtocolFinished(Protocol p) {
        // protocolId tells the replies apart: 9001 carries the mail list and 9002 carries one
        // mail's detail.
        if (p.protocolId == 9001) {
            // The reply replaces the model's list data even when stateCode signals failure. On
            // every path the spinner stops, loading hides and loaded clears, so a new request can
            // start.
            model.mailsData = (MailListEvent) p;
            if (p.stateCode == 1) {
                model.onRefresh();
                pager.resetInput();
            } else {
                MainSceneUi.getInstance().animToast.showToast(p.errorMessage);
            }

            refreshLayout.refreshComplete();
            GameActivity.instance.hideLoading();
            model.loaded = false;
        } else if (p.protocolId == 9002) {
            // Handles detail replies to requests sent with this window as listener, in the same
            // way as MailAdapter's handler.
            model.detailData = (MailDetailEvent) p;
            if (p.stateCode == 1) {
                MailContentWindow detailWindow = new MailContentWindow(model);
                activity.windowManager.showWindow(detailWindow);
            } else {
                MainSceneUi.getInstance().animToast.showToast(p.errorMessage);
            }
            GameActivity.instance.hideLoading();
        }

    }

    @Override
    public byte getMailType() {
        return 1;
    }

    @Override
    public ArrayList<Long> getSelectedMailIds() {
        // Returns the adapter's live selection list, so later changes to the selection show
        // through it.
        MailAdapter adp = (MailAdapter) adapter;
        return adp.getSelectedIds();
    }

    @Override
    public void setSelectMode(boolean select) {
        ((MailAdapter) adapter).setEditMode(select);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // A pull from the top loads the previous page and a pull from the bottom loads the next
        // one.
        requestPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        requestPage(false);
    }


    public void enterEditMode() {
        if (adapter instanceof MailAdapter) {
            ((MailAdapter) adapter).setEditMode(true);
        }
        updateButtons();
    }

    /**
     * clearSelection also turns edit mode off, so updateButtons then shows only the edit button.
     */
    public void exitEditMode() {
        ((MailAdapter) adapter).clearSelection();
        updateButtons();
    }

    public void showDeleteDialog() {
        // With nothing selected, a toast is shown instead of the confirmation dialog.
        if (getSelectedMailIds().size() == 0) {//没有操作的邮件
            String content = activity.getString(R.string.mail_delete_dialog_warn_no_data);
            MainSceneUi.getInstance().animToast.showToast(content);
        } else {
            DeleteMailDialog dialog = new DeleteMailDialog(activity, this);
            AlertManager.show(activity, dialog);
        }
    }

    public void selectAll() {
        ((MailAdapter) adapter).selectAll(true);
    }
}

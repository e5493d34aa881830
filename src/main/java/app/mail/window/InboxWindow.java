/*
 * Inbox tab of the mail window: it shows mail type 0 in a pull-to-refresh list backed by
 * MailListAdapter, with a page bar and edit, select-all, delete and finish buttons below it.
 * Pulling the list or choosing a page prepares mailWindow.mailsData with a state and page and
 * sends request 9001. The response replaces mailsData, triggers mailWindow.onRefresh on success
 * and clears mailWindow.loaded. Select mode lives in the adapter; refreshButtons swaps the edit
 * button for the other three while it is on and sets the pull mode from the page counts. Delete
 * opens DeleteMailDialog with this window as its host.
 */
package app.mail.window;

import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailListEvent;
import app.net.mail.MailTab;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class InboxWindow extends TabWindow implements MailListHost,
        ProtocolListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public MailWindow mailWindow;
    public PullRefreshPanel listPanel;
    public BaseAdapter listAdapter;
    public PageBar pageBar;
    public Button sendButton, editButton, selectAllButton, deleteButton, finishButton;
    /**
     * One listener serves four of the bottom buttons and dispatches by comparing the clicked view
     * with each field. sendButton is never registered and stays hidden.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);

            if (v == editButton) {
                enterSelectMode();
            } else if (v == selectAllButton) {
                onSelectAllClicked();
            } else if (v == deleteButton) {
                onDeleteClicked();
            } else if (v == finishButton) {
                exitSelectMode();
            }
        }
    };

    public InboxWindow(MailWindow mailWindow) {
        super(GameActivity.instance, null);

        this.mailWindow = mailWindow;

        setTitleRes(R.string.S10044);
        // mailWindow must be assigned before init, because initList builds the adapter, which
        // reads mailWindow.mailsData.
        init();
    }

    /**
     * The list must exist before the bottom bar, since buildBottomBar ends with refreshButtons,
     * which reads listPanel and listAdapter.
     */
    public final void init() {
        initList();
        buildBottomBar();
    }

    public final void buildBottomBar() {
        pageBar = new PageBar(this.activity);
        ViewGroup bottom = (ViewGroup) LayoutInflater.from(GameActivity.instance).inflate(
                R.layout.mail_bottom_layout, null);
        sendButton = (Button) bottom.findViewById(R.id.mail_send_button);
        editButton = (Button) bottom.findViewById(R.id.mail_edit_button);
        selectAllButton = (Button) bottom.findViewById(R.id.mail_select_all_button);
        deleteButton = (Button) bottom.findViewById(R.id.mail_delete_button);
        finishButton = (Button) bottom.findViewById(R.id.mail_finish_button);
        editButton.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);

        pageBar.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int index) {
                // loaded works as an in-flight flag: while a 9001 request is pending, page
                // selections are ignored until onProtocolFinished clears it.
                if (mailWindow.loaded) {
                    return;
                }

                mailWindow.loaded = true;
                GameActivity.instance.showLoading();
                byte state = MailWindow.state;
                mailWindow.mailsData.prepare(state, index);
                GameData.getInstance().sendRequest(InboxWindow.this, 9001);
            }
        });

        editButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        pageBar.setContent(bottom);
        this.refreshButtons();
    }

    /**
     * Requests the page next to the current one for the tab in MailWindow.state. With currentPage
     * 2, toPrevious true asks for page 1 and false asks for page 3.
     */
    public final void loadPage(boolean toPrevious) {
        mailWindow.loaded = true;
        GameActivity.instance.showLoading();
        byte state = MailWindow.state;
        int index = toPrevious ? mailWindow.mailsData.tabs.get(state).currentPage - 1 : mailWindow.mailsData.tabs.get(state).currentPage + 1;
        mailWindow.mailsData.prepare(state, index);
        GameData.getInstance().sendRequest(this, 9001);
    }

    public void resetUI() {
        Logger.logDebug("InboxGameWindow", "InboxGameWindow: resetUI");

        listPanel.setSelection(0);
        listPanel.refreshList();
        listPanel.refreshComplete();
        listPanel.updateEmptyState();
    }

    public void refreshButtons() {
        MailListAdapter adapter;
        if (listAdapter instanceof MailListAdapter) {
            adapter = (MailListAdapter) listAdapter;
            boolean select = adapter.isSelecting();

            if (!select) {
                editButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
            }
        }

        PullToRefreshBase.Mode mode;
        // The pull mode and page bar always follow tab 0, the type this window reports from
        // getMailType, whatever MailWindow.state holds.
        MailTab tab = mailWindow.mailsData.tabs.get((byte) 0);
        PullRefreshPanel panel = listPanel;

        // With pageAmount 3: page 1 allows only pulling from the end (next page), page 3 only from
        // the start (previous page), and page 2 allows both. A single page allows no pull loading,
        // and pageAmount 0 falls through to BOTH.
        if (tab.pageAmount == 1) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        } else if (tab.currentPage == 1 && tab.pageAmount > tab.currentPage) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (tab.pageAmount == tab.currentPage && tab.pageAmount > 1) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            mode = PullToRefreshBase.Mode.BOTH;
        }

        panel.setRefreshMode(mode);
        pageBar.setCurrentPage(tab.currentPage);
        pageBar.setPageAmount(tab.pageAmount);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {
    }

    @Override
    public View createContentView() {
        return listPanel.getView();
    }

    @Override
    public View createBottomView() {
        return pageBar.getRoot();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public ArrayList<Long> getSelectedMailIds() {
        MailListAdapter adapter = (MailListAdapter) listAdapter;
        return adapter.getSelectedIds();
    }

    @Override
    public void onSelected() {
        Logger.logDebug("InboxGameWindow", "InboxGameWindow: onActive");
        // Sets the shared MailWindow.state to 0, so later requests from loadPage and the page bar
        // target this tab.
        MailWindow.state = 0;
        resetUI();
        refreshButtons();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 9001) {
            // mailsData is replaced by the response object whatever its stateCode, and
            // MailListAdapter reads the new tab list the next time it runs notifyDataSetChanged.
            mailWindow.mailsData = ((MailListEvent) protocol);

            if (protocol.stateCode == 1) {
                mailWindow.onRefresh();
                pageBar.resetInput();
            } else {
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }

            // These run on success and failure alike, so the loading overlay and the loaded flag
            // are cleared after every 9001 response.
            listPanel.refreshComplete();
            GameActivity.instance.hideLoading();
            mailWindow.loaded = false;
        }
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        MailListAdapter adapter = (MailListAdapter) listAdapter;
        adapter.setSelectMode(selectMode);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up loads the next page; pulling down loads the previous one.
        loadPage(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(true);
    }

    public void enterSelectMode() {
        if (listAdapter instanceof MailListAdapter) {
            MailListAdapter adapter = (MailListAdapter) listAdapter;

            adapter.setSelectMode(true);
        }

        refreshButtons();
    }

    public void exitSelectMode() {
        // clearSelection also turns select mode off, so refreshButtons then shows the edit button
        // again.
        MailListAdapter adapter = (MailListAdapter) listAdapter;

        adapter.clearSelection();
        refreshButtons();
    }

    @Override
    public byte getMailType() {
        return 0;
    }

    public void onDeleteClicked() {
        // An empty selection shows a toast instead of opening the confirmation dialog.
        if (getSelectedMailIds().size() == 0) {
            String msg = this.activity.getString(R.string.mail_delete_dialog_warn_no_data);

            MainSceneUi.getInstance().animToast.showToast(msg);
        } else {
            AlertManager.show(
                    this.activity,
                    new DeleteMailDialog(this.activity, this));
        }
    }

    public void onSelectAllClicked() {
        MailListAdapter adapter = (MailListAdapter) listAdapter;

        // Adds every mail in the current tab list. Ids already selected are skipped, so pressing
        // the button twice adds no duplicates.
        adapter.selectAll(true);
    }

    public final void initList() {
        listPanel = new PullRefreshPanel();
        listPanel.setEmptyTextResId(R.string.S11555);
        listPanel.setDividerHeight(0);
        listPanel.setOnRefreshListener(this);
        // Starts with pulling from the end only; refreshButtons later replaces this with the mode
        // for the real page count.
        listPanel.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listAdapter = new MailListAdapter(mailWindow);
        listPanel.setAdapter(listAdapter);
        listPanel.updateEmptyState();
    }
}

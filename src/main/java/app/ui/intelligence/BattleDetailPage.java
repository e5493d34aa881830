/*
 * Shows one battle report as HTML in a WebView, with a bar of actions for the AlarmItem it was
 * opened with. createContentView rewrites the stylesheet reference through buildHtml and loads the
 * result after setupWebView has configured the view. createBottomView wires the share, jump,
 * delete, detail and save buttons, then chooses which of them show from report.extraCode, readOnly
 * and the token held in GameData slot 20011. The delete and detail buttons record actionType and
 * requestData on the page before starting their tasks, and the static accessors at the end expose
 * those fields.
 */
package app.ui.intelligence;

import app.chat.message.model.BattleReportInfo;
import app.chat.message.task.BattleReportTask;
import app.army.task.CityTroopTask;
import app.army.task.TroopRecallTask;
import app.battle.map.MapView;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.packet.AlarmItem;
import app.net.packet.TokenProtocol;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.core.request.ActionRequest;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BattleDetailPage extends TabWindow {
    /**
     * Static, so it applies to every page, and it is read only when setupWebView runs; changing it
     * affects only pages built afterwards.
     */
    public static boolean zoomEnabled;
    public final String html;
    public final AlarmItem report;
    public final boolean readOnly;
    /**
     * Each delete or detail click overwrites this and requestData, so together they describe only
     * the most recent request.
     */
    public int actionType;
    public ActionRequest requestData;
    public Button saveButton;

    public BattleDetailPage(TabWindow owner, AlarmItem report, boolean readOnly, String html) {
        super(GameActivity.instance, owner);
        setTitleRes(R.string.S10620);
        this.report = report;
        this.readOnly = readOnly;
        this.html = html;
    }

    /**
     * Delegates with readOnly set to false; the context argument is passed nowhere, because the
     * window is always built on GameActivity.instance.
     */
    public BattleDetailPage(Context context, TabWindow owner, AlarmItem report, String html) {
        this(owner, report, false, html);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(activity, R.layout.web_view_layout, null);
        WebView webView = (WebView) contentView.findViewById(R.id.web_view);

        setupWebView(webView);
        // Returning false leaves the long click unconsumed, so the WebView's own long-press
        // handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        loadHtml(webView, buildHtml());

        return contentView;
    }

    @Override
    public View createBottomView() {
        // With no report there is nothing to act on, so no bottom bar is built.
        if (report == null) return null;

        View bottomView = View.inflate(activity, R.layout.intelligence_battle_detail_bottom, null);

        Button button_fenxiang = (Button) bottomView.findViewById(R.id.intelligence_button_share);
        button_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The cast assumes slot 20011 holds a TokenProtocol; its time value becomes the
                // shared battleId, with an empty name, a zero count and shareType 3.
                TokenProtocol token = (TokenProtocol) GameData.getInstance().getData(20011);
                BattleReportInfo reportInfo = new BattleReportInfo();
                reportInfo.battleName = "";
                reportInfo.battleId = token.time;
                reportInfo.count = 0;
                reportInfo.shareType = 3;
                new BattleReportTask(reportInfo).execute();
            }
        });

        Button button_tiaozhuan = (Button) bottomView.findViewById(R.id.intelligence_button_tiaozhuan);
        button_tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Any exception while locating or moving the map gets the same toast as an
                // out-of-bounds tile.
                try {
                    int x = report.startPos;
                    int y = report.endPos;
                    MapView map = GameActivity.instance.getSceneHolder().getMap();
                    // startPos and endPos are used as the x and y tile; if the current scene type
                    // is not 2 the scene is loaded at that tile, otherwise the existing map is
                    // recentred, and in both cases all windows then close.
                    if (map.isInMapBounds(x, y)) {
                        if (GameActivity.instance.getCurrentScene().getType() != 2) {
                            GameActivity.instance.loadSceneAlt(x, y);
                        } else {
                            map.centerOnTile(x, y);
                        }

                        GameActivity.instance.windowManager.closeAll();
                    } else {
                        MainSceneUi ui = MainSceneUi.getInstance();
                        ui.animToast.show(R.string.nv01s301);
                    }
                } catch (Exception e) {
                    MainSceneUi ui = MainSceneUi.getInstance();
                    ui.animToast.show(R.string.nv01s301);
                }
            }
        });
        button_tiaozhuan.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        Button button_del = (Button) bottomView.findViewById(R.id.intelligence_button_delete);
        button_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Each click builds a fresh request carrying type 70, the report id and this page
                // as source, and forwards readOnly to CityTroopTask; the detail button below
                // follows the same pattern with type 89 and TroopRecallTask.
                requestData = new ActionRequest();
                actionType = 70;
                requestData.type = actionType;
                requestData.targetId = report.id;
                requestData.source = BattleDetailPage.this;
                new CityTroopTask(requestData, readOnly).execute();
            }
        });

        Button button_check = (Button) bottomView.findViewById(R.id.intelligence_button_detail);
        button_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                requestData = new ActionRequest();
                actionType = 89;
                requestData.type = actionType;
                requestData.targetId = report.id;
                requestData.source = BattleDetailPage.this;
                new TroopRecallTask(requestData).execute();
            }
        });

        saveButton = (Button) bottomView.findViewById(R.id.intelligence_button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenSpeedPanelTask(report, BattleDetailPage.this).execute();
            }
        });

        int extraCode = report.extraCode;
        int visibility;
        // Sets visibility from extraCode: -12, 20, -5, -4, 4, 5 and 12 show both share and detail;
        // -3, 3 and 13 show share but hide detail; any other code hides both.
        if (extraCode == -12 || extraCode == 20 || extraCode == -5 || extraCode == -4) {
            button_fenxiang.setVisibility(View.VISIBLE);
            button_check.setVisibility(View.VISIBLE);
        } else if (extraCode == -3 || extraCode == 3) {
            button_fenxiang.setVisibility(View.VISIBLE);
            button_check.setVisibility(View.GONE);
        } else if (extraCode == 4 || extraCode == 5 || extraCode == 12) {
            button_fenxiang.setVisibility(View.VISIBLE);
            button_check.setVisibility(View.VISIBLE);
        } else if (extraCode == 13) {
            button_fenxiang.setVisibility(View.VISIBLE);
            button_check.setVisibility(View.GONE);
        } else {
            visibility = View.GONE;
            button_fenxiang.setVisibility(visibility);
            button_check.setVisibility(View.GONE);
        }

        // This branch sets button_fenxiang again, so its final visibility follows readOnly alone,
        // while button_check keeps what the table above chose.
        if (readOnly) {
            button_fenxiang.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            button_fenxiang.setVisibility(View.VISIBLE);
            // Save appears only on platform 1 for extraCode -12, 12, -5, -4, 4 or 5, and only if
            // the token has flag 1 and a positive index. Example: extraCode 12 with flag 1, index
            // 2 and level 1 gives a visible but disabled button, while index 0 hides it.
            if (ServerConfig.platform == 1
                    && (extraCode == -12 || extraCode == 12 || extraCode == -5 || extraCode == -4 || extraCode == 4 || extraCode == 5)) {
                TokenProtocol token = (TokenProtocol) GameData.getInstance().getData(20011);
                if (token.flag == 1 && token.index > 0) {
                    saveButton.setVisibility(View.VISIBLE);
                    if (token.level == 1) {
                        saveButton.setEnabled(false);
                    }
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            } else {
                saveButton.setVisibility(View.GONE);
            }
        }

        return bottomView;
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

    // Points the stylesheet reference at the bundled asset folder
    public final String buildHtml() {
        StringBuilder htmlBuilder = new StringBuilder(html);
        int styleIndex = htmlBuilder.indexOf("style.css");
        if (styleIndex >= 0) {
            htmlBuilder.insert(styleIndex, "file:///android_asset/style/");
        }
        return htmlBuilder.toString();
    }

    public final void loadHtml(WebView webView, String content) {
        // Loads the string itself as UTF-8 HTML rather than from a URL, then applies the
        // R.color.none background again.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.none));
    }

    public final void setupWebView(WebView webView) {
        // Software rendering is requested only from API 11, the level where setLayerType exists.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setLightTouchEnabled(true);
        webView.setLongClickable(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.none));
    }

    /**
     * These static accessors read and write report, requestData, actionType and readOnly; each
     * setter returns the value it stored.
     */
    public static AlarmItem getReport(BattleDetailPage page) {
        return page.report;
    }

    public static ActionRequest getRequestData(BattleDetailPage page) {
        return page.requestData;
    }

    public static ActionRequest setRequestData(BattleDetailPage page, ActionRequest request) {
        page.requestData = request;
        return request;
    }

    public static int getActionType(BattleDetailPage page) {
        return page.actionType;
    }

    public static int setActionType(BattleDetailPage page, int type) {
        page.actionType = type;
        return type;
    }

    public static boolean isReadOnly(BattleDetailPage page) {
        return page.readOnly;
    }
}

/*
 * Drives the client from sign-in to a running game session: it picks a login path, fetches the
 * game server address, opens the socket, requests role info, loads configuration and base data,
 * and finally enters the game scene. Each step sends protocol ids through one of two singletons
 * with this object as listener, and onProtocolFinished routes each completed id to the next step,
 * so replies set the order rather than direct calls. Account, city and server switches reuse the
 * same chain and mark switchMode, which onEnterGame and onSwitchComplete read and reset to Ignore.
 * Results go into static ServerConfig fields and the "setting" preferences, which later steps read
 * back.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.account.login.ValidationResult;
import account.phone.InviteCodeDialog;
import account.phone.LoginChooseView;
import account.phone.LoginPanel;
import account.phone.PasswordPanel;
import app.account.ui.QueueDialog;
import app.account2.AccountManager;
import app.engine.state.Tickable;
import app.error.BusinessException;
import app.error.NetworkException;
import app.game.action.DailyPrefs;
import app.game.action.DialogHelper;
import app.game.action.Logger;
import app.game.action.SecureStore;
import app.mission.ui.TaskTipBar;
import app.net.ConnectionListener;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolClient;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.city.CityProtocol;
import app.net.heartbeat.HeartbeatProtocol;
import app.net.message.data.BagData;
import app.net.notice.DialogProtocol;
import app.net.protocol.reply.LoginProtocol;
import app.net.protocol.reply.ReplyResponse;
import app.net.pve.PveStatus;
import app.seprotocol.basic.ClientInfo;
import app.seprotocol.basic.RankList;
import app.seprotocol.basic.UpdateCheck;
import app.support.SupportHelper;
import app.tabs.loader.TabIdLoader;
import app.tutorial.step.NewbieGuideView;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog2.ExitConfirmDialog;
import app.ui.dialog2.PrivacyPolicyDialog;
import app.ui.dialog2.ServerListDialog;
import app.ui.mainscene.MainSceneUi;
import app.ui.sidemenu.MenuManager;
import app.ui.toast.ActionCallback;
import app.ui.toast.UpdateDialog;
import sso.config.callback.ResultCallback;
import sso.config.callback.StatusCallback;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Objects;

/**
 * Acts as listener in three roles: ProtocolListener for every id it sends, StatusCallback for SDK
 * login results, and ConnectionListener once connectSocket registers it.
 */
public class ServerLogin implements ProtocolListener, StatusCallback, ConnectionListener {
    /**
     * Window handed to ServerListDialog when the server list arrives; switchServerWith sets it,
     * and switchServerDefault sets it to null.
     */
    public TabWindow serverInfo;

    /**
     * Name stored by switchAccount and copied into ServerConfig.deviceId by onSwitchComplete once
     * the account switch reaches the game.
     */
    public String accountName;

    /**
     * Countdown for the heartbeat rounds before entering the game; requestGameData resets it to 4
     * and each 1017 or 6016 completion decrements it, so the game is entered on the fifth
     * completion.
     */
    public int retryCount = 4;

    // 连续登陆失败次数
    public int loginFailCount = 0;

    /**
     * Privacy policy dialog, created on the first showPrivacyPolicy call and shown again as the
     * same instance afterwards.
     */
    public PrivacyPolicyDialog updateDialog;

    // 记录身份类型
    public ValidationResult userInfo;

    /**
     * Set by onConnected and cleared by onStop, so a socket drop triggers a reconnect only once
     * the login handshake got that far.
     */
    public boolean connected = false;

    /**
     * Which switch is in progress; onEnterGame and onSwitchComplete branch on it, and
     * onSwitchComplete returns it to Ignore for each of the three switch modes.
     */
    public SwitchMode switchMode = SwitchMode.Ignore;

    /**
     * GameData singleton bound once in the constructor; it carries the socket connection itself
     * plus ids such as 1001, the data batches and the heartbeats.
     */
    public final GameData socketManager;

    /**
     * ProtocolClient singleton used here for ids 1, 2, 3 and 5, and through getInstance in
     * handleLoginResponse for id 6.
     */
    public final ProtocolClient protocolManager;

    // 切换模式
    public enum SwitchMode {
        /**
         * Set by switchAccount; onSwitchComplete then marks the user online under accountName.
         */
        SwithAccount,
        SwithCity,
        SwithServer,
        // 忽略
        Ignore
    }

    /**
     * Binds the two singletons; initNothing has an empty body, so nothing else is prepared until
     * initSession or another entry point runs.
     */
    public ServerLogin() {
        socketManager = GameData.getInstance();
        protocolManager = ProtocolClient.getInstance();
        initNothing();
    }

    public void initNothing() {
    }

    // 重登陆用户数据
    // 发送协议
    public final void requestGameData() {
        // Resets the countdown before the batch goes out, so every trip through here, first login
        // or city switch, runs the full four heartbeat rounds after 1017 completes.
        retryCount = 4;

        // The batch includes 1017, whose completion starts the heartbeat rounds; the other ids
        // have no case in onProtocolFinished and only fill GameData's requests, which
        // onSwitchComplete later reads for 5001 and 21008.
        socketManager.sendIdsInternal(true, this, 10006, 4001, 2001, 2026, 2018,
                17001, 17002, 3005, 22006, 13002, 1005, 5001,
                1042, 1024, 21008, 1020, 6020, 5062, 1030,
                3010, 3008, 1017, 1015);

    }

    /**
     * Sent from onStart whenever the socket opens and again 30 seconds after a queue reply; the
     * 1001 reply is handled by handleLoginMessage.
     */
    public void requestRoleInfo() {
        // The shared 1001 request carries userInfo as onLoginResult or setUserInfo set it; after
        // the Xiaomi sign-in it is null and the request carries ServerConfig.language.
        LoginProtocol loginRequest = (LoginProtocol) socketManager.getRequest(1001);
        loginRequest.applyUserInfo(userInfo);
        socketManager.sendIdsInternal(true, this, 1001);
    }

    public void requestLoginData() {
        // Id 1 returns the game server address; its completion reaches handleLoginResponse only
        // when the reply has fromCache set.
        protocolManager.sendIdsInternal(true, this, 1);
    }

    public final void requestServerConfig() {
        Logger.logDebug("ServerLogin", "requestServerConfig");
        // The 8016 completion starts the chain onConfigReady, onServerConfigResponse,
        // requestBasePrototype.
        socketManager.sendIdsInternal(true, this, 6, 1, 20, 8016);
    }

    public void requestLoginOrServer() {
        // With pendingAction set, the id 5 check is skipped and login data is requested at once;
        // otherwise id 5 goes out and handleLoginPrompt decides after its reply.
        if (GameActivity.instance.pendingAction) {
            requestLoginData();
        } else {
            protocolManager.sendIdsInternal(true, this, 5);
        }
    }

    /**
     * Reached when 3007, the last id of requestBasePrototype's batch, completes.
     */
    public final void onBasePrototypeResponse() {
        Logger.logDebug("ServerLogin", "responseBasePrototype   successed back");
        // 获取游戏数据
        requestGameData();
    }

    // 显示服务器消息
    public void handleServerMessage(ReplyResponse reply) {
        // 1004 replies: code 1 continues like a successful 1001, code 2 opens the invite code
        // dialog, and any other code shows an exit dialog with the server's message.
        switch (reply.stateCode) {
            case 1:
                onConnected();
                break;
            case 2:
                showServerSelect();
                break;
            default: {
                ExitConfirmDialog dialog = new ExitConfirmDialog(reply.errorMessage);
                AlertManager.show(GameActivity.instance, dialog);
                break;
            }
        }
    }

    // 进入游戏
    public final void onEnterGame() {
        GameActivity.instance.sendMode((byte) 1);
        // sendPauseResume is still false on the first entry, so showGameScene runs only on later
        // entries such as switches; it is set to true right after.
        if (GameActivity.sendPauseResume) {
            GameActivity.instance.showGameScene();
        }
        GameActivity.sendPauseResume = true;
        // Persists gameServerId under key "1" so loadSettings restores it on the next initSession.
        saveSettings();

        // sendPauseResume was just set to true, so only cityMusicPlaying decides whether the scene
        // holder refreshes.
        if (GameActivity.sendPauseResume &&
                GameActivity.instance.cityMusicPlaying) {
            GameActivity.instance.getSceneHolder().refresh();
        }

        // Reads switchMode before onSwitchComplete resets it to Ignore; swapping the two steps
        // would skip the city reset.
        if (switchMode == SwitchMode.SwithServer) {
            // 切换服务器后强制所有城市数据重置
            GameActivity.instance.getSceneHolder().getCityData().initCity();
        }

        onSwitchComplete();
    }

    // 完成连接，请求服务器配置
    public final void onConnected() {
        // Set before any request goes out, so an onStop from here on leads to a reconnect.
        connected = true;
        protocolManager.sendIdsInternal(true, this, 3);

        // Registers this on the shared 1003 request, so a later 1003 reply lands in
        // onProtocolFinished and ends the session with an exit dialog.
        DialogProtocol noticeRequest = (DialogProtocol) socketManager.getRequest(1003);
        noticeRequest.setListener(this);

        TabIdLoader retriever = new TabIdLoader();
        retriever.requestTabIds();

        // Starts the configuration chain that ends in requestGameData and onEnterGame.
        requestServerConfig();

        // 初始化支持系统sdk
        SupportHelper.initSupportSdk(GameActivity.instance.getApplicationContext());
    }

    public final void handleLoginResponse(Protocol anyProtocol) {
        // Only codes 1 and 2 carry a usable server address; any other code shows a dialog offering
        // exit or the login panel.
        switch (anyProtocol.stateCode) {
            case 1:
            case 2: {
                // 更新客户端信息
                ClientInfo protocol = (ClientInfo) anyProtocol;
                // An empty serverVersion is handled like a broken list: the error dialog exits the
                // game and nothing below runs.
                if (TextUtils.isEmpty(protocol.serverVersion)) {
                    showServerListError();
                } else {
                    ServerConfig.lastLoginTime = protocol.serverTime;

                    // In debugMode the device id comes from userInfo's email, which must therefore
                    // be set; online needs both a non-empty email and a temporary id, so a
                    // non-temporary id leaves online false.
                    if (ServerConfig.debugMode) {
                        String deviceId = userInfo.getEmail();
                        ServerConfig.deviceId = deviceId;
                        ServerConfig.online = !TextUtils.isEmpty(deviceId) &&
                                userInfo.isTempId();
                        // The SDK flag stored through SecureStore mirrors loginInProgress, which
                        // setupSdk loaded from that same store; when it is set, the session token
                        // is saved as well.
                        boolean hasLogin = GameActivity.instance.loginInProgress;
                        setSdkLogin(hasLogin);

                        if (hasLogin) {
                            String sid = GameActivity.instance.loginToken;
                            bindSdkAccount(deviceId, sid);
                        }
                    }

                    // The server id and name come from the reply's state and noticeTitle;
                    // saveSettings persists the id and onSwitchComplete shows the name after a
                    // server switch.
                    ServerConfig.gameServerId = protocol.state;
                    ServerConfig.gameServerName = protocol.noticeTitle;

                    // noticeBody must be "host:port" with exactly two parts. For example "ab12:7"
                    // gives gameHost "ab12" and gamePort 7. Any other part count shows the server list
                    // error, and a non-numeric gamePort throws NumberFormatException.
                    String[] vals = protocol.noticeBody.split(":");
                    if (vals != null && vals.length == 2) {
                        ServerConfig.gameHost = vals[0];
                        ServerConfig.gamePort = Integer.parseInt(vals[1]);

                        // Code 2 sends id 6 first and connects only when that reply arrives with
                        // fromCache set; code 1 connects at once.
                        if (protocol.stateCode == 2) {
                            // 重新登陆
                            ProtocolClient.getInstance().sendIdsInternal(true, this, 6);
                        } else {
                            // 连接服务器
                            connectSocket();
                        }
                    } else {
                        showServerListError();
                    }
                }
                break;
            }
            default: {
                // 登录失败
                DialogHelper.showMessageDual(anyProtocol.errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameActivity.instance.exitGame();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginPanel loginPanel = new LoginPanel(null, ServerLogin.this);
                        SharedPreferences sharedPreferences = GameActivity.instance.getSharedPreferences("login_way", Context.MODE_PRIVATE);
                        // The default of -1 means no login way was saved, which keeps the panel's
                        // default tab.
                        int type = sharedPreferences.getInt("way_type", -1);
                        if (type == 2) {
                            loginPanel.selectTab(1);
                        }
                        GameActivity.instance.windowManager.showWindow(loginPanel);
                    }
                });
                break;
            }
        }
    }

    // 服务器配置完成
    public void onServerConfigResponse() {
        Logger.logDebug("ServerLogin", "responseServerConfig  successed back");
        requestBasePrototype();
    }

    // 登录之前的表态检查
    public final void handleLoginPrompt(UpdateCheck protocol) {
        // An empty ServerConfig.language aborts with NullPointerException before any dialog;
        // onLoginResult fills it from the SDK id.
        if (TextUtils.isEmpty(ServerConfig.language)) {
            throw new NullPointerException("UserName is NULL!!!!");
        }

        // 强制更新或今日首次更新提示
        if (protocol.status == 2 || (!DailyPrefs.isCheckedToday(GameActivity.instance) &&
                protocol.status != 0)) {
            UpdateDialog dialog = new UpdateDialog(protocol.status == 2, protocol.message,
                    protocol.newVersion, protocol.downloadUrl, new ActionCallback() {
                @Override
                public void onAction() {
                    // The dialog's callback continues the login, so login data waits until the
                    // user acts on the dialog.
                    requestLoginData();
                }
            });
            GameActivity.instance.windowManager.showWindow(dialog);
        } else {
            requestLoginData();
        }
    }

    public final void setSdkLogin(boolean value) {
        // Read back by setupSdk into GameActivity.loginInProgress.
        SecureStore.setFlag(GameActivity.instance, value);
    }

    public final void saveSettings() {
        SharedPreferences sp = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("1", ServerConfig.gameServerId);
        // commit writes synchronously, so the id is stored before onEnterGame goes on.
        ed.commit();
    }

    // 设置身份信息
    public void setUserInfo(ValidationResult info) {
        userInfo = info;
    }

    // 切换完成后调用
    public void onSwitchComplete() {
        // Closes all windows and the guide overlay before the mode-specific messages below, so
        // those dialogs are not closed along with the rest.
        GameActivity.instance.windowManager.closeAll();
        NewbieGuideView.getInstance().release();
        GameActivity.instance.hideLoading();
        if (MainSceneUi.getInstance().bottomBar != null) {
            MainSceneUi.getInstance().bottomBar.registerListener();
        }

        // Each switch mode returns switchMode to Ignore; Ignore itself, as on a first login, gets
        // only the common cleanup above.
        switch (switchMode) {
            case SwithServer: {
                DialogHelper.showMessage(String.format(GameActivity.instance.getText(R.string.S11590).toString(), ServerConfig.gameServerName), new View.OnClickListener() {
                    // Guards against a second click running showTutorialTip twice for the same
                    // dialog.
                    public boolean clicked = false;

                    @Override
                    public void onClick(View view) {
                        if (clicked) return;
                        clicked = true;

                        GameActivity.instance.showTutorialTip();
                    }
                });
                switchMode = SwitchMode.Ignore;

                if (MainSceneUi.getInstance().chatView != null) {
                    MainSceneUi.getInstance().chatView.reset();
                    GameActivity.instance.chatDispatcher.init();
                }

                if (MainSceneUi.getInstance().unionWarButton != null) {
                    // 5001 and 21008 were in requestGameData's batch, so these requests hold the
                    // data just fetched for the new server.
                    BagData bag = (BagData) GameData.getInstance().getRequest(5001);
                    MainSceneUi.getInstance().updateUnionWar(bag);
                }

                if (MainSceneUi.getInstance().pveIcon != null) {
                    PveStatus pveStatus = (PveStatus) GameData.getInstance().getRequest(21008);
                    // Any PVE state code other than 1 hides the PVE layout.
                    if (pveStatus.stateCode != 1) {
                        MainSceneUi.getInstance().hidePveLayout();
                    }
                }
                break;
            }
            case SwithAccount: {
                // After an account switch the user counts as online with the new name as device
                // id.
                ServerConfig.deviceId = accountName;
                ServerConfig.online = true;
                switchMode = SwitchMode.Ignore;
                if (MainSceneUi.getInstance().chatView != null) {
                    MainSceneUi.getInstance().chatView.reset();
                    GameActivity.instance.chatDispatcher.init();
                }

                if (MainSceneUi.getInstance().animToast != null) {
                    MainSceneUi.getInstance().animToast.showText(R.string.B0031);
                }
                break;
            }
            case SwithCity: {
                switchMode = SwitchMode.Ignore;
                break;
            }
            default: {
                break;
            }
        }
    }

    // 显示登录界面
    public void showLoginScreen() {
        // Hides the loading indicator first so it does not cover the login chooser.
        GameActivity.instance.hideLoading();

        LoginChooseView loginView = new LoginChooseView(GameActivity.instance, this);
        GameActivity.instance.windowManager.openWindow(loginView);
    }

    public void showPrivacyPolicy() {
        // Lazy creation; later calls show the same dialog instance again.
        if (updateDialog == null) {
            updateDialog = new PrivacyPolicyDialog(GameActivity.instance);
        }
        AlertManager.show(GameActivity.instance, updateDialog);
    }

    // 显示隐私政策弹窗; a flavour may show its own
    public void onShow() {
        showPrivacyPolicy();
    }

    /**
     * onPrivacyAccepted, onPrivacyPolicyClosed and reload all route to onShow, so overriding
     * onShow changes all three.
     */
    public void onPrivacyAccepted() {
        onShow();
    }

    public void onPrivacyPolicyClosed() {
        onShow();
    }

    public void reload() {
        onShow();
    }

    public final void showServerListError() {
        // Shown when the login reply has no version or no valid host:port; its only action exits
        // the game.
        DialogHelper.showMessageRes(R.string.nv01s141, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameActivity.instance.exitGame();
            }
        });
    }

    // 切换账号
    public void switchAccount(String name) {
        // accountName is read later by onSwitchComplete, once the new login reaches onEnterGame.
        accountName = name;
        switchMode = SwitchMode.SwithAccount;
        GameActivity.instance.sendMode((byte) 0);

        // When connected, 1002 goes out first and the support logout and new login happen in its
        // callback; otherwise login data is requested at once.
        if (GameData.getInstance().isConnected()) {
            GameData.getInstance().sendIdsInternal(true,
                    new ProtocolListener() {
                        @Override
                        public void onProtocolFinished(Protocol anyProtocol) {
                            SupportHelper.logoutSupport(GameActivity.instance.getApplication());

                            requestLoginData();
                        }
                    },
                    1002);
        } else {
            requestLoginData();
        }
    }

    // 切换到另外一个城市
    public void switchCity(long cityId) {
        // Set before the request so that onSwitchComplete, reached through 2002, requestGameData
        // and onEnterGame, can reset it.
        switchMode = SwitchMode.SwithCity;
        GameActivity.instance.showLoading();

        // The city id goes onto the shared 2002 request object, which sendProtocolIds then sends.
        CityProtocol cityRequest = (CityProtocol) socketManager.getRequest(2002);
        cityRequest.setCityId(cityId);
        socketManager.sendProtocolIds(this, 2002);
    }

    public void openCity(long cityId) {
        switchCity(cityId);
    }

    public void enterCity(long cityId) {
        switchCity(cityId);
    }

    public void showPlayerCity(long cityId) {
        switchCity(cityId);
    }

    public void setAccount(String name) {
        switchAccount(name);
    }

    // 切换服务器
    public void switchServer(String servLogedName, boolean allowUseId) {
        GameActivity.instance.showLoading();
        // Throws NullPointerException naming the parameter when servLogedName is null.
        Objects.requireNonNull(servLogedName, "param 'servLogedName' is null");

        switchMode = SwitchMode.SwithServer;
        GameActivity.instance.sendMode((byte) 0);

        // The game menu and bottom bar may be absent; each is touched only when non-null.
        MenuManager gameMenu = MainSceneUi.getInstance().gameMenu;
        if (gameMenu != null) {
            gameMenu.expand();
        }

        TaskTipBar taskTipBar = MainSceneUi.getInstance().bottomBar;
        if (taskTipBar != null) {
            taskTipBar.hide();
        }

        // Connected: send 1002, then reset GameData's session and reconnect from its callback; not
        // connected: connect straight away. Either way the new socket runs onStart and the full
        // login chain, ending in onEnterGame with SwithServer.
        if (GameData.getInstance().isConnected()) {
            GameData.getInstance().sendIdsInternal(true, new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol anyProtocol) {
                    GameData.getInstance().resetSession();
                    connectFor(ServerLogin.this);
                }
            }, 1002);
        } else {
            connectSocket();
        }
    }

    /**
     * V and changeServer only forward to switchServer.
     */
    public void V(String servLogedName, boolean allowUseId) {
        switchServer(servLogedName, allowUseId);
    }

    public void changeServer(String servLogedName, boolean allowUseId) {
        switchServer(servLogedName, allowUseId);
    }

    public void handleServerList(Protocol anyProtocol) {
        RankList protocol = (RankList) anyProtocol;

        // -1 shows the error and exits; otherwise a count of zero or less only logs a warning and
        // shows no dialog.
        if (protocol.stateCode == -1) {
            DialogHelper.showMessage(protocol.errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameActivity.instance.exitGame();
                }
            });
        } else {
            if (protocol.count <= 0) {
                Logger.logWarning("ServerLogin", "Prot2 server count <= 0");
            } else {
                GameActivity.instance.hideLoading();

                // The dialog receives the window saved by switchServerWith, which is null when
                // reached through switchServerDefault.
                ServerListDialog dialog = new ServerListDialog(serverInfo);
                GameActivity.instance.windowManager.showWindow(dialog);
            }
        }
    }

    public final void initSession() {
        // Restores gameServerId before any login step runs.
        loadSettings();
        // debugMode logs in through the account SDK, whose result returns to onLoginResult or
        // onFailure; otherwise login starts directly.
        if (ServerConfig.debugMode) {
            setupSdk();
        } else {
            requestLoginOrServer();
        }
    }

    public void update() {
        initSession();
    }

    public void startLogin() {
        // userInfo must be set first, since checkAccountAndLogin reads its email.
        checkAccountAndLogin();
    }

    public final void setupSdk() {
        // Restores the flag saved by setSdkLogin; the login handler is created with this as its
        // callback.
        boolean hasLogin = SecureStore.getFlag(GameActivity.instance);
        GameActivity.instance.loginInProgress = hasLogin;
        GameActivity.instance.loginRequest = AccountManager.getInstance().getLoginHandler(this);

        // The outcome returns to this object through onLoginResult or onFailure.
        AccountManager.loginDefault(this, GameActivity.instance);
    }

    public void logoutAccount() {
        // Does nothing outside debugMode; in debugMode the account is cleared, then the
        // SecureStore data, then the game exits inside the callback.
        if (ServerConfig.debugMode) {
            AccountManager.clearAccount(new ResultCallback() {
                @Override
                public void onResult(ValidationResult result) {
                    SecureStore.resetStoredData(GameActivity.instance);

                    GameActivity.instance.exitGame();
                }
            });
        }
    }

    public final void connectSocket() {
        // Registers as ConnectionListener before connecting so onStart, onError and onStop reach
        // this object; onStart then sends 1001.
        socketManager.addListener(this);
        socketManager.connect();
    }

    // 1 exits the game; other actions need nothing more
    public void handleAction(int action) {
        if (action == 1) {
            GameActivity.instance.exitGame();
        }
    }

    public void checkAccountAndLogin() {
        // A non-empty email marks the user online even if ServerConfig.online was false; otherwise
        // the existing flag decides between the login screen and the login request.
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            ServerConfig.online = true;
        }

        if (!ServerConfig.online) {
            showLoginScreen();
        } else {
            requestLoginOrServer();
        }
    }

    public final void loadSettings() {
        SharedPreferences preferences = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A missing key reads as server id 0.
        ServerConfig.gameServerId = preferences.getInt("1", 0);
    }

    public void handleStateChange(Tickable tickable) {
        tickable.tick();
    }

    public final void handleLoginMessage(LoginProtocol protocol) {
        // Codes -2 and 4 act only in debugMode, and any code without a branch returns without
        // doing anything.
        switch (protocol.stateCode) {
            case 1: {
                onConnected();
                break;
            }
            case 2: {
                retryConnect();
                break;
            }
            case 3: {
                // 进入排队
                String message = String.format(GameActivity.instance.getText(R.string.S09983).toString(), protocol.waitSeconds);
                QueueDialog dialog = new QueueDialog(message);
                AlertManager.show(GameActivity.instance,dialog);

                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestRoleInfo();
                    }
                }, 30 * 1000);
                break;
            }
            default: {
                // -1 出错
                if (protocol.stateCode == -1) {
                    GameActivity.instance.hideLoading();
                    ExitConfirmDialog dialog = new ExitConfirmDialog(protocol.errorMessage);
                    AlertManager.show(GameActivity.instance, dialog);
                } else if (protocol.stateCode == -2) {
                    if (!ServerConfig.debugMode) return;
                    DialogHelper.showMessage(protocol.errorMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Restarts the SDK login when the message is dismissed.
                            ServerLogin.setupSdkFor(ServerLogin.this);
                        }
                    });
                } else if (protocol.stateCode == 4) {
                    if (!ServerConfig.debugMode) return;
                    setupSdk();
                } else if (protocol.stateCode == -5) {
                    // Code -5 shows altMessage rather than errorMessage.
                    ExitConfirmDialog dialog = new ExitConfirmDialog(protocol.altMessage);
                    AlertManager.show(GameActivity.instance, dialog);
                } else {
                    return;
                }
                break;
            }
        }
    }


    // region ========== #onFailure 方法 ==========
    @Override
    public void onFailure(int code, String errMsg) {
        // Each failure clears the stored SDK flag, so the next setupSdk starts with
        // loginInProgress false.
        GameActivity.instance.hideLoading();
        setSdkLogin(false);
        // Code -2 is not counted; every other code adds one, and onLoginResult resets the count to
        // 0.
        if (code != -2) {
            loginFailCount++;
        }

        View.OnClickListener listener;
        // Starting from 0, the fourth counted failure makes the count 4 and shows only the exit
        // dialog, skipping the code switch; a -2 arriving after that also gets it, as the count
        // stays above 3.
        if (loginFailCount > 3) {
            DialogHelper.showMessageRes(R.string.exit_login, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameActivity.instance.exitGame();
                }
            });
        } else {
            switch (code) {
                // 10004, 10001, 20005 and -1 show the error with an exit action; 10005 and the
                // default reopen the login panel.
                case 10004:
                case 10001:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GameActivity.instance.exitGame();
                        }
                    };
                    DialogHelper.showMessage(errMsg, listener);
                    break;
                case 10005:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoginPanel loginPanel = new LoginPanel(null, ServerLogin.this);
                            SharedPreferences sharedPreferences = GameActivity.instance.getSharedPreferences("login_way", Context.MODE_PRIVATE);
                            int type = sharedPreferences.getInt("way_type", -1);
                            if (type == 2) {
                                loginPanel.selectTab(1);
                            }
                            GameActivity.instance.windowManager.showWindow(loginPanel);
                        }
                    };
                    DialogHelper.showMessage(errMsg, listener);
                    break;
                case 20005:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GameActivity.instance.exitGame();
                        }
                    };
                    DialogHelper.showMessage(errMsg, listener);
                    break;
                case -1:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GameActivity.instance.exitGame();
                        }
                    };
                    DialogHelper.showMessage(errMsg, listener);
                    break;
                case 20001:
                    // Sets GameActivity.debugMode and falls through to the default, so the login
                    // panel is offered too.
                    GameActivity.debugMode = true;
                default:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoginPanel loginPanel = new LoginPanel(null, ServerLogin.this);
                            SharedPreferences sharedPreferences = GameActivity.instance.getSharedPreferences("login_way", Context.MODE_PRIVATE);
                            int type = sharedPreferences.getInt("way_type", -1);
                            if (type == 2) {
                                loginPanel.selectTab(1);
                            }
                            GameActivity.instance.windowManager.showWindow(loginPanel);
                        }
                    };
                    DialogHelper.showMessage(errMsg, listener);
                    break;
            }
        }
    }
    // endregion

    public void switchServerDefault() {
        switchServerWith(null);
    }

    public void switchServerWith(TabWindow window) {
        // Kept for handleServerList, which passes it to ServerListDialog.
        serverInfo = window;
        // 登陆服务器发送协议
        GameActivity.instance.showLoading();
        // The id 2 reply is handled by handleServerList.
        protocolManager.sendIdsInternal(true, this, 2);
    }

    // region ========== ProtocolListener 实现 ==========
    @Override
    public void onProtocolFinished(Protocol anyProtocol) {
        // Dispatches on the finished protocol's protocolId, which the cases match against the ids
        // this class sends. Ids with no case here, such as 3 and most of the game data batch, are
        // ignored.
        switch (anyProtocol.protocolId) {
            // Ids 1 and 6 act only when the reply has fromCache set.
            case 1: {
                if (anyProtocol.fromCache) {
                    handleLoginResponse(anyProtocol);
                }
                break;
            }
            case 2: {
                // 获取服务器列表
                handleServerList(anyProtocol);
                break;
            }
            case 3007: {
                // 基础数据返回
                onBasePrototypeResponse();
                break;
            }
            case 6: {
                if (anyProtocol.fromCache) {
                    connectSocket();
                }
                break;
            }
            case 8016: {
                // 更新服务器配置
                onConfigReady();
                break;
            }
            case 5: {
                handleLoginPrompt((UpdateCheck) anyProtocol);
                break;
            }
            case 2002: {
                // 请求切换城市数据
                requestGameData();
                break;
            }
            // 1017 from requestGameData starts the rounds and each 6016 reply returns here. With
            // retryCount 4, heartbeats go out at 4, 3, 2 and 1, the fifth completion at 0 enters
            // the game, and the decrement leaves -1 until requestGameData runs again.
            case 1017:
            case 6016: {
                if (retryCount <= 0) {
                    onEnterGame();
                } else {
                    requestHeartbeatRetry();
                }
                retryCount--;
                break;
            }
            case 1004: {
                handleServerMessage((ReplyResponse) anyProtocol);
                break;
            }
            case 1003: {
                // A 1003 reply ends the session: pending requests are dropped and GameData is
                // disabled before the message, whose only action exits the game.
                GameActivity.instance.sendMode((byte) 0);
                socketManager.clearRequests();
                socketManager.setEnabled(false);
                GameActivity.instance.hideLoading();
                DialogHelper.showMessage(((DialogProtocol) anyProtocol).message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameActivity.instance.exitGame();
                    }
                });
                break;
            }
            case 1001: {
                handleLoginMessage((LoginProtocol) anyProtocol);
                break;
            }
        }
    }
    // endregion

    // region ========== StatusCallback 实现 ==========
    @Override
    public void onLoginResult(ValidationResult info) {
        // language takes the SDK id, which handleLoginPrompt requires to be non-empty.
        userInfo = info;
        ServerConfig.language = info.getBelleriaId();
        loginFailCount = 0;

        if (!TextUtils.isEmpty(info.getEmail())) {
            SharedPreferences sharedPreferences = GameActivity.instance.getSharedPreferences("set_pwd_remind", Context.MODE_PRIVATE);
            // The reminder flag is keyed by email, so one account's flag does not affect another.
            boolean hasRemind = sharedPreferences.getBoolean("has_reminded" + info.getEmail(), false);

            // An account with no password that has not been reminded gets the password panel
            // instead of continuing the login here.
            if (!info.getPasswordHasSet() && !hasRemind) {
                showSetPasswordRemind();
            } else {
                checkAccountAndLogin();
            }
        } else {
            checkAccountAndLogin();
        }
    }
    // endregion

    public final void bindSdkAccount(String deviceId, String sid) {
        try {
            // Only sid is stored; NetworkException and BusinessException are printed and the login
            // goes on.
            SecureStore.saveSecret(GameActivity.instance, sid);
        } catch (NetworkException | BusinessException e) {
            e.printStackTrace();
        }
    }

    public void showServerSelect() {
        GameActivity.instance.hideLoading();

        // Reached from a 1004 reply with code 2.
        InviteCodeDialog.showInviteDialog(GameActivity.instance, this);
    }

    // 服务器配置已准备好
    public void onConfigReady() {
        // Called when the 8016 request completes.
        this.onServerConfigResponse();
    }

    public void retryConnect() {
        // The 1004 reply goes to handleServerMessage.
        socketManager.sendIdsInternal(true,
                this,
                1004);
    }

    // 获取登录信息
    public ValidationResult getUserInfo() {
        return userInfo;
    }

    /**
     * Static helpers let the anonymous listeners above call through ServerLogin.this.
     */
    public static void setupSdkFor(ServerLogin serverLogin) {
        serverLogin.setupSdk();
    }

    public static void connectFor(ServerLogin serverLogin) {
        serverLogin.connectSocket();
    }

    public void showSetPasswordRemind() {
        GameActivity.instance.hideLoading();

        PasswordPanel passwordPanel = new PasswordPanel(GameActivity.instance, null, userInfo.getEmail());
        GameActivity.instance.windowManager.showWindow(passwordPanel);
    }

    public final void requestHeartbeatRetry() {
        HeartbeatProtocol heartbeatRequest = (HeartbeatProtocol) socketManager.getRequest(6016);
        // Maps retryCount 4, 3, 2 and 1 to a first argument of 4, 2, 1 and 0; any other count
        // leaves the request's state as it was and sends it unchanged.
        switch (retryCount) {
            case 4:
                heartbeatRequest.setState(4, -1, (byte) 0);
                break;
            case 3:
                heartbeatRequest.setState(2, -1, (byte) 0);
                break;
            case 2:
                heartbeatRequest.setState(1, -1, (byte) 0);
                break;
            case 1:
                heartbeatRequest.setState(0, -1, (byte) 0);
                break;
        }
        socketManager.sendIdsInternal(true, this, 6016);
    }

    public final void requestBasePrototype() {
        Logger.logDebug("ServerLogin", "requestBasePrototype");
        // 3007 is last in this batch; its completion triggers onBasePrototypeResponse.
        socketManager.sendIdsInternal(true, this, 17011, 6001, 8020, 4006, 3007);
    }

    // 连接失败
    @Override
    public void onError() {
        Logger.logWarning("ServerLogin", "onSocketConnectionFailed");
        // Shows an exit dialog only; no reconnect is attempted here.
        ExitConfirmDialog dialog = new ExitConfirmDialog(R.string.S3002);
        AlertManager.show(GameActivity.instance, dialog);
    }

    @Override
    public void onStart() {
        // Each successful socket connect, first login or reconnect, starts again from role info.
        requestRoleInfo();
    }

    @Override
    public void onStop() {
        // Requests are cleared on every stop; the reconnect follows only when connected was true,
        // and clearing the flag first means repeated stops before the next onConnected do not
        // reconnect again.
        socketManager.clearRequests();
        if (!connected) return;
        connected = false;
        Logger.logWarning("ServerLogin", "onSocketInterruption");
        GameActivity.instance.sendMode((byte) 0);
        connectSocket();
    }
}

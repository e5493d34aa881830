/*
 * Abstract base Android activity that boots the game client, hosts its scene view and window
 * stack, and routes lifecycle events, the back and volume keys, and login prompts to the game's
 * singletons. onCreate calls initApp, which runs a fixed order: test-server overrides from the
 * intent, platform setup (static instance, fullscreen landscape window, screen size, app version),
 * then services, where the layout is inflated and the scene view, loading overlay and window frame
 * are built. Startup goes on through dismiss, which checks the network and the policy timestamp on
 * a background HandlerThread, then returns to the UI thread to call either the privacy step or
 * startGame and startLogin. Scene switches swap the scene held by sceneView, taking it from
 * SceneHolder, and update the MainSceneUi toast and music; the static instance lets other code
 * reach the running activity.
 */
package com.belleria.war2victory.activity;

import app.engine.GameConfig;
import app.engine.IdentityInfo;
import app.error.AppException;
import app.ui.dialog2.ExitOptionsDialog;
import game.splash.BaseScreen;
import game.splash.SplashScreen;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import game.core.app.net.data.detail.GuideStatus;
import app.support.SupportHelper;
import app.core.MessageDispatcher;
import app.core.ServerLogin;
import app.battle.model2.ChatMessageDispatcher;
import app.tutorial.step.NewbieGuideView;
import app.game.hud.PanelFactory;
import app.battle.panel.ActivityListHandler;
import app.ui.alert.AlertManager;
import app.telrador.ArmyQueueManager;
import ui.city.building.CityBuildingListPanel;
import app.battle.dialog.MessageDialog;
import account.phone.LoginPanel;
import app.ui.mainscene.MainSceneUi;
import app.ui.resbar.CityResourceBar;
import app.ui.sidemenu.AlertMenuItem;
import app.ui.sidemenu.CommandMenuItem;
import app.ui.sidemenu.ConfirmMenuItem;
import app.ui.sidemenu.FlagMenuItem;
import app.ui.sidemenu.ResetMenuItem;
import app.ui.sidemenu.ReturnMenuItem;
import app.ui.sidemenu.ShopMenuItem;
import app.ui.sidemenu.TroopMenuItem;
import app.ui.dialog.TabWindow2;
import app.ui.dialog.WindowFrame;
import app.battle.map.SceneHolder;
import app.engine.state.Dismissable;
import app.engine.state.EventSource;
import app.engine.state.ModelHolder;
import app.engine.state.NoopHandler;
import app.engine.state.Tickable;
import app.ui.screen.BattleScreen;
import app.game.action.DialogHelper;
import app.account.util.NetworkUtil;
import app.game.action.ScreenScale;
import app.game.action.SecureStore;
import app.game.action.SoundManager;
import app.game.action.WifiSettingsOpener;
import app.scene.Scene;
import app.widget.BaseLayout;
import app.list.SceneView;
import app.account2.AccountManager;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.exception.FailureException;
import sso.exception.MessageException;
import sso.exception.NetworkException;
import sso.exception.SsoException;
import sso.constants.SsoConstants;
import app.tabs.loader.TabIdLoader;
import app.pay.core.CommandExecutor;
import app.account.util.InputValidator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.belleria.war2victorylib.R;

import java.net.ConnectException;

public abstract class GameActivity extends Activity implements EventSource.EventSink,
        Tickable, Dismissable, RequestHandler, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set true by onStop and cleared by onResume.
     */
    public boolean stopped = false;
    /**
     * Set true by startLogin just before the activity attaches itself as the login handler's sink.
     */
    public boolean pendingAction = false;
    /**
     * Kept in step with the overlay by showLoading and hideLoading; while true, onBackPressed
     * ignores the back key.
     */
    public boolean loadingVisible;
    public static int loadingStage = 3;
    /**
     * Set true by showCityScene, at the moment the delayed city music is scheduled.
     */
    public boolean cityMusicPlaying = false;

    /**
     * Built by initWindowContainer, so it stays null until setupGameView has run inside initViews.
     */
    public WindowFrame windowManager;
    /** The window frame under the other names callers use. */
    public WindowFrame windowStack, windowFrame;
    public ModelHolder gameSetting;
    public EventSource loginHandler;
    public NoopHandler resourceManager;
    public ServerLogin gameInfo;
    public ChatMessageDispatcher chatDispatcher;
    public PanelFactory tipManager;
    public BattleScreen battleScreen;
    public AudioManager audioManager;
    public BaseScreen launcher;
    /**
     * Secret read from SecureStore during auto-login and passed on to the login callback.
     */
    public String loginToken;
    public SceneHolder sceneHolder;
    public View loadingView;
    public View interceptView;
    public AnimationDrawable loadingAnimation;
    public SceneView sceneView;
    /**
     * Scene saved by onSceneLoaded while the loading scene is shown, and restored by onSceneReady.
     */
    public Scene currentScene;
    /**
     * Set by initAnalytics when verification throws; handleUserInfoResult then shows an error and
     * exits instead of moving on.
     */
    public boolean initFailed = false;
    /**
     * Set by onPause and cleared by onResume; read through isPaused.
     */
    public boolean paused = false;
    /**
     * Background thread for the policy timestamp request in dismiss; it is started in initServices
     * and quit only after a successful check.
     */
    public HandlerThread privacyThread;
    /**
     * Last callback handed to attach or detach.
     */
    public ResponseCallback loginRequest;
    public boolean loginInProgress;

    /**
     * When true, onPause sends mode 2 and onResume sends mode 1 to the battle screen.
     */
    public static boolean sendPauseResume;
    public static boolean debugMode;
    /**
     * Set by exitGame just before the logout request and the delayed process kill.
     */
    public static boolean exiting;
    /**
     * The running activity, set in initPlatform and cleared in onDestroy; lifecycle callbacks and
     * menu items depend on it being non-null.
     */
    public static GameActivity instance = null;

    /**
     * Order matters: initViews must run after initRootSettings and initGameData, because the login
     * panel built later reads gameInfo; the window frame also comes into being here, through
     * initViews.
     */
    public void initServices() {
        initSdk();
        initRootSettings();
        initGameData();
        initViews();
        initResourceManager();

        tipManager = createTipManager();

        SoundManager.getInstance().init(this);

        MessageDispatcher.getInstance().init();

        ArmyQueueManager.getInstance().reload();

        // The thread must be started before dismiss posts to its looper, or getLooper has no
        // running thread to return.
        privacyThread = new HandlerThread("privacy_policy_thread");
        privacyThread.start();
    }

    /**
     * Rebuilds the main UI through createMainUi; both game-entry methods call it before
     * preloadScenes.
     */
    public void clearCache() {
        MainSceneUi.getInstance().createMainUi();
    }

    /**
     * Needs launcher to be set first (initViews calls initLauncher just before), and launcher.init
     * runs before the view takes it as host.
     */
    public final void setupGameView() {
        if (sceneView == null) {
            sceneView = new SceneView(this);
        }

        launcher.init();

        sceneView.setHost(launcher);

        // The layout's game_layout view must be a RelativeLayout, or this cast throws.
        RelativeLayout gameRoot = (RelativeLayout) findViewById(R.id.game_layout);
        gameRoot.addView(sceneView, BaseLayout.FILL_PARAMS);

        MainSceneUi.getInstance().initUiContainer();

        // The loading overlay and window container are looked up after the scene view is added, so
        // they come from the same inflated root.
        setupLoadingView();

        initWindowContainer();
    }

    /**
     * requestWindowFeature only works before any content is set, which is why initPlatform calls
     * this before initServices inflates the layout.
     */
    public final void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public final void setupLoadingView() {
        // Listeners are attached only once; later calls only fill in the animation if it is still
        // missing.
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading);
            // An empty click listener makes the overlay clickable, so taps do not fall through to
            // views under it.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Swallow touches so nothing below the loading overlay reacts
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        if (loadingAnimation == null) {
            ImageView image = (ImageView) loadingView.findViewById(R.id.loading_image_view);
            // The loading image's drawable must be an AnimationDrawable for this cast to work.
            loadingAnimation = (AnimationDrawable) image.getDrawable();
        }
    }

    public void initResourceManager() {
        resourceManager = new NoopHandler();
    }

    public void initSdk() {
        initAnalytics();
    }

    public void initGameData() {
        gameInfo = new ServerLogin();
    }

    public void initLauncher() {
        launcher = new SplashScreen(this);
    }

    public void onGameReady() {
    }

    /**
     * Each menu item is built with the static instance, so this must run after initPlatform has
     * set it.
     */
    public void registerEventListeners() {
        MainSceneUi.getInstance().updateMenuItem(new ConfirmMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new AlertMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new TroopMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new FlagMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new ShopMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new CommandMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new ReturnMenuItem(instance));
        MainSceneUi.getInstance().updateMenuItem(new ResetMenuItem(instance));
    }

    public PanelFactory createTipManager() {
        return new PanelFactory();
    }

    /**
     * Only a FailureException is caught here; when it happens, initFailed is set and startup stops
     * later, in handleUserInfoResult.
     */
    public void initAnalytics() {
        try {
            IdentityInfo.verify(
                    this,
                    "China",
                    "ww2_add",
                    "zh_CN",
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    false
            );
        } catch (FailureException e) {
            initFailed = true;
        }
    }

    /**
     * The same listener pattern as the loading overlay; bringToFront puts the blocker over views
     * added later as well.
     */
    public void showIntercept() {
        if (interceptView == null) {
            interceptView = findViewById(R.id.intercept);
            interceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            interceptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        interceptView.setVisibility(View.VISIBLE);
        interceptView.bringToFront();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    /**
     * Startup branch point: a failed verification shows a message whose button exits, while
     * success hands control to gameInfo with this activity.
     */
    public void handleUserInfoResult() {
        if (initFailed) {
            DialogHelper.showMessageRes(R.string.init_userinfo_failed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitGame();
                }
            });
        } else {
            gameInfo.handleStateChange(this);
        }
    }

    public void retryInit() {
        handleUserInfoResult();
    }

    /**
     * Reverses onSceneLoaded: shows the window container again and puts back the scene saved in
     * currentScene.
     */
    public void onSceneReady() {
        MainSceneUi.getInstance().hideBattlefield();
        windowManager.setContainerVisible(true);
        sceneView.setScene(currentScene);
    }

    public void restartGame() {
        showCityScene();
    }

    public void hideIntercept() {
        if (interceptView != null) {
            interceptView.setVisibility(View.GONE);
        }
    }

    public void onSettingLoaded(ModelHolder setting) {
    }

    public void setRootView(View root) {
        setContentView(root);
    }

    /**
     * Reads the sceneHolder field directly, so getSceneHolder must already have created it; the
     * map scene gets the focus point before it is shown.
     */
    public void loadScene(int x, int y) {
        sceneHolder.getMapScene().setPendingFocus(x, y);
        showBattleScene();
    }

    /**
     * The flag passed to the dialog is true only in debug mode and only when the account code
     * differs from the default from InputValidator; otherwise it is false.
     */
    public void showExitDialog() {
        ExitOptionsDialog dialog;
        if (ServerConfig.debugMode) {
            if (AccountManager.getAccountInfo().getCode().equals(
                    InputValidator.getDefaultWid(this))) {
                dialog = new ExitOptionsDialog(false);
            } else {
                dialog = new ExitOptionsDialog(true);
            }
        } else {
            dialog = new ExitOptionsDialog(false);
        }
        AlertManager.show(instance, dialog);
    }

    /**
     * Runs only if checkNetwork passes; otherwise the no-network dialog is shown and nothing else
     * happens until the user acts.
     */
    @Override
    public void dismiss() {
        if (chatDispatcher == null) {
            chatDispatcher = new ChatMessageDispatcher();
        }
        if (checkNetwork()) {
            final SharedPreferences privacyPrefs = getSharedPreferences(
                    "privacy_policy", MODE_PRIVATE);
            // The timestamp request runs off the UI thread; each result then goes back to it
            // through runOnUiThread.
            new Handler(privacyThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A policy newer than the stored timestamp has to be accepted again
                        final long stampTime = AccountManager.getEulaUpdateTime();
                        // The stored stamp defaults to -1, so on a first run any update time of 0
                        // or more, such as 5 > -1, leads to the privacy step instead of startGame.
                        if (stampTime > privacyPrefs.getLong("time_stamp", -1L)) {
                            // The new stamp is kept in ServerConfig.expireTime so the privacy step
                            // can use it.
                            ServerConfig.expireTime = stampTime;
                            GameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    privacyThread.quit();
                                    gameInfo.onPrivacyAccepted();
                                }
                            });
                        } else {
                            GameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    privacyThread.quit();
                                    startGame();
                                }
                            });
                        }
                    } catch (ConnectException e) {
                        e.printStackTrace();
                        showPolicyRetry();
                    } catch (NetworkException | SsoException
                            | MessageException e) {
                        e.printStackTrace();
                        showPolicyRetry();
                    }
                }
            });
        }
    }

    /**
     * Called from the background thread, so the dialog is posted to the UI thread; its button
     * restarts the whole check through dismiss.
     */
    private void showPolicyRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showMessageRes(R.string.no_net_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameActivity.this.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same steps as loadScene: set the pending map focus, then switch to the battle scene.
     */
    public void loadSceneAlt(int x, int y) {
        sceneHolder.getMapScene().setPendingFocus(x, y);
        showBattleScene();
    }

    /**
     * Each tick calls gameInfo.initSession.
     */
    @Override
    public void tick() {
        gameInfo.initSession();
    }

    /**
     * Runs on the UI thread whoever calls it, so network callbacks may call it.
     */
    public void showGameScene() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("GameActivity", "showGame");
                // When the displayed scene's type is 3, the scene saved by onSceneLoaded is
                // restored first, before the UI is rebuilt.
                if (getCurrentScene().getType() == 3) {
                    onSceneReady();
                }
                clearCache();
                preloadScenes();
                CityBuildingListPanel.getInstance().updateVisibility();
                MainSceneUi.getInstance().refreshUi();
                // The city scene is fetched here, before showCityScene switches to the world
                // scene.
                getSceneHolder().getCityScene();
                showCityScene();
                CityResourceBar.getInstance().refresh();
                // Mode 1 is the same value onResume sends, so the battle screen runs at mode 1
                // once the game is shown.
                instance.sendMode((byte) 1);
            }
        });
    }

    /**
     * Entry point from onCreate; test overrides are read first so that server settings are in
     * place before any service starts.
     */
    public void initApp() {
        parseTestIntent();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initPlatform();
        initServices();
        // battleScreen is created only once and after initServices; sendMode needs it to be
        // non-null.
        if (battleScreen == null) {
            battleScreen = new BattleScreen();
        }
    }

    /**
     * Does the same as showGameScene, minus the scene-type check and refreshUi, and ends with the
     * tutorial tip.
     */
    public void showGameWithTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("GameActivity", "showGameAndStartTip");
                clearCache();
                preloadScenes();
                CityBuildingListPanel.getInstance().updateVisibility();
                getSceneHolder().getCityScene();
                showCityScene();
                CityResourceBar.getInstance().refresh();
                instance.sendMode((byte) 1);
                showTutorialTip();
            }
        });
    }

    /**
     * Sets the battle screen speed; this file sends 1 when the game is shown or resumed and 2 on
     * pause.
     */
    public void sendMode(byte mode) {
        battleScreen.setSpeed(mode);
    }

    public void preloadScenes() {
        MainSceneUi.getInstance().refreshMenu();
        MainSceneUi.getInstance().refreshCityView();
        MainSceneUi.getInstance().refreshMapView();
        MainSceneUi.getInstance().hideChat();
        MainSceneUi.getInstance().refreshTaskTip();
        MainSceneUi.getInstance().showMainView();
    }

    /**
     * onGameReady does nothing here and runs before login starts, so subclasses can hook in first.
     */
    public void startGame() {
        onGameReady();
        startLogin();
    }

    /**
     * Both null checks let this run before setupLoadingView; the flag is set anyway.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        loadingVisible = true;
    }

    /**
     * Returns false and shows a dialog when offline: OK opens Wi-Fi settings, and Cancel exits the
     * game.
     */
    public final boolean checkNetwork() {
        if (!NetworkUtil.isConnected(this)) {
            MessageDialog mDialog = new MessageDialog(instance, R.string.no_net_info);
            mDialog.setOkText(R.string.S10470);
            mDialog.setCancelText(R.string.S10471);
            mDialog.getOkView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertManager.hide();
                    WifiSettingsOpener.openWifiSettings(instance);
                }
            });
            mDialog.getCancelView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertManager.hide();
                            instance.exitGame();
                        }
                    });
            AlertManager.show(instance, mDialog);
            return false;
        }
        return true;
    }

    /**
     * With hasForce, a platform AlertDialog opens the app details settings and finishes the
     * activity; without it, an in-game two-button dialog opens the same settings screen and leaves
     * the activity running.
     */
    public void showMessage(int resId, boolean hasForce) {
        if (hasForce) {
            new AlertDialog.Builder(this,
                    android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle(R.string.Alert_Info).setMessage(resId)
                    .setPositiveButton(R.string.S10085, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent appDetailSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI for this app, so the settings screen opens on this
                            // app's details page.
                            appDetailSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(appDetailSettingIntent);
                            finish();
                        }
                    }).show();
        } else {
            String content = getString(resId);
            AlertManager.show(this, DialogHelper.buildDualButtonDialog(
                    content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertManager.hide();
                            Intent appDetailSettingIntent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appDetailSettingIntent.setData(Uri.fromParts(
                                    "package", getPackageName(), null));
                            startActivity(appDetailSettingIntent);
                        }
                    }));
        }
    }

    /**
     * Saves the current scene before swapping in the loading scene, so onSceneReady can put it
     * back later.
     */
    public void onSceneLoaded() {
        MainSceneUi.getInstance().prepareSceneSwitch();
        currentScene = sceneView.getCurrScene();
        windowManager.setContainerVisible(false);
        sceneView.setScene(sceneHolder.getLoadingScene());
    }

    /**
     * While a guide or an alert is showing, protocol 22001 is requested and its result is ignored;
     * otherwise the guide detail 22006 decides whether the activity list handler runs.
     */
    public void showTutorialTip() {
        if (NewbieGuideView.isGuideActive() || AlertManager.isVisible()) {
            GameData.getInstance().requestProtocol(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol protocol) {
                }
            }, 22001);
        } else {
            GuideStatus guideStatus = (GuideStatus) GameData.getInstance().getDetail(22006);
            // Only status 1 or 2 runs the handler; any other status does nothing.
            if (guideStatus.status == 1 || guideStatus.status == 2) {
                new ActivityListHandler(null).execute();
            }
        }
    }

    /**
     * Closes every window before switching, so no panel stays over the start scene.
     */
    public void showStartScene() {
        MainSceneUi.getInstance().showStartView();
        windowManager.closeAllWindows();
        sceneView.setScene(sceneHolder.getStartScene());
        MainSceneUi.getInstance().animToast.reset();
        MainSceneUi.getInstance().animToast.show(R.string.S09473);
    }

    /**
     * With no login handler, it goes straight to handleUserInfoResult through retryInit.
     */
    public void startLogin() {
        if (loginHandler != null) {
            pendingAction = true;
            loginHandler.attachSink(this);
        } else {
            retryInit();
        }
    }

    /**
     * isLoadingCity is passed on to MainSceneUi.showMapMode unchanged.
     */
    public void showReconnectScene(boolean isLoadingCity) {
        windowManager.closeAllWindows();
        sceneView.setScene(sceneHolder.getReconnectScene());
        MainSceneUi.getInstance().showMapMode(isLoadingCity);
        MainSceneUi.getInstance().animToast.reset();
        MainSceneUi.getInstance().animToast.show(R.string.S09474);
    }

    public void showBattleScene() {
        MainSceneUi.getInstance().showCityView();
        sceneView.setScene(sceneHolder.getMapScene());
        SoundManager.getInstance().playMusic(R.raw.bg_world);
        MainSceneUi.getInstance().animToast.reset();
        MainSceneUi.getInstance().animToast.show(R.string.S10016);
    }

    /**
     * Music starts 1500 ms later on a Handler bound to the calling thread, so this must be called
     * on a thread that has a Looper.
     */
    public void showCityScene() {
        sceneView.setScene(getSceneHolder().getWorldScene());
        MainSceneUi.getInstance().restoreCityView();
        cityMusicPlaying = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playMusic(R.raw.bg_city);
            }
        }, 1500L);
        MainSceneUi.getInstance().animToast.reset();
        MainSceneUi.getInstance().animToast.show(R.string.S09997);
    }

    /**
     * The city scene's scale is reset to 1.0 before it is shown.
     */
    public void showCityTip() {
        getSceneHolder().getCityScene().scale = 1.0F;
        sceneView.setScene(sceneHolder.getCityScene());
        MainSceneUi.getInstance().restoreSceneView();
        MainSceneUi.getInstance().animToast.reset();
        MainSceneUi.getInstance().animToast.show(R.string.S10015);
    }

    /**
     * The logout request is sent first; the activity finishes and the process is killed 1000 ms
     * later, which gives the request time to go out.
     */
    public void exitGame() {
        exiting = true;
        SupportHelper.logoutSupport(getApplicationContext());
        GameData.getInstance().requestLogout(true, battleScreen, 1002);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000L);
    }

    public boolean isAutoLoginEnabled() {
        return SecureStore.getFlag(this);
    }

    public Scene getCurrentScene() {
        return sceneView.getCurrScene();
    }

    /**
     * While loading or during a guide, back is ignored. Otherwise the first match wins: an alert
     * is hidden only if it allows auto-dismiss, an open window is closed only if the top one
     * allows closing, and with nothing open the exit dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (!loadingVisible && !NewbieGuideView.isGuideActive()) {
            if (AlertManager.isVisible()) {
                if (AlertManager.getContent().autoDismiss) {
                    AlertManager.hide();
                }
            } else if (windowManager.hasOpenWindow()) {
                if (windowManager.isTopClosable()) {
                    windowManager.closeTopWindow();
                }
            } else {
                showExitDialog();
            }
        }
    }

    // Xiaomi devices with full-screen gestures report it through this global setting
    public static boolean hasXiaomiNavBar(Context context) {
        // Both checks must pass: the manufacturer string must match exactly, and the global
        // setting must be non-zero, where a missing setting reads as 0 and gives false.
        return Build.MANUFACTURER.equals("Xiaomi")
                && android.provider.Settings.Global.getInt(context.getContentResolver(),
                "force_fsg_nav_bar", 0) != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When that check passes, a fixed set of system UI visibility flags is applied before
        // initApp sets up the window.
        if (hasXiaomiNavBar(this)) {
            getWindow().getDecorView().setSystemUiVisibility(0x00001706);
        }
        initApp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static instance makes later pause and resume handling skip the mode and
        // music calls.
        GameActivity.instance = null;
        if (0 != 0) {
            SoundManager.getInstance().stopMusicIfPlaying();
        }
    }

    /**
     * Volume keys are handled only after initApp has set audioManager; they change the music
     * stream and return true so the system does not handle them a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (audioManager != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                SoundManager.getInstance().updateVolume();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                SoundManager.getInstance().updateVolume();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rendering stops whenever a scene view exists; mode and music are changed only while the
     * static instance is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (sceneView != null) {
            sceneView.stopRendering();
        }
        if (instance != null) {
            if (sendPauseResume) {
                instance.sendMode((byte) 2);
            }
            SoundManager.getInstance().pauseMusic();
        }
    }

    /**
     * A return from the stopped state hides any loading overlay left from before.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        hideLoading();
    }

    /**
     * Landscape is requested again before super.onResume, in case the orientation was changed
     * while the activity was away.
     */
    @Override
    public void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        paused = false;
        stopped = false;
        if (sceneView != null) {
            sceneView.startRendering();
        }
        if (GameActivity.instance != null) {
            // windowManager is used without a null check, so this branch expects initViews to have
            // run once instance is set.
            windowManager.refreshWindows();
            if (sendPauseResume) {
                instance.sendMode((byte) 1);
            }
            SoundManager.getInstance().resumeMusic();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Auto-login passes the account result type, message and stored secret to the callback; if
     * loading the secret throws AppException, a message is shown and its button opens the login
     * panel.
     */
    @Override
    public void attach(ResponseCallback callback) {
        loginRequest = callback;
        if (isAutoLoginEnabled()) {
            try {
                loginToken = SecureStore.loadSecret(this);
                callback.onResponse(
                        AccountManager.getAccountInfo().getResultType(),
                        AccountManager.getAccountInfo().getMessage(),
                        loginToken, GameActivity.this);
            } catch (AppException e) {
                e.printStackTrace();
                DialogHelper.showMessageRes(R.string.auto_login_failed,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TabWindow2 loginWindow = new LoginPanel(
                                        null, gameInfo);
                                // A stored way_type of 2 opens the login panel on tab 1; the
                                // default of -1, or any other value, keeps its first tab.
                                if (getSharedPreferences("login_way", Context.MODE_PRIVATE)
                                        .getInt("way_type", -1) == 2) {
                                    loginWindow.selectTab(1);
                                }
                                windowManager.showWindow(loginWindow);
                            }
                        });
            }
        } else {
            // Without auto-login, the loading overlay is hidden first so the login panel can be
            // seen.
            hideLoading();
            TabWindow2 loginWindow = new LoginPanel(null, gameInfo);
            if (getSharedPreferences("login_way", Context.MODE_PRIVATE).getInt("way_type", -1) == 2) {
                loginWindow.selectTab(1);
            }
            windowManager.showWindow(loginWindow);
        }
    }

    /**
     * Width is stored as the long side and height as the short side, in line with the landscape
     * orientation set in setupWindow just before.
     */
    public final void updateScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenScale.screenLongSide = dm.widthPixels;
        ScreenScale.screenShortSide = dm.heightPixels;
        ScreenScale.updateScreenSize();
    }

    public SceneView getSceneView() {
        return sceneView;
    }

    /**
     * Creates the holder on first use; the methods that read the sceneHolder field directly depend
     * on this having run.
     */
    public SceneHolder getSceneHolder() {
        if (sceneHolder == null) {
            sceneHolder = new SceneHolder();
        }
        return sceneHolder;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingVisible = false;
    }

    /**
     * onSettingLoaded gets the shared ModelHolder right after it is fetched.
     */
    public final void initRootSettings() {
        gameSetting = ModelHolder.getInstance();
        onSettingLoaded(gameSetting);
    }

    /**
     * Sets the static instance first, so everything built later can reach it; if the package is
     * not found, the version fields keep their old values.
     */
    public final void initPlatform() {
        instance = this;
        setupWindow();
        updateScreenSize();
        try {
            PackageManager pm = getPackageManager();
            // The version comes from GameConfig.packageName, not from this context's package name.
            GameConfig.versionName = pm.getPackageInfo(
                    GameConfig.packageName, 0).versionName;
            GameConfig.versionCode = pm.getPackageInfo(
                    GameConfig.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        setRootView(LayoutInflater.from(GameActivity.this).inflate(
                R.layout.layout_game_main, null));
        initLauncher();
        setupGameView();
    }

    /**
     * Test mode turns on only when extra "0" holds a non-empty host; the port falls back to 0, and
     * extras "2" to "5" each replace a URL only when present.
     */
    public void parseTestIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String host = intent.getStringExtra("0");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        int port = intent.getIntExtra("1", 0);
        ServerConfig.serverHost = host;
        ServerConfig.serverPort = port;
        // Extra "2" replaces both the default and the override SSO URL.
        if (intent.hasExtra("2")) SsoConstants.defaultServerUrl = SsoConstants.overrideServerUrl = intent.getStringExtra("2");
        if (intent.hasExtra("3")) TabIdLoader.configUrl = intent.getStringExtra("3");
        if (intent.hasExtra("4")) CommandExecutor.overrideBaseUrl = intent.getStringExtra("4");
        if (intent.hasExtra("5")) ServerConfig.resourceUrl = intent.getStringExtra("5");
        Toast.makeText(this, "Test Mode", Toast.LENGTH_LONG).show();
    }

    /**
     * Same flow as attach: it stores the callback, then either auto-logs in or shows the login
     * panel.
     */
    @Override
    public void detach(ResponseCallback callback) {
        loginRequest = callback;
        if (isAutoLoginEnabled()) {
            try {
                loginToken = SecureStore.loadSecret(this);
                callback.onResponse(
                        AccountManager.getAccountInfo().getResultType(),
                        AccountManager.getAccountInfo().getMessage(),
                        loginToken, GameActivity.this);
            } catch (AppException e) {
                e.printStackTrace();
                DialogHelper.showMessageRes(R.string.auto_login_failed, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabWindow2 loginWindow = new LoginPanel(null, gameInfo);
                        if (getSharedPreferences("login_way", Context.MODE_PRIVATE).getInt("way_type", -1)
                                == 2) {
                            loginWindow.selectTab(1);
                        }
                        windowManager.showWindow(loginWindow);
                    }
                });
            }
        } else {
            hideLoading();
            TabWindow2 loginWindow = new LoginPanel(null, gameInfo);
            if (getSharedPreferences("login_way", Context.MODE_PRIVATE).getInt("way_type", -1)
                    == 2) {
                loginWindow.selectTab(1);
            }
            windowManager.showWindow(loginWindow);
        }
    }

    /**
     * A single WindowFrame is stored in all three fields, so all of them point to the same window
     * stack.
     */
    public final void initWindowContainer() {
        windowFrame = windowStack = windowManager = new WindowFrame(this,
                (FrameLayout) findViewById(R.id.window_container),
                findViewById(R.id.window_mask));
        // AlertManager gets its own mask and layout, separate from the window container.
        AlertManager.init(findViewById(R.id.model_alert_mask),
                (ViewGroup) findViewById(R.id.layout_model_alert));
    }

    /**
     * A one-method callback that delivers a string result.
     */
    public interface StringCallback {
        void onResult(String content);
    }
}

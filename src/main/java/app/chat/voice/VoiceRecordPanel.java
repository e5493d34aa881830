/*
 * Drives push-to-talk voice recording and upload on top of a small state machine. A start request
 * goes through uiHandler, which shows the panel and posts RecordStarter to a background
 * HandlerThread. RecordStarter builds and prepares an AMR_NB MediaRecorder that writes
 * cachePath/voice/voice.amr and sends a ready signal back to uiHandler. uiHandler then starts
 * recording, polls the volume every 200 ms and forces a stop after 30 seconds. stopRecording
 * finishes a clip, rejects one under 3 seconds, or marks a start that is still preparing as
 * Record_Force_Finish. sendVoice uploads the file on a background executor and turns the server's
 * reply into a text voice message.
 */
package app.chat.voice;

import app.game.action.GameUtils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import app.image.BackgroundExecutor;
import app.image.ImageLoader;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.request.FileDownloadRequest;
import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class VoiceRecordPanel  {

    private Context context;
    /**
     * Bound to the looper of the thread that constructs the panel; every state change and view
     * update goes through it.
     */
    private Handler uiHandler;
    /**
     * Runs RecordStarter so that MediaRecorder creation and prepare stay off the uiHandler thread.
     */
    HandlerThread recordThread;
    Handler recordHandler;

    Button sendButton;
    View rootView;
    ImageView stateImage;
    TextView infoText;
    ImageView volumeImage;
    /**
     * Current Record_* step; it changes only through setState, except for the Force_Finish mark
     * set in stopRecording.
     */
    int state = Record_Start;
    /**
     * Assigned on the record thread by initRecorder and set back to null whenever it is stopped or
     * released.
     */
    MediaRecorder recorder = null;
    /**
     * Notified on start, on finish, on every state change and on every error shown; may be null.
     */
    VoiceRecordListener listener = null;
    public VoiceRecordPanel(View view,Button button,VoiceRecordListener l,Context context){
        super();
        // Sets the shared cache root from which every voice file path here is built as cachePath +
        // /voice/.
        VoiceResources.cachePath = context.getCacheDir().toString();
        this.context = context;
        this.listener = l;
        rootView = view;
        this.sendButton = button;
        stateImage = (ImageView)rootView.findViewById(R.id.voice_state_image);
        volumeImage = (ImageView)rootView.findViewById(R.id.voice_volume_image);
        infoText = (TextView)rootView.findViewById(R.id.voice_info);
        // Created without an explicit looper, so handleMessage runs on the constructing thread,
        // which must have a looper.
        uiHandler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Fires 500 ms after scheduleAmplitudePoll unless stopRecording has removed it
                    // first.
                    case MSG_RECORD_START:
                        showRecording();
                        break;
                    case MSG_RECORD_START_OK:
                        // This arrives from recordThread. If the press was released while
                        // preparing, state is Record_Force_Finish, the recorder is not started and
                        // the pending stop is completed here.
                        if (state == Record_Force_Finish) {
                            stopRecording();
                            break;
                        }
                        if (state != Record_Preparing) break;
                        startRecording();
                        break;
                    // msg.obj carries one of the REACORD_ERROR_* codes posted by RecordStarter.
                    case MSG_RECORD_START_ERROR:
                        showError((Integer)msg.obj);
                        break;
                    // Posted 30 seconds after recording starts, which caps the clip length; a
                    // normal stop removes it.
                    case MSG_FORCE_STOP:
                        stopRecording();
                        break;
                    // An error state hides the panel and returns to Record_Start so that a new
                    // start is accepted.
                    case MSG_HIDING:
                        if (state == Record_Error) {
                            rootView.setVisibility(View.GONE);
                            setState(Record_Start);
                        } else if (state == Record_Force_Finish) {
                            stopRecording();
                        }
                        break;
                    case MSG_VOLUME_CHANGE:
                        // Polling ends by itself once recording stops, because each tick
                        // reschedules only while the state is Record_Recording.
                        if (state != Record_Recording)break;
                        updateVolumeImage();
                        uiHandler.sendEmptyMessageDelayed(MSG_VOLUME_CHANGE, 200);
                        break;
                    default:break;
                }
            }
        };

        initRecordThread();
    }

    /**
     * Checks RECORD_AUDIO before scheduling a start. The system dialog is requested only while the
     * stored flag is false. Otherwise only the message appears and
     * nothing is recorded.
     */
    public void checkPermissionAndStart() {
        // Below API 23 (M) no runtime check runs and the start is scheduled directly.
        int currentapiVersion = Build.VERSION.SDK_INT;
        boolean needPermissionGrant = false;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            SharedPreferences settings = GameActivity.instance.getSharedPreferences("RECORD_PERMISSION_CHECK", 0);
            boolean hasRequest = settings.getBoolean("record_permission_has_requested", false);
            // Apps targeting API 23 or higher check with ContextCompat; older targets use
            // PermissionChecker, which also accounts for app-op state.
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                needPermissionGrant = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                if (needPermissionGrant) {
                    if (!hasRequest) {
                        // The flag is committed synchronously before the dialog opens.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("record_permission_has_requested", true);
                        editor.commit();
                        // This call records nothing even if the user grants the permission;
                        // starting needs another call.
                        ActivityCompat.requestPermissions(GameActivity.instance, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                        return;
                    }
                    GameActivity.instance.showMessage(R.string.nv01s766, false);
                    return;
                }
            } else {
                needPermissionGrant = PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                if (needPermissionGrant) {
                    if (!hasRequest) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("record_permission_has_requested", true);
                        editor.commit();
                        ActivityCompat.requestPermissions(GameActivity.instance, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                        return;
                    }
                    GameActivity.instance.showMessage(R.string.nv01s766, false);
                    return;
                }
            }
        }
        scheduleAmplitudePoll();
    }

    /**
     * Configures the microphone source and the AMR_NB container and encoder; the output file and
     * prepare follow in RecordStarter. On any exception the half-built recorder is released and
     * false is returned.
     */
    private boolean initRecorder() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            return true;
        }catch (Exception e){
            releaseRecorder();
        }

        return false;
    }

    /**
     * Does nothing when recorder is null; reset and release exceptions are ignored, so the field
     * is always cleared.
     */
    private void releaseRecorder(){
        if(recorder!=null){
            try{
                recorder.reset();
                recorder.release();
            }catch (Exception e){
            }
            recorder =null;
        }
    }

    /**
     * Puts the panel into Record_Error, shows the text for the error type with the error icon, and
     * schedules MSG_HIDING one second later.
     */
    private void showError(int type){
        setState(Record_Error);
        switch (type) {
            case REACORD_ERROR_MSG:
                infoText.setText(R.string.voice_error);
                break;
            case REACORD_ERROR_AUTHORITY:
                infoText.setText(R.string.voice_error);
                // AUTHORITY is posted only when getVoiceFile returned null; in that case the cache
                // root is re-read from the context.
                VoiceResources.cachePath = context.getCacheDir().toString();
                break;
            case REACORD_ERROR_TOOSHORT:
            case REACORD_ERROR_LOST:
                infoText.setText(R.string.S09434);
                break;
        }
        volumeImage.setVisibility(View.GONE);
        stateImage.setImageBitmap(ImageLoader.loadResource(R.drawable.voice_error));
        rootView.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDING, 1000);
        if(listener!=null) listener.onVolumeChanged(type);
    }


    /**
     * Ignores a repeat of the current state; each real change is reported to listener.onError with
     * the new state.
     */
    private void setState(int newState){
        if(newState==state)return;
        state = newState;
        if(listener!=null) listener.onError(newState);
    }

    /**
     * Background-priority thread whose looper backs recordHandler; it is started once per panel.
     */
    private void initRecordThread(){
        recordThread = new HandlerThread("voice_thread_pools",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        recordThread.start();
        recordHandler = new Handler(recordThread.getLooper());
    }

    /**
     * Uploads voice.amr and, on a non-empty server reply, sends a voice message as text using the
     * reply as its content. The send button stays disabled until the main-thread handler has
     * processed either outcome.
     */
    public void sendVoice(VoiceMessageInfo msg) {
        this.sendButton.setEnabled(false);

        final VoiceMessageInfo info = msg;
        // Created on the caller's thread; what 0 means a failure toast, and 1 means success with
        // the reply in obj.
        final Handler mainThreadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        MainSceneUi.getInstance().animToast.show(R.string.voice_error);
                        break;
                    }
                    case 1: {
                        info.sendAsText=true;
                        info.textContent = (String) msg.obj;
                        new VoiceMessageTask(info).execute();
                        // The clip is kept by renaming voice.amr to a name formatted from server
                        // time, so the next recording does not overwrite it; the cached entry is
                        // keyed by the reply text.
                        String amrName = GameUtils.formatDateCompact( CountdownView.getServerTime())+".amr";
                        File fromFile = new File(VoiceResources.cachePath+"/voice/",VoiceRecordUtil_FILENAME);
                        File toFile = new File(VoiceResources.cachePath+"/voice/",amrName);
                        fromFile.renameTo(toFile);

                        GameActivity.instance.tipManager.getChatView().voiceRecorder.cacheVoiceFile(info.textContent,VoiceResources.cachePath+"/voice/"+amrName);
                        break;
                    }
                }
                // Runs for both outcomes, so sending always becomes possible again.
                GameActivity.instance.tipManager.getChatView().restoreSendButton(info.duration);

                VoiceRecordPanel.this.sendButton.setEnabled(true);
            }
        };

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloadRequest request = (FileDownloadRequest) GameData.getRequestTable().find(6001);

                    File file = new File(VoiceResources.cachePath+"/voice/"+ VoiceRecordUtil_FILENAME);
                    long fileLength = file.length();
                    // fileLength was saved when the clip finished; if the file is now at least 5
                    // bytes shorter, the upload is refused. For example, 12000 saved and 11990 now
                    // gives 10, a failure; an unchanged file gives 0 and proceeds.
                    if(VoiceRecordPanel.this.fileLength - fileLength >= 5) {
                        mainThreadHandler.sendEmptyMessage(0);
                        return;
                    }

                    FileInputStream inputStream = new FileInputStream(file);
                    // The part is sent as form field file with filename voice.amr; postMultipart
                    // closes inputStream.
                    FormFilePart filePart = new FormFilePart(VoiceRecordUtil_FILENAME, inputStream, "file", "application/octet-stream");
                    String action = request.url;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("playerid", "" + ServerConfig.playerId);
                    params.put("serverid", "" + ServerConfig.gameServerId);

                    String result = VoiceHttpUtil.postMultipart(action, params, filePart);
                    // postMultipart returns an empty string on any exception, so an empty result
                    // means failure.
                    if (TextUtils.isEmpty(result)) {
                        mainThreadHandler.sendEmptyMessage(0);
                    }
                    else {
                        Message msg = mainThreadHandler.obtainMessage(1, result);
                        mainThreadHandler.sendMessage(msg);
                    }
                }
                catch (Exception e) {
                    // Any failure, including a missing voice file, ends in the failure toast.
                    mainThreadHandler.sendEmptyMessage(0);
                }

            }
        });


    }


    /*****************************************************RECORD DEFINE************************/
    private long startTime=0;
    /**
     * Clip length in ms from the last stop that reached the duration check.
     */
    long durationMs = 0;
    /**
     * Size in bytes of voice.amr at the last accepted stop; sendVoice compares the current size
     * against it.
     */
    long fileLength = 0;

    /**
     * Record_Start is idle, Preparing covers RecordStarter, then Recording, then back to Start or
     * to Error; Force_Finish marks a release during Preparing.
     */
    static final int Record_Start = 0;
    static final int Record_Preparing = 1;
    static final int Record_Recording = 2;
    static final int Record_Error = 3;
    static final int Record_Force_Finish = 4;

    /**
     * Error types passed to showError; TOOSHORT and LOST share one message.
     */
    static final int REACORD_ERROR_MSG=1;
    static final int REACORD_ERROR_TOOSHORT=2;
    static final int REACORD_ERROR_LOST=3;
    static final int REACORD_ERROR_AUTHORITY=0;

    /**
     * Message codes for uiHandler; they only need to differ from each other.
     */
    static final int MSG_HIDING=9029;
    static final int MSG_VOLUME_CHANGE=17767;
    static final int MSG_RECORD_START=291;
    static final int MSG_RECORD_START_OK=30864;
    static final int MSG_RECORD_START_ERROR=22136;
    static final int MSG_FORCE_STOP=4660;
    /**
     * Single working file for the recording in progress, kept under cachePath/voice/.
     */
    static final String VoiceRecordUtil_FILENAME ="voice.amr";

    private void showRecording(){
        // Only an idle or error panel can start, so a repeated MSG_RECORD_START during preparing
        // or recording is dropped.
        if(state!=Record_Start&&state!=Record_Error)return;
        setState(Record_Preparing);
        try {
            // Cancels a hide still pending from an earlier error so that it cannot act on this new
            // start.
            uiHandler.removeMessages(MSG_HIDING);
            infoText.setText(R.string.S09419);
            stateImage.setImageBitmap(ImageLoader.loadResource(R.drawable.voice_microphone));
            volumeImage.setImageBitmap(ImageLoader.loadResource((int)(VoiceResources.volumeIcons[0])));
            volumeImage.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            // Recorder setup runs on the record thread, and its result comes back as
            // MSG_RECORD_START_OK or MSG_RECORD_START_ERROR.
            recordHandler.post(new RecordStarter());
        }catch (Exception e){
            e.printStackTrace();
            showError(REACORD_ERROR_MSG);
        }
    }


    /**
     * Only schedules MSG_RECORD_START 500 ms ahead, replacing any pending one, so a quick release
     * can cancel the start before anything is shown.
     */
    public void scheduleAmplitudePoll() {
        uiHandler.removeMessages(MSG_RECORD_START);
        uiHandler.sendEmptyMessageDelayed(MSG_RECORD_START, 500);
    }

    /**
     * Runs on recordThread: it builds and prepares the recorder, records startTime and signals
     * uiHandler. Each failure is sent back as MSG_RECORD_START_ERROR with an error type.
     */
    class RecordStarter implements Runnable {
        @Override
        public void run() {
            if(recorder==null)
            {
                try {
                    releaseRecorder();
                }catch (Exception e){
                    recorder = null;
                }
            }

            if(!initRecorder()){
                Message msg = uiHandler.obtainMessage(MSG_RECORD_START_ERROR,REACORD_ERROR_MSG);
                uiHandler.sendMessage(msg);
                return;
            }

            // A null file means the directory or file could not be created, which is reported as
            // REACORD_ERROR_AUTHORITY.
            File voiceFile = VoiceHttpUtil.getVoiceFile(VoiceRecordUtil_FILENAME);

            if(voiceFile!=null) {
                try {
                    recorder.setOutputFile(voiceFile.getAbsolutePath());
                    recorder.prepare();
                } catch (Exception e) {
                    releaseRecorder();
                    Message msg = uiHandler.obtainMessage(MSG_RECORD_START_ERROR,REACORD_ERROR_MSG);
                    uiHandler.sendMessage(msg);
                    return;
                }
            }else
            {
                Message msg = uiHandler.obtainMessage(MSG_RECORD_START_ERROR,REACORD_ERROR_AUTHORITY);
                uiHandler.sendMessage(msg);
                return;
            }
            // startTime is taken after prepare and before start runs on the UI thread, so the
            // measured duration includes that hand-off.
            startTime = System.currentTimeMillis();
            uiHandler.sendEmptyMessage(MSG_RECORD_START_OK);
        }
    }

    /**
     * Starts capture and arms the 30 s force stop and the 200 ms volume poll; if start throws, the
     * recorder is released and an error is shown.
     */
    public void startRecording() {
        try {
            recorder.start();
            if(listener!=null) listener.onStart();
            uiHandler.sendEmptyMessageDelayed(MSG_FORCE_STOP, 30 * 1000);
            uiHandler.sendEmptyMessageDelayed(MSG_VOLUME_CHANGE, 200);
            setState(Record_Recording);
        }catch (Exception e){
            e.printStackTrace();
            releaseRecorder();
            showError(REACORD_ERROR_MSG);
        }
    }

    /**
     * Called on release, on the 30 s cap and on deferred stops; what it does depends on state.
     */
    public void stopRecording() {
        // Removing a pending MSG_RECORD_START lets a release within 500 ms cancel the start
        // entirely.
        uiHandler.removeMessages(MSG_RECORD_START);
        if(recorder==null)return;

        // Deferred stop of a start released during preparing: the recorder was never started, so
        // stop throws and falls back to releaseRecorder, and the clip is reported as lost.
        if(state==Record_Force_Finish)
        {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch (Exception e){
                releaseRecorder();
            }
            showError(REACORD_ERROR_LOST);
            return;
        }

        // Released while still preparing: Record_Force_Finish makes the handler stop instead of
        // start on MSG_RECORD_START_OK.
        if (state != Record_Recording) {
            if(state ==Record_Preparing)
                this.state = Record_Force_Finish;
            return;
        }
        // A normal stop cancels the 30 s cap so that it cannot fire during the next recording.
        uiHandler.removeMessages(MSG_FORCE_STOP);

        volumeImage.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);

        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        }catch (Exception e){
            // MediaRecorder.stop throws when no valid data was captured, so this case is reported
            // as too short.
            releaseRecorder();
            showError(REACORD_ERROR_TOOSHORT);
            return;
        }

        // Example: startTime 10000 and a stop at 12500 give 2500 ms, which is below 3000, so the
        // clip is rejected as too short; 3000 ms or more is accepted.
        durationMs = (int)(System.currentTimeMillis()-startTime);
        if(3000<=durationMs){
            if(listener!=null) listener.onFinish();
            File voiceFile = new File(VoiceResources.cachePath+"/voice/"+VoiceRecordUtil_FILENAME);
            fileLength = voiceFile.length();
            setState(Record_Start);
        }else {
            showError(REACORD_ERROR_TOOSHORT);
        }
    }

    /**
     * Returns 0 unless recording; MediaRecorder reports the peak since the previous call, so each
     * 200 ms tick sees that interval's peak.
     */
    public int getAmplitude() {
        if(state != Record_Recording) return 0;
        return recorder.getMaxAmplitude();
    }

    private void updateVolumeImage(){
        // Maps amplitude to an icon index in steps of 1500: for example, 4500 gives 3 and 0 gives
        // 0. Any index past the end of volumeIcons uses the last icon.
        int size = getAmplitude()/1500;
        size = size < VoiceResources.volumeIcons.length ? size :VoiceResources.volumeIcons.length-1;
        volumeImage.setImageBitmap(ImageLoader.loadResource(VoiceResources.volumeIcons[size]));

    }
}

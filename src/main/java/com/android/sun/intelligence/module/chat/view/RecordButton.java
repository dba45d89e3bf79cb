/*
 * A press-and-hold voice recording button. Pressing it checks the microphone permission, shows an
 * indicator dialog and starts a MediaRecorder that writes AMR-NB audio to a cache file, while
 * ObtainDecibelThread samples the amplitude and posts icon changes to volumeHandler. Dragging more
 * than 80 px upward switches to a cancel state, and releasing either cancels or finishes the
 * recording. A Timer caps a recording at about 60 s and shows a countdown popup from 50 s on.
 * Finishing deletes recordings under 2 s; longer ones go to OnFinishedRecordListener, and a
 * non-null timer marks a recording in progress.
 */
package com.android.sun.intelligence.module.chat.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordButton extends AppCompatTextView {
    /**
     * finishRecord deletes recordings shorter than this many milliseconds and shows a warning
     * dialog instead of notifying the listener.
     */
    private static final int MIN_INTERVAL_TIME = 2000;// 2s ; 录音的最短时间长度
    /**
     * These are the what codes handled by han: TIMERS drives the countdown popup, and DISMISS
     * closes the dialogs after a too-short recording.
     */
    private static final int TIMERS = 2;// 倒计时消息
    private static final int DISMISS = 1;

    private Context context;
    private OnFinishedRecordListener finishedListener;

    private Dialog recordIndicator;
    private MediaRecorder recorder;
    private ObtainDecibelThread thread;
    private Handler volumeHandler;
    private ImageView recordIV;
    /**
     * The Y of the last ACTION_DOWN; MOVE and UP treat a finger more than 80 px above it as a
     * cancel gesture.
     */
    private float down_y = 0;

    private File cacheDir;
    private long startTime;
    private String guid;
    /**
     * Volume icons indexed by the what value (0 to 2) that ObtainDecibelThread sends to
     * volumeHandler.
     */
    private static int[] res = {R.mipmap.talk_voice_first, R.mipmap.talk_voice_second,
            R.mipmap.talk_voice_third};
    private int textColor;

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener l) {
        this.finishedListener = l;
    }

    private void init(Context context) {
        this.context = context;
        // Bound to the main looper so the amplitude thread can change recordIV without touching
        // views from its own thread.
        volumeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                recordIV.setImageResource(res[msg.what]);
            }
        };
        textColor = ContextCompat.getColor(context, R.color.gray_ff6e6e6e);
        cacheDir = new File(CacheTool.getVoiceSaveRootPath());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch returns true so the view keeps receiving MOVE and UP for the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without permission, API 23+ asks for it and records nothing on this press, and
                // older versions do nothing; the cast requires the view to live in an Activity.
                if (PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                    down_y = event.getY();
                    isCancelState = false;
                    setBackgroundResource(R.drawable.bg_session_recording_pressed_btn);
                    setText(R.string.session_release_end);
                    setTextColor(textColor);
                    initDialogAndStartRecord();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_RECORD_AUDIO);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A non-null timer means a recording is running: init_timer sets it only after a
                // successful start, and cancel_timer clears it. So moves and releases after a
                // failed start or an automatic finish are ignored.
                if (timer != null) {
                    // Example: down at y=400, finger at y=310 gives -90, so the cancel icon is
                    // shown; back at y=330 gives -70, so the first volume icon returns. The icon
                    // changes only when the state flips.
                    if (!isCancelState && event.getY() - down_y < -80) {
                        isCancelState = true;
                        recordIV.setImageResource(R.mipmap.talk_voice_cancel);
                    } else if (isCancelState && event.getY() - down_y > -80) {
                        isCancelState = false;
                        recordIV.setImageResource(R.mipmap.talk_voice_first);
                    }
                }
            }
            return true;
            case MotionEvent.ACTION_UP:
                if (timer != null) {
                    // The decision uses the release position itself, so it matches the last MOVE
                    // state only if the finger did not move afterwards.
                    if (event.getY() - down_y < -80) {
                        cancelRecord();
                    } else {
                        finishRecord();
                    }
                }
                return true;
            default:
                return true;
        }
    }


    Dialog dia_tooshort;

    Timer timer = null;
    TimerTask task = null;
    /**
     * Seconds left in the countdown, reset to 10 for each new timer.
     */
    private int recLen = 10;

    /**
     * Creates a timer only when none exists, so repeated calls during one recording do not stack
     * timers.
     */
    private synchronized void init_timer() {
        if (timer == null) {
            recLen = 10;
            task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = TIMERS;
                    han.sendMessage(message);
                }
            };
            timer = new Timer();
            // Trace: the first tick at 50 s shows the popup with 10 left, and later ticks at 51–60
            // s show 9 down to 0. At 60 s recLen becomes -1 and finishRecord runs. The task runs
            // on the Timer thread, so it only posts to han.
            timer.schedule(task, 50000, 1000);
        }
    }

    private void cancel_timer() {
        // Also closes the countdown popup, so every finish or cancel removes it.
        CloseToast();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void initDialogAndStartRecord() {
        startTime = System.currentTimeMillis();
        // Drops a pending DISMISS and the warning dialog from an earlier too-short recording, so
        // that DISMISS cannot close the new indicator one second into this recording.
        han.removeMessages(DISMISS);
        if (dia_tooshort != null) {
            dia_tooshort.dismiss();
        }
        recordIndicator = new Dialog(context, R.style.dialog_record_style);
        recordIndicator.setCanceledOnTouchOutside(false);
        recordIV = new ImageView(context);
        recordIV.setImageResource(res[0]);
        recordIndicator.setContentView(recordIV);
        // Any dismissal of the indicator stops the recorder; stopRecording nulls its fields, so
        // the repeat call from finish or cancel does nothing.
        recordIndicator.setOnDismissListener(onDismiss);

        // A path is made only when none is pending; finishRecord and cancelRecord reset mFileName,
        // so each recording gets a new guid-named .amr file under cacheDir.
        if (mFileName == null || mFileName.length() < 5) {
            guid = StringUtils.getUUID();
            mFileName = new File(cacheDir, guid + ".amr").getAbsolutePath();
        }

        try {
            boolean result = startRecording();
            // The indicator and timer start only on success; on a false result startRecording has
            // already run cancelRecord.
            if (result) {
                recordIndicator.show();
                init_timer();
            }
        } catch (Exception e) {
            // IOException and runtime exceptions from recorder setup end here; the recording is
            // cleaned up first, then mapped to a permission request.
            cancelRecord();
            dealException(e);
            Log.i(getClass().getName(), "===>录音没有相关权限" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static final int REQUEST_PERMISSION_FILE = 1001;
    public static final int REQUEST_PERMISSION_RECORD_AUDIO = 1002;
    public static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 2000;

    private OnPermissionListener permissionListener;

    /**
     * Maps an IOException to the storage permission and any other RuntimeException to the
     * record-audio permission; other exception types request nothing.
     */
    private void dealException(Exception e) {
        String permission = null;
        int requestCode = 0;
        if (e instanceof IOException) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestCode = REQUEST_PERMISSION_FILE;
        } else if (e instanceof RuntimeException) {
            permission = Manifest.permission.RECORD_AUDIO;
            requestCode = REQUEST_PERMISSION_RECORD_AUDIO;
        }
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        // A registered listener takes over the request entirely; otherwise the view asks itself,
        // which needs an Activity context.
        if (permissionListener != null) {
            permissionListener.onRequestPermission(permission);
        } else {
            requestPermission(permission, requestCode);
        }
    }

    public void requestPermission(String permission, int requestCode) {
        // On API 23+ the system permission dialog is used; below that, a confirm dialog whose
        // right button opens this app's settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                    requestCode);
        } else {
            DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(
                    context, "", (requestCode
                            == REQUEST_PERMISSION_RECORD_AUDIO ? "没有录音权限" : "没有文件读写权限") + "，是否设置权限？");
            doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    //do nothing
                }

                @Override
                public void onRightButtonClick(View view) {
                    startSettingIntent(context);
                }
            });
            doubleButtonDialog.show();
        }
    }

    private void startSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the intent start even when the Context is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9+ opens the app details screen for this package; API 8 and below target the
        // settings component by class name with the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context.startActivity(localIntent);
    }


    /**
     * A new warning dialog is made each time; the DISMISS message or the next press closes it.
     */
    private void tooShort() {
        dia_tooshort = new Dialog(context, R.style.dialog_record_style);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.talk_voice_warn);
        dia_tooshort.setContentView(iv);
        dia_tooshort.show();
    }

    private boolean isCancelState = false;


    /**
     * Stops the timer and recorder before measuring, so the length runs from startTime to the
     * stop. Example: 1500 ms counts as too short and the file is deleted; 5400 ms reports 5
     * seconds to the listener.
     */
    private void finishRecord() {
        cancel_timer();
        setBackgroundResource(R.drawable.bg_session_recording_normal_btn);
        setText(R.string.session_press_talk);
        setTextColor(textColor);
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            if (recordIndicator != null && recordIndicator.isShowing()) {
                recordIndicator.dismiss();
            }
            tooShort();
            // After 1 s, DISMISS closes both the indicator and the warning dialog.
            han.sendEmptyMessageDelayed(DISMISS, 1000);
            FileUtils.delete(mFileName);
            mFileName = null;
            return;
        }
        recordIndicator.dismiss();
        if (finishedListener != null) {
            // Integer division truncates to whole seconds, e.g. 2999 ms gives 2.
            finishedListener.onFinishedRecord(guid, mFileName, Integer.valueOf(
                    String.valueOf(intervalTime / 1000)));
        }
        mFileName = null;
    }


    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    /**
     * Runs from ACTION_UP, from a slow start inside startRecording and from setup exceptions;
     * errors during cleanup are caught so the button text is still restored.
     */
    private void cancelRecord() {
        cancel_timer();
        setBackgroundResource(R.drawable.bg_session_recording_normal_btn);
        setText(R.string.session_press_talk);
        setTextColor(textColor);
        try {
            stopRecording();
            recordIndicator.dismiss();
            Toast.makeText(getContext(), "录音取消", Toast.LENGTH_SHORT).show();
            FileUtils.delete(mFileName);
            mFileName = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler han = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case TIMERS:// 倒计时
                    // The popup and tv are created on the first tick only; later ticks reuse tv.
                    if (recLen == 10) {
                        showToast();
                    }
                    tv.setText("录音时间还剩" + recLen + "秒");
                    recLen--;
                    // After the tick that shows 0, the recording finishes as if released.
                    if (recLen <= -1) {
                        finishRecord();
                    }
                    break;
                case DISMISS:// 录音时间过短
                    // Posted only by finishRecord after a too-short recording, so dia_tooshort
                    // exists by then.
                    recordIndicator.dismiss();
                    dia_tooshort.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    private TextView tv;
    private PopupWindow popupWindow;

    /**
     * Shown 150 px above the bottom center and not touchable, so the finger on the button keeps
     * its gesture.
     */
    public void showToast() {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.record_toast, null);
        tv = (TextView) layout.findViewById(R.id.tvMsg);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(false);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER, 0, 150);
    }

    public void CloseToast() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Needs mFileName to be set first; exceptions from prepare or start go to
     * initDialogAndStartRecord, which passes them to dealException.
     */
    private boolean startRecording() throws IOException, IllegalStateException {
        recorder = new MediaRecorder();
        long t = System.currentTimeMillis();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置时实际的麦克风音频进行采样声音
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出是AMR格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码方式：AMR窄带格式
        recorder.setOutputFile(mFileName);// 设置输出文件的保存路径
        recorder.prepare();// 准备开始
        recorder.start();// 开始录音
        long t1 = System.currentTimeMillis() - t;
        // If prepare plus start took 1000 ms or more, the attempt is cancelled and the file
        // deleted; otherwise the amplitude thread starts.
        if (t1 < 1000) {
            thread = new ObtainDecibelThread();// 创建线程，根据音量更新录音图标
            thread.start();
            return true;
        } else {
            cancelRecord();
            return false;
        }
    }

    /**
     * Idempotent: both fields are nulled, so the dismiss listener and an explicit call can both
     * run.
     */
    private void stopRecording() {
        if (thread != null) {
            thread.exit();
            thread = null;
        }
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
                // it is logged, and finally still releases the recorder.
                recorder.stop();// 停止刻录
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                recorder.release();// 释放掉
                recorder = null;
            }
        }
    }

    private String mFileName = null;

    /**
     * 录音结束动作
     */
    public interface OnFinishedRecordListener {
        /**
         * id is the recording's guid, audioPath its .amr file, and aniTime its whole seconds (at
         * least 2).
         */
        void onFinishedRecord(String id, String audioPath, int aniTime);
    }

    /**
     * 获取音量的线程
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile so exit(), called on the main thread, is seen by the loop.
         */
        private volatile boolean running = true;

        void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);// 线程暂停100毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // While the cancel icon is shown, no volume updates are posted, so that icon is
                // not replaced.
                if (isCancelState) {
                    continue;
                }
                // A local copy is taken because stopRecording may null the field from the main
                // thread; a null recorder or a failed read after release ends the thread.
                MediaRecorder r = recorder;
                if (r == null || !running) {
                    break;
                }
                int x;
                try {
                    x = r.getMaxAmplitude();// 振幅
                } catch (RuntimeException e) {
                    break;
                }
                // Zero is skipped since log(0) is negative infinity. f is 10*log10(x): x=1000
                // gives 30, index 0; x=3000 gives 34, index 1; x=15000 gives 41, index 2.
                if (x != 0) {
                    int f = (int) (10 * Math.log(x) / Math.log(10));// 分贝
                    int index = f % 3;
                    if (index == 0) {
                        volumeHandler.sendEmptyMessage(0);// 发送信息
                    } else if (index == 1) {
                        volumeHandler.sendEmptyMessage(1);
                    } else if (index == 2) {
                        volumeHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    /**
     * When set, permission failures during recording go to this listener instead of the view's own
     * request.
     */
    public void setPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public interface OnPermissionListener {
        void onRequestPermission(String permission);
    }

}

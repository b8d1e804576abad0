/*
 * Shows a modal circular progress indicator that advances on its own until the dialog is closed.
 * showProgress shows the window and starts a java.util.Timer whose task posts an update message to
 * ProgressHandler every interval. The handler adds one to progress and pushes it to the
 * CircleProgress, and stops the timer once the value reaches 80. dismiss cancels the timer, jumps
 * the view to its maximum and closes the window half a second later; onStop clears progress and
 * delay so that the next showing starts from zero.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.view.CircleProgress;
import com.obdario.control.tools.AppLogs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度条弹框
 */
public class ProgressDialog extends Dialog {

    /**
     * The handler keeps counting while progress is below MAX_PROGRESS + 10, so the value stops at
     * 80, not 70: 79 becomes 80, and the next tick fails the check and cancels the timer.
     */
    public static final int MAX_PROGRESS = 70;

    /** 当前进度值 */
    private float progress;
    /** 进度条刷新间隔 */
    private long delay;

    /** 进度条View */
    private CircleProgress progressView;
    /** 进度描述View */
    private TextView descView;

    private TimerTask timerTask = null;
    private Timer timer;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the dialog, and that is where the view updates run.
     */
    private ProgressHandler handler = new ProgressHandler();

    Window window;

    public ProgressDialog(Context context) {
        super(context, R.style.loading_dialog);

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_dialog, null);

        initView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view) {
        progressView = view.findViewById(R.id.circleProgress);
        descView = view.findViewById(R.id.tv_desc);
    }

    /**
     * 隐藏弹窗，停止所有定时任务，显示完成进度
     */
    @Override
    public void dismiss() {
        cancelTimers();
        // Filling the bar to its maximum before closing lets the user see it complete, whatever
        // value the timer had reached.
        progressView.setValue(progressView.getMaxValue());
        // The real dismiss is delayed by 500 ms so the full bar stays visible, and any exception
        // it throws is ignored.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ProgressDialog.super.dismiss();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelTimers();
        // progress is reset here, so a later showProgress starts again from zero.
        progress = 0;
        delay = 0;
        AppLogs.log("Alex","progress_onStop");
    }

    /**
     * 启动或重启进度条定时任务
     * @param interval 进度条刷新间隔，大于0时才启动
     */
    private void startTimer(long interval){
        // The interval is stored even when it is zero or negative; in that case no timer starts
        // and the bar stays where it is.
        this.delay = interval;
        if(interval > 0) {
            // Cancelling first means a repeated call replaces the running timer instead of adding
            // a second one that would advance the bar twice as fast.
            cancelTimers();
            timer = new Timer("progress");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's own thread, so it only posts a message and the
                    // handler changes the view.
                    Message message = handler.obtainMessage();
                    message.what = ProgressHandler.WHAT_UPDATE;
                    handler.sendMessage(message);
                }
            };
            // The first tick fires at once, then one every interval ms; with an interval of 50 the
            // bar reaches 80 after 79 × 50 = 3950 ms.
            timer.schedule(timerTask, 0, interval);
        }
    }

    /**
     * 显示进度条弹框
     * @param delay 进度条刷新间隔，大于0时才开始刷新
     */
    public void showProgress(long delay){
        show();
        startTimer(delay);
    }

    /**
     * Only stores the value; a timer that is already running keeps its old interval.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public CircleProgress getProgressView() {
        return progressView;
    }

    public long getDelay() {
        return delay;
    }

    /**
     * 取消所有定时任务
     */
    private void cancelTimers(){
        // Both fields are nulled after cancelling, so calling this again, or before any timer
        // exists, does nothing.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private class ProgressHandler extends Handler {

        public static final int WHAT_UPDATE = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== WHAT_UPDATE){
                if(progress < MAX_PROGRESS+10){
                    ProgressDialog.this.progress += 1;
                    progressView.setValue(progress);
                }else {
                    cancelTimers();
                }
            }
        }
    }
}

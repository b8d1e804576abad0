/*
 * Animates a meteor shower on a transparent SurfaceView drawn above other windows, with all meteor
 * state held in a MeteorEngine that onMeasure builds. A draw thread loops update and draw. A slow
 * ticker thread posts message 2 every 400 ms, and countdown ticks post message 1; uiHandler turns
 * these into the engine's slow and fast ticks. The shared destroyed flag stops every loop.
 * startThreads() must run once after construction, surfaceCreated() replaces finished threads, and
 * surfaceDestroyed() waits for drawing to end before releasing the engine.
 */
package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CountDownHelper;

public class MeteorShowerSurface extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private final String TAG = "MeteorShowerSurface";

    // control variable for the surface
    private boolean destroyed = false;
    // drawing-related
    private SurfaceHolder holder;     // for our use in coordinating our interaction with the screen
    private Thread drawThread;        // the thread that actually draws the animation and makes things move
    private int surfaceWidth;         // Used to store the surface width.
    private int surfaceHeight;        // Used to store the surface height.

    private FastCallBack callBack;
    private MeteorEngine meteorEngine;  // Used to Store the Model object.

    private long startTime = 0;
    private long elapsedTime = 0;

    private Thread slowTickThread;
    private Thread fastTickThread;
    private CountDownHelper countDownTimer;

    private Context context;

    /**
     * Built during construction, so it handles messages on the thread that creates the view; what
     * 1 runs the fast tick, 2 the slow tick, and other values are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (meteorEngine != null) {
                        meteorEngine.onFastTick();
                    }
                    break;
                case 2:
                    if (meteorEngine != null) {
                        meteorEngine.onSlowTick();
                    }
                    break;
            }
        }


    };

    /**
     * Only raises the flag: the loops end after their current pass, and countdown ticks stop
     * posting.
     */
    public void stop() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The engine is built again only when the size changes, so meteor state carries over a
        // measure pass of the same size.
        if (meteorEngine == null || surfaceWidth != this.getMeasuredWidth() || surfaceHeight != this.getMeasuredHeight()) {
            surfaceWidth = this.getMeasuredWidth();
            surfaceHeight = this.getMeasuredHeight();
            meteorEngine = MeteorEngine.create(surfaceWidth, surfaceHeight);
            meteorEngine.init(context);
        }
    }

    // initialization
    private void initView(Context context) {

        this.context = context;

        startTime = System.currentTimeMillis();
        // Make the background clear
        this.setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = getHolder();
        holder.addCallback(this);
        //  create thread only; it's started in startThreads()
        drawThread = new Thread(new DrawLoop());
        slowTickThread = new Thread(new SlowTicker());

        // The countdown starts before any engine exists; its early ticks are dropped by the null
        // checks in uiHandler.
        startTimer();

        setOnTouchListener(this);
    }

    public MeteorShowerSurface(Context context) {
        super(context);
        initView(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Has no sleep, so the frame rate is bounded only by locking and posting the canvas; each pass
     * advances the engine, then redraws the whole frame under the holder lock.
     */
    class DrawLoop implements Runnable {

        @Override
        public void run() {
            while (!destroyed) {
                updateMeteors();
                synchronized (holder) {
                    Canvas c = holder.lockCanvas();
                    // A null canvas means the surface is unavailable; raising the flag here also
                    // ends the slow ticker.
                    if(c==null){
                        destroyed = true;
                        return;
                    }

                    // Wipes every pixel to transparent so only this frame's meteors show over the
                    // views behind.
                    c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                    meteorEngine.draw(c);

                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    private void updateMeteors() {
        if (meteorEngine != null) {
            meteorEngine.update();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The threads are first started by startThreads(); finished ones are replaced here.
        destroyed = false;
        // A thread still in NEW state is left for startThreads(); after surfaceDestroyed() ended
        // the draw loop, a fresh DrawLoop starts here.
        if (drawThread != null && drawThread.getState() == Thread.State.TERMINATED) {
            drawThread = new Thread(new DrawLoop());
            drawThread.start();
        }
        if (slowTickThread != null && slowTickThread.getState() == Thread.State.TERMINATED) {
            slowTickThread = new Thread(new SlowTicker());
            slowTickThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destroyed = true;
        // Wait for the draw thread to finish its frame before the engine is released.
        boolean retry = true;
        // join() is retried after an interrupt, so the engine is released only once the draw
        // thread has ended.
        while (retry && drawThread != null) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        uiHandler.removeCallbacksAndMessages(null); // 清空数据，防止泄漏。
        meteorEngine.release();
    }

    /**
     * Each tick posts message 1 while the surface is live; the first touch that hits a meteor
     * cancels the timer.
     */
    private void startTimer() {
        countDownTimer = new CountDownHelper(30 * 1000, 300);
        countDownTimer.setListener(new CountDownHelper.CountDownListener() {

            @Override
            public void onTick(long j) {
                if(!destroyed){
                    uiHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        countDownTimer.start();
    }

    /**
     * Every ACTION_DOWN on a meteor reports code 121 to the callback, but only the first also
     * cancels the countdown; returning true consumes all touches, misses included.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = (float) event.getX();
            float y = (float) event.getY();
            if (meteorEngine != null) {
                if (meteorEngine.findMeteorAt(x, y) != null) {
                    FastCallBack callBack = this.callBack;
                    if (callBack != null) {
                        callBack.onCallBack(121, null, null, null);
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }
        }
        return true;
    }

    public void setFastCallBack(FastCallBack callBack) {  // 需要设置外部回调callBack
        this.callBack = callBack;
    }

    class FastTicker implements Runnable {

        @Override
        public void run() {
            while (!destroyed) {
                try {
                    Thread.sleep(300); // Frame Time
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uiHandler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * An interrupted sleep is only logged, and message 2 is still posted.
     */
    class SlowTicker implements Runnable {

        @Override
        public void run() {
            while (!destroyed) {
                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uiHandler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Call once: starting the same Thread a second time throws IllegalThreadStateException.
     */
    public void startThreads() {
        if (drawThread != null) {
            this.drawThread.start();
        }
        if (slowTickThread != null) {
            this.slowTickThread.start();
        }
        if (fastTickThread != null) {
            this.fastTickThread.start();
        }

    }

    /**
     * meteorEngine is assigned only in onMeasure, so the view must be measured first.
     */
    public void startMeteorShower() {
        meteorEngine.startShower();
    }
}

package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.live.entity.LiveGift;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The gift layer over a call: combo gifts (addGiftToList) slide in as rows at the left for a while,
 * effect gifts (effectGifts / specialGiftList, played with playEffectGift / playSpecialGift) are shown
 * one after another in the middle, and text chat messages of the call show as a short bubble. Nothing
 * new starts while the screen is paused; the callback hears each effect gift's end (code 1).
 */
public class VideoChatGiftAnimView extends FrameLayout {
    private static final long ROW_MILLIS = 3000;
    private static final long EFFECT_MILLIS = 3000;
    private static final int MAX_ROWS = 2;

    public final List<LiveGift> effectGifts = new LinkedList<>();
    public final List<LiveGift> specialGiftList = new LinkedList<>();
    /** The video call view's name of the effect gift queue. */
    public final List<LiveGift> giftAnimQueue = effectGifts;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout rows;
    private final TextView effect;
    private final TextView bubble;
    private final Runnable hideBubble;
    private final List<LiveGift> pendingRows = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private FastCallBack callback;
    private UserInfo mUserInfo;
    private boolean mIsActivityPaused;
    private boolean effectPlaying;

    public VideoChatGiftAnimView(Context context) {
        this(context, null);
    }

    public VideoChatGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        effect = text(context, 20);
        addView(effect, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bubble = text(context, 14);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        hideBubble = () -> bubble.setVisibility(GONE);
    }

    private static TextView text(Context context, int size) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(size);
        t.setVisibility(GONE);
        return t;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setCallback(FastCallBack callback) {
        this.callback = callback;
    }

    public void setmUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /** While paused nothing new is played; on resume what waits is played. */
    public void setmIsActivityPaused(boolean paused) {
        this.mIsActivityPaused = paused;
        if (!paused) {
            showRows();
            playEffectGift();
            playSpecialGift();
        }
    }

    private static String line(LiveGift gift) {
        String num = gift.getGiftNum() == null || gift.getGiftNum().isEmpty() ? "1" : gift.getGiftNum();
        return nn(gift.getGiftSender()) + " 送给 " + nn(gift.getGiftReceiver()) + " " + nn(gift.getName()) + " x" + num;
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** A combo gift row. */
    public void addGiftToList(LiveGift gift) {
        if (gift == null) {
            return;
        }
        pendingRows.add(gift);
        showRows();
    }

    private void showRows() {
        while (!mIsActivityPaused && !pendingRows.isEmpty() && rows.getChildCount() < MAX_ROWS) {
            final TextView row = text(getContext(), 14);
            row.setText(line(pendingRows.remove(0)));
            row.setVisibility(VISIBLE);
            rows.addView(row);
            handler.postDelayed(() -> {
                rows.removeView(row);
                showRows();
            }, ROW_MILLIS);
        }
    }

    public void playEffectGift() {
        playNext(effectGifts);
    }

    public void playSpecialGift() {
        playNext(specialGiftList);
    }

    private void playNext(final List<LiveGift> queue) {
        if (mIsActivityPaused || effectPlaying || queue.isEmpty()) {
            return;
        }
        final LiveGift gift = queue.remove(0);
        effectPlaying = true;
        effect.setText(line(gift));
        effect.setVisibility(VISIBLE);
        handler.postDelayed(() -> {
            effect.setVisibility(GONE);
            effectPlaying = false;
            if (callback != null) {
                callback.onCallback(1, gift);
            }
            playEffectGift();
            playSpecialGift();
        }, EFFECT_MILLIS);
    }

    /** A text message of the call, shown for a moment. */
    public void showChatMessage(ChatMessage message) {
        if (message == null || message.getBody() == null) {
            return;
        }
        bubble.setText(message.getBody());
        bubble.setVisibility(VISIBLE);
        handler.removeCallbacks(hideBubble);
        handler.postDelayed(hideBubble, ROW_MILLIS);
    }


    // the video call view's names of the same things

    public void addMultiGift(LiveGift gift) {
        addGiftToList(gift);
    }

    public void playGiftAnim() {
        playEffectGift();
    }

    public void showMessage(ChatMessage message) {
        showChatMessage(message);
    }

    /** Puts the gift rows below the given height (the call info at the top). */
    public void setDanmakuTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) rows.getLayoutParams();
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.topMargin = topMargin;
        rows.setLayoutParams(lp);
    }

    /** Stops everything (the call screen closes). */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        effectGifts.clear();
        specialGiftList.clear();
        pendingRows.clear();
        rows.removeAllViews();
        effect.setVisibility(GONE);
        bubble.setVisibility(GONE);
        effectPlaying = false;
        callback = null;
        mFragmentManager = null;
    }
}

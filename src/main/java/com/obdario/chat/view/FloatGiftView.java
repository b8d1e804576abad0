/*
 * Shows a floating gift bubble on the chat screen that sends its gift on a tap. setBubbleGiftInfo
 * supplies the image and texts and plays an entrance animation once per BubbleGiftInfo, saving the
 * played flag in the user cache; setAlpha retries that animation for a bubble that was transparent
 * when set. A tap may first show a one-time confirm dialog, then asks the presenter to load the
 * gift; showGiftResult deducts the price from the local gold balance and starts
 * SendGiftIntentService, or opens the recharge dialog when the balance is too low. A long press
 * shows a second label until the finger lifts.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.entity.Gift;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ConvertUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetworkUtils;
import com.obdario.user.model.BubbleGiftBean;
import com.obdario.user.model.BubbleGiftInfo;

import java.util.ArrayList;

/**
 * 聊天页的礼物悬浮球
 * 首次展示时播放动画
 * <p>
 * @see #playShowAnimation(BubbleGiftInfo)
 * @see #startTipsAnimation()
 */
public class FloatGiftView extends CommonStateListenerView implements View.OnClickListener, ChatContracts.GiftView, View.OnTouchListener, View.OnLongClickListener {

    private static final String TAG = "FloatGiftView";
    private TextView tipsText;
    private TextView tipsText2;
    private ImageView giftImage;
    /**
     * Created on the thread that builds the view, normally the main thread for views; it schedules
     * hideTipsRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Only set through setPresenter; while it is null a tap sends nothing.
     */
    private ChatContracts.ChatActions presenter;
    private RelativeLayout bgLayout;

    /**
     * Recipient id recorded by showGiftResult when a send starts.
     */
    private String userId;
    private BubbleGiftInfo giftInfo;
    /** 提示语 的动画 */
    AnimatorSet tipsAnimator;
    /** 礼物背景 的动画 */
    AnimatorSet bgAnimator;

    public FloatGiftView(@NonNull Context context) {
        this(context, null);
    }

    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is built with this view and the result is not kept here; this class gets
        // its reference only through setPresenter.
        new VideoCallPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.view_float_gift, this);
        initViews();
    }

    @Override
    public void showGift(Gift gift) {

    }

    /**
     * Reads the bubble gift config cached as JSON under KEY_BUBBLE_GIFT; an empty string or a null
     * parse result falls back to a new default bean, so the result is not null. The cache is read
     * again on every call, so each tap and each tips animation sees the current values.
     */
    public BubbleGiftBean getBubbleGiftBean(){
        //读取缓存的气泡礼物配置
        String jsonString = CacheManager.getInstance().getString("KEY_BUBBLE_GIFT");
        BubbleGiftBean bubbleGiftBean = null;
        if(!StringUtils.isEmpty(jsonString)){
            bubbleGiftBean = new JsonParser().fromJson(jsonString, BubbleGiftBean.class);
        }
        if(bubbleGiftBean == null){
            bubbleGiftBean = new BubbleGiftBean();
        }
        return bubbleGiftBean;
    }


    @Override
    public void showError(ErrorItem errorItem) {

    }

    @Override
    public void setPresenter(ChatContracts.ChatActions presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        // Click, long click and touch listeners all sit on the background layout, so the whole
        // bubble is the touch target.
        bgLayout = findViewById(R.id.rel_bg);
        bgLayout.setOnClickListener(this);
        bgLayout.setOnLongClickListener(this);
        bgLayout.setOnTouchListener(this);
        tipsText = findViewById(R.id.tv_float_gift_tips);
        tipsText2 = findViewById(R.id.tv_float_gift_tips2);
        giftImage = findViewById(R.id.iv_gift);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_bg) {
            String show_bubble_gift_tips = PreferenceHelper.getInstance().getString("common_key_show_bubble_gift_tips");
            // The confirm dialog appears only when the local flag is not yet "1" and the cached
            // config's show_popup is "1"; otherwise the tap sends right away.
            if (!"1".equals(show_bubble_gift_tips) && "1".equals(getBubbleGiftBean().getShow_popup())) {
                SecondPopup secondPopup = new SecondPopup();
                secondPopup.setTitle("温馨提示");
                secondPopup.setTitle_sub("点击即可送出礼物，长按可以查看礼物价格，送个礼物聊表心意吧~");

                ArrayList<SecondPopup.ButtonBean> buttonBeanList = new ArrayList<>();
                SecondPopup.ButtonBean buttonBean1 = new SecondPopup.ButtonBean();
                buttonBean1.setText("我再想想");
                SecondPopup.ButtonBean buttonBean2 = new SecondPopup.ButtonBean();
                buttonBean2.setText("立即赠送");
                buttonBeanList.add(buttonBean1);
                buttonBeanList.add(buttonBean2);
                secondPopup.setButton(buttonBeanList);

                final RechargeExitDialog rechargeExitDialog = new RechargeExitDialog(getContext(), false);
                rechargeExitDialog.setPopup(secondPopup);
                rechargeExitDialog.setListener(new RechargeExitDialog.ItemClickListener() {
                    @Override
                    public void OnItemClick(View v, Object t) {
                        int id = v.getId();
                        // Cancel only closes the dialog; confirm closes it and then sends, so from
                        // the dialog a gift goes out only on confirm.
                        if (id == R.id.tv_cancel) {
                            rechargeExitDialog.dismiss();
                        } else if (id == com.xinmei.android.R.id.tv_ok) {
                            rechargeExitDialog.dismiss();
                            requestSendGift();
                        }
                    }
                });
                rechargeExitDialog.show();

                // Stored right after showing, whichever button is pressed later, so the dialog
                // appears at most once while the preference keeps this value.
                PreferenceHelper.getInstance().putString("common_key_show_bubble_gift_tips", "1");
            } else {
                requestSendGift();
            }
        }
    }

    private void requestSendGift() {
        // Repeated taps inside the ClickUtils fast-click window are dropped before any other
        // check.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (presenter != null && giftInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(true)) {
                ToastUtils.showToast("网络不可用");
                return;
            }
            // Asks the presenter for the gift by id; showGiftResult is this view's callback that
            // takes a loaded Gift on to sending.
            presenter.loadGift(giftInfo.getId(), "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both animators and the pending hide so nothing touches the views after detach,
        // then detaches the presenter.
        super.onDetachedFromWindow();
        cancelTipsAnimation();
        cancelBgAnimation();
        handler.removeCallbacks(hideTipsRunnable);
        if(presenter != null){
            presenter.detachView();
        }
    }

    /** 取消 提示语 的动画 */
    private void cancelTipsAnimation() {
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
        }
    }

    /** 取消 礼物背景 的动画 */
    private void cancelBgAnimation() {
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rel_bg) {
            tipsText2.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long press, so onClick does not also fire and send a gift
        // when the finger lifts.
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Hides the label that onLongClick showed once the finger lifts.
                tipsText2.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning false lets the view go on with its own click and long-click handling.
        return false;
    }

    /** 提示语显示几秒后自动隐藏 */
    Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsText != null) {
                tipsText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Any alpha change on this view retries the entrance animation; super runs first so getAlpha
     * inside playShowAnimation sees the new value. A bubble set while transparent thus animates
     * once it becomes visible, and the showAnimed flag stops repeats.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (giftInfo != null) {
            playShowAnimation(giftInfo);
        }
    }

    /** 设置 气泡礼物显示的内容*/
    public void setBubbleGiftInfo(BubbleGiftInfo bubbleGiftInfo) {
        this.giftInfo = bubbleGiftInfo;
        if (giftInfo != null) {
            setVisibility(View.VISIBLE);
            // The tips label stays hidden until playShowAnimation makes it visible for the
            // animation.
            tipsText.setVisibility(View.GONE);
            ImageLoader2.getInstance().loadImage(getContext(), StringUtils.nullToEmpty(bubbleGiftInfo.getImage()), giftImage, 0);
            tipsText.setText(StringUtils.nullToEmpty(bubbleGiftInfo.getText()));
            tipsText2.setText(StringUtils.nullToEmpty(bubbleGiftInfo.getTitle()));
            playShowAnimation(bubbleGiftInfo);
        } else {
            // A null info hides the whole bubble; giftInfo is then null, so taps send nothing and
            // setAlpha plays nothing.
            setVisibility(View.GONE);
        }
    }

    /** 播放 之前没显示过的 悬浮球 的动画效果 */
    private void playShowAnimation(BubbleGiftInfo bubbleGiftInfo) {
        if (tipsText == null) {
            return;
        }
        // Plays only once per info object and only while this view is not fully transparent; the
        // flag is set before saving so the stored copy records it.
        if (bubbleGiftInfo != null && !bubbleGiftInfo.isShowAnimed() && getAlpha() > 0) {
            tipsText.setVisibility(View.VISIBLE);
            startAnimations();
            bubbleGiftInfo.setShowAnimed(true);
            // Saving the info as JSON into the recipient's cached extension entity keeps the
            // played flag beyond this object; with no cached entity only the in-memory flag is
            // set.
            UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(StringUtils.nullToEmpty(bubbleGiftInfo.getUserid()));
            if (userCacheExtEntity != null) {
                userCacheExtEntity.setBubbleGiftJsonData(new JsonParser().toJson(bubbleGiftInfo));
                CacheManager.getInstance().saveUserCacheExt(StringUtils.nullToEmpty(bubbleGiftInfo.getUserid()), userCacheExtEntity);
            }
        }
    }

    private void startAnimations() {
        startTipsAnimation();
        startBgAnimation();
    }

    /** 设置 提示语 的动画 */
    private void startTipsAnimation() {
        // Measured size of the label, used to put the scale pivot at its bottom edge, 20dp in from
        // the right, so it grows out from there.
        int width = DensityUtil.getViewWidth(tipsText);

        int height = DensityUtil.getViewHeight(tipsText);

        tipsText.setPivotX(width - DensityUtil.dip2px(ApplicationBase.appContext, 20.0f));
        tipsText.setPivotY(height);

        ObjectAnimator invisibleAnimator = ObjectAnimator.ofFloat(tipsText, "alpha", 0f, 0f);
        invisibleAnimator.setDuration(600);
        ObjectAnimator scaleXShowAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0f, 1f);
        scaleXShowAnimator1.setDuration(1500);
        ObjectAnimator scaleYShowAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0f, 1f);
        scaleYShowAnimator1.setDuration(1500);
        ObjectAnimator visibleAnimator1 = ObjectAnimator.ofFloat(tipsText, "alpha", 0f, 1f);
        visibleAnimator1.setDuration(1500);
        ObjectAnimator minusScaleXAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 1f, 0.95f);
        minusScaleXAnimator1.setDuration(500);
        ObjectAnimator minusScaleYAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleY", 1f, 0.95f);
        minusScaleYAnimator1.setDuration(500);
        ObjectAnimator plusScaleXAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0.95f, 1f);
        plusScaleXAnimator1.setDuration(500);
        ObjectAnimator plusScaleYAnimator1 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0.95f, 1f);
        plusScaleYAnimator1.setDuration(500);
        ObjectAnimator minusScaleXAnimator2 = ObjectAnimator.ofFloat(tipsText, "scaleX", 1f, 0.97f);
        minusScaleXAnimator2.setDuration(500);
        ObjectAnimator minusScaleYAnimator2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 1f, 0.97f);
        minusScaleYAnimator2.setDuration(500);
        ObjectAnimator plusScaleXAnimator2 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0.97f, 1f);
        plusScaleXAnimator2.setDuration(500);
        ObjectAnimator plusScaleYAnimator2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0.97f, 1f);
        plusScaleYAnimator2.setDuration(500);

        // Any running sequence is cancelled before the field is replaced, so two sequences never
        // drive the label at once.
        cancelTipsAnimation();

        tipsAnimator = new AnimatorSet();
        // Timeline: 600ms at alpha 0, then 1500ms of scale 0 to 1 with fade in, then four 500ms
        // pulses to 0.95, back, to 0.97 and back, 4100ms in all.
        tipsAnimator.play(scaleXShowAnimator1).after(invisibleAnimator);
        tipsAnimator.play(scaleXShowAnimator1)
                .with(scaleYShowAnimator1)
                .with(visibleAnimator1);
        tipsAnimator.play(minusScaleXAnimator1).after(visibleAnimator1);
        tipsAnimator.play(minusScaleXAnimator1).with(minusScaleYAnimator1);
        tipsAnimator.play(plusScaleXAnimator1).after(minusScaleXAnimator1);
        tipsAnimator.play(plusScaleXAnimator1).with(plusScaleYAnimator1);
        tipsAnimator.play(minusScaleXAnimator2).after(plusScaleXAnimator1);
        tipsAnimator.play(minusScaleXAnimator2).with(minusScaleYAnimator2);
        tipsAnimator.play(plusScaleXAnimator2).after(minusScaleXAnimator2);
        tipsAnimator.play(plusScaleXAnimator2).with(plusScaleYAnimator2);
        tipsAnimator.start();

        // 显示多长时间后, 自动消失
        handler.removeCallbacks(hideTipsRunnable);
        // The hide delay is the configured tips_time in seconds, so "3" hides the label after
        // 3000ms, before the 4100ms animation has finished.
        long showTime = ConvertUtil.toLong(getBubbleGiftBean().getTips_time()) * 1000L;
        handler.postDelayed(hideTipsRunnable, showTime);
    }

    /** 设置 礼物背景 的动画 */
    private void startBgAnimation() {
        // Same 600ms hidden hold and 1500ms grow and fade in as the tips label, 2100ms in all,
        // applied to the whole background without pulses.
        ObjectAnimator invisibleAnimator = ObjectAnimator.ofFloat(bgLayout, "alpha", 0f, 0f);
        invisibleAnimator.setDuration(600);
        ObjectAnimator scaleXShowAnimator1 = ObjectAnimator.ofFloat(bgLayout, "scaleX", 0f, 1f);
        scaleXShowAnimator1.setDuration(1500);
        ObjectAnimator scaleYShowAnimator1 = ObjectAnimator.ofFloat(bgLayout, "scaleY", 0f, 1f);
        scaleYShowAnimator1.setDuration(1500);
        ObjectAnimator visibleAnimator1 = ObjectAnimator.ofFloat(bgLayout, "alpha", 0f, 1f);
        visibleAnimator1.setDuration(1500);

        cancelBgAnimation();

        bgAnimator = new AnimatorSet();
        bgAnimator.play(scaleXShowAnimator1).after(invisibleAnimator);
        bgAnimator.play(scaleXShowAnimator1)
                .with(scaleYShowAnimator1)
                .with(visibleAnimator1);
        bgAnimator.start();
    }

    @Override
    public void showGiftResult(Gift info) {
        // Only a NewChatActivity host with a non-empty recipient id can send; otherwise the result
        // is dropped.
        if (getContext() instanceof NewChatActivity) {
            if (info != null) {
                NewChatActivity activity = (NewChatActivity) getContext();
                if (!StringUtils.isEmpty(activity.getToUserId())) {
                    if (info != null) {
                        float g = CommonUtil.getGold();
                        // The balance must be strictly greater than the price: with 150 gold and
                        // price 100 it becomes 50.0 and is stored as the string "50.0"; with 100
                        // and 100 the recharge dialog opens instead.
                        if (g > ConvertUtil.toFloat(info.getPrice())) {
                            g = g - ConvertUtil.toFloat(info.getPrice());
                            // Both the common store and the current user info get the new value so
                            // the two stay in step.
                            CommonUtil.setGold(g + "");
                            ApplicationBase.getUserInfo().setGold(g + "");
                            userId = StringUtils.nullToEmpty(activity.getToUserId());
                            info.setIndexFrom(1);
                            // The service does the actual send, with quantity "1", an empty blog
                            // id and scene "0".
                            getContext().startService(new Intent(getContext(), SendGiftIntentService.class).putExtra("gift", info).putExtra("userId", activity.getToUserId()).putExtra("mBlog_id", "").putExtra("key_from_scene", "0").putExtra("gift_number", "1"));
                        } else {
                            activity.showRechargeDialog("");
                        }
                    }
                }
            }
        }
    }

    public String getUserid() {
        return userId;
    }

    public void setUserid(String userid) {
        this.userId = userid;
    }
}

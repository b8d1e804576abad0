/*
 * Displays the first-recharge offer: bindBag fills the buy-button text, three images and a
 * sub-button text rendered by a FaceGifHelper, while a repeating pulse animation runs on the buy
 * layout. Tapping the buy layout or any of the three images opens the payment-method dialog with
 * the bag's button, second popup and pay info, then asks the host to dismiss this view. Detaching
 * stops the animation loop and releases the helper.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.entity.NewerbagBean;

/**
 * 首冲弹窗视图
 */
public class NewerGiftPackView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "NewerGiftPack";

    private NewerGiftPackListener listener;

    private TextView purchaseText;// 马上购买

    private TextView otherMoneyText;// 其余金币

    private ImageView leftImage;// 左图

    private ImageView rightOneImage;// 右一图

    private ImageView rightTwoImage;// 右二图

    private RelativeLayout purchaseLayout;// 马上购买布局

    /**
     * Has no listener here; getCloseView exposes it so the host can handle closing.
     */
    private ImageView closeImage;//关闭

    /**
     * One set is reused for every cycle; its end listener restarts the pulse.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    private NewerbagBean bag;

    /**
     * Set on detach and checked by the end listener, so the pulse stops after the running cycle.
     */
    private boolean detached = false;

    private FaceGifHelper gifHelper;

    public View getCloseView() {
        return closeImage;
    }

    public NewerGiftPackView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_newer_giftpack, this);
        // The helper is started at construction and stopped and released only in
        // onDetachedFromWindow.
        gifHelper = new FaceGifHelper(getContext());
        gifHelper.setColorRes(com.obdario.R.color.common_c_999999);
        gifHelper.setUnderline(false);
        gifHelper.start();
        initViews();
    }

    private void initViews() {

        purchaseText = findViewById(com.obdario.R.id.tv_purchase);
        otherMoneyText = findViewById(com.obdario.R.id.tv_other_money);

        // A highlight color of 0 is transparent, so taps on clickable spans in this text show no
        // highlight background.
        otherMoneyText.setHighlightColor(0);

        leftImage = findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);

        rightOneImage = findViewById(com.obdario.R.id.iv_right_one);
        rightOneImage.setOnClickListener(this);

        rightTwoImage = findViewById(com.obdario.R.id.iv_right_two);
        rightTwoImage.setOnClickListener(this);

        purchaseLayout = findViewById(com.obdario.R.id.rel_purchase);
        purchaseLayout.setOnClickListener(this);

        closeImage = findViewById(com.obdario.R.id.close_iv);

        // The first cycle starts before the end listener is added; the listener is in place when
        // that cycle ends, so the pulse repeats.
        startPressAnimation();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!detached) {
                    startPressAnimation();
                }
            }
        });
    }

    private void startPressAnimation() {
        // One cycle: shrink to 0.94 in 80 ms, back to 1.0 in 120 ms, shrink to 0.95 in 120 ms,
        // back in 280 ms, then a 1.0 to 1.0 step of 280 ms that acts as a pause, 880 ms in total.
        ObjectAnimator zoomInX = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.0f, 0.94f);
        zoomInX.setDuration(80);

        ObjectAnimator zoomInY = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.0f, 0.94f);
        zoomInY.setDuration(80);

        ObjectAnimator zoomOutX = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 0.94f, 1.0f);
        zoomOutX.setDuration(120);

        ObjectAnimator zoomOutY = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 0.94f, 1.0f);
        zoomOutY.setDuration(120);

        ObjectAnimator zoomInXTwo = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.0f, 0.95f);
        zoomInXTwo.setDuration(120);

        ObjectAnimator zoomInYTwo = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.0f, 0.95f);
        zoomInYTwo.setDuration(120);

        ObjectAnimator zoomOutXTwo = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 0.95f, 1.0f);
        zoomOutXTwo.setDuration(280);

        ObjectAnimator zoomOutYTwo = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 0.95f, 1.0f);
        zoomOutYTwo.setDuration(280);

        ObjectAnimator zoomInXThree = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.0f, 1.0f);
        zoomInXThree.setDuration(280);

        ObjectAnimator zoomInYThree = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.0f, 1.0f);
        zoomInYThree.setDuration(280);

        // X and Y animators are paired with with(), and each pair is chained after the previous X
        // animator with after(), so the steps run in sequence.
        animatorSet.play(zoomInX).with(zoomInY);

        animatorSet.play(zoomOutX).after(zoomInX);
        animatorSet.play(zoomOutX).with(zoomOutY);

        animatorSet.play(zoomInXTwo).after(zoomOutX);
        animatorSet.play(zoomInXTwo).with(zoomInYTwo);

        animatorSet.play(zoomOutXTwo).after(zoomInXTwo);
        animatorSet.play(zoomOutXTwo).with(zoomOutYTwo);

        animatorSet.play(zoomInXThree).after(zoomOutXTwo);
        animatorSet.play(zoomInXThree).with(zoomInYThree);

        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obdario.R.id.rel_purchase:
            case R.id.iv_left:
            case com.obdario.R.id.iv_right_one:
            case com.obdario.R.id.iv_right_two:
                // Without a bag or popup info no dialog is shown, but the host is still told to
                // dismiss.
                if (bag != null && bag.getPopup_info() != null) {
                    NewerGiftPackPaytypeDialog dialog = new NewerGiftPackPaytypeDialog(v.getContext());
                    dialog.bindButton(bag.getPopup_info().getButton());
                    dialog.bindSecondPopup(bag.getSecond_popup());
                    dialog.bindPaymodInfo(bag.getPaymod_info());
                    dialog.show();
                }
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pulse from restarting; the cycle already running is not cancelled here.
        detached = true;
        if (gifHelper != null) {
            gifHelper.stop();
            gifHelper.release();
        }
    }

    public void setOnNewerGiftPackListener(NewerGiftPackListener listener) {
        this.listener = listener;
    }

    public void bindBag(NewerbagBean bag) {
        this.bag = bag;
        // Nothing is bound without popup info; a null button leaves the inflated purchase text.
        if (this.bag != null && this.bag.getPopup_info() != null) {
            if (this.bag.getPopup_info().getButton() != null) {
                purchaseText.setText(StringUtils.nullToEmpty(this.bag.getPopup_info().getButton().getText()));
            }
            ImageLoader2.getInstance().displayImage(getContext(), StringUtils.nullToEmpty(this.bag.getPopup_info().getImage_left()), leftImage);
            ImageLoader2.getInstance().displayImage(getContext(), StringUtils.nullToEmpty(this.bag.getPopup_info().getImage_right_1()), rightOneImage);
            ImageLoader2.getInstance().displayImage(getContext(), StringUtils.nullToEmpty(this.bag.getPopup_info().getImage_right_2()), rightTwoImage);
            // Rendered through the gif helper, using the color and underline settings given in the
            // constructor.
            gifHelper.bindText(null, otherMoneyText, StringUtils.nullToEmpty(this.bag.getPopup_info().getSub_button()), null, null, true);
        }
    }

    /**
     * onDismiss is called after any of the four handled clicks.
     */
    public interface NewerGiftPackListener{
        void onDismiss();
    }
}

/*
 * Shows a small loading dialog with a transparent background, made of an animated image and an
 * optional message. Everything is built in the constructor, which sizes the window to 131x97dp
 * centered vertically. The layout methods then switch between a compact 80x80dp image-only box and
 * a 131x99dp box with the default loading text. Every show method restarts the single Animation
 * right before show.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class CustomizecLoadingBgTransparentProgress extends Dialog {
    private Context context;
    private ImageView imageView;
    private TextView textView;
    private Animation animation;
    Window window;

    public CustomizecLoadingBgTransparentProgress(Context context) {
        super(context, R.style.common_loading_dialog_bg_transparent);
        // Cleared before content is set, so only the inflated layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog_bg_transparent, null);
        imageView = (ImageView) view.findViewById(R.id.wait_img);
        textView = (TextView) view.findViewById(R.id.wait_text);
        animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        // Attached once here; startAnimation reuses this same Animation for every show.
        imageView.setAnimation(animation);
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(DensityUtils.dpToPx(context, 131), DensityUtils.dpToPx(context, 97));
        // Replaced by the application context after the constructor's own sizing, so later layout
        // methods convert dp and load strings with it.
        this.context = AppContextHolder.appContext;
    }

    private void startAnimation() {
        if (animation != null) {
            // reset before start makes a repeated show begin the animation from the start instead
            // of continuing a finished run.
            animation.reset();
            animation.start();
        }
    }

    public void showMessage(String message) {
        // Visibility is left as is, so after setCompactLayout the message is set but stays hidden.
        textView.setText(message);
        startAnimation();
        show();
    }

    public void setCompactLayout() {
        // Hides the text so the box holds only the image, now centered in both directions.
        textView.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dpToPx(context, 80), DensityUtils.dpToPx(context, 80));
    }

    /** Prepares the default loading look (text and size). */
    public void initDialog() {
        setLoadingLayout();
    }

    public void showDialog() {
        showAnimated();
    }

    public void showAnimated() {
        startAnimation();
        show();
    }

    public void showMessageCancelable(String message, boolean cancelable) {
        setCancelable(cancelable);
        textView.setText(message);
        // Shows the text again in case setCompactLayout hid it.
        textView.setVisibility(View.VISIBLE);
        startAnimation();
        show();
    }

    public void showMessageWithIcon(String message, Drawable drawable) {
        textView.setText(message);
        //noinspection deprecation
        imageView.setBackgroundDrawable(drawable);
        startAnimation();
        show();
    }

    public void setLoadingLayout() {
        // Restores the text hidden by setCompactLayout and fills it with the common loading
        // string.
        textView.setVisibility(View.VISIBLE);
        textView.setText(context.getResources().getString(R.string.common_loading));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dpToPx(context, 131), DensityUtils.dpToPx(context, 99));
    }
}

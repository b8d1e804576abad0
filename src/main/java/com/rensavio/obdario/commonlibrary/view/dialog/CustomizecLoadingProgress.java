/*
 * Shows a small loading dialog in the common loading style, made of an animated image and an
 * optional message. The constructor inflates the layout, attaches the one Animation and sizes the
 * window to 131x97dp. setCompactLayout and setLoadingLayout then switch between an 80x80dp
 * image-only box and a 131x99dp box with the default loading text. Each show method calls
 * startAnimation first, so the animation restarts whenever the dialog appears.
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

public class CustomizecLoadingProgress extends Dialog {
    private Context context;
    private ImageView imageView;
    private TextView textView;
    private Animation animation;

    Window window;

    public CustomizecLoadingProgress(Context context) {
        super(context, R.style.common_loading_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog, null);
        this.imageView = (ImageView) view.findViewById(R.id.wait_img);
        this.textView = (TextView) view.findViewById(R.id.wait_text);
        this.animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        this.imageView.setAnimation(this.animation);
        // Cancelable by default; showMessageCancelable can change this, and its setting persists
        // for later shows.
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.window = getWindow();
        this.window.setGravity(Gravity.CENTER_VERTICAL);
        this.window.setLayout(DensityUtils.dpToPx(context, 131), DensityUtils.dpToPx(context, 97));
        // Swapped for the application context after sizing, so the layout methods below use it for
        // dp conversion and strings.
        this.context = AppContextHolder.appContext;
    }

    private void startAnimation() {
        if (this.animation != null) {
            // reset before start makes each show play the animation from its beginning.
            this.animation.reset();
            this.animation.start();
        }
    }

    public void showMessage(String message) {
        // Text visibility is untouched, so after setCompactLayout the message stays hidden.
        this.textView.setText(message);
        startAnimation();
        show();
    }

    public void setCompactLayout() {
        this.textView.setVisibility(View.GONE);
        this.window.setGravity(Gravity.CENTER);
        // Sizes here use the application context stored at the end of the constructor.
        this.window.setLayout(DensityUtils.dpToPx(this.context, 80), DensityUtils.dpToPx(this.context, 80));
    }

    public void showAnimated() {
        startAnimation();
        show();
    }

    public void showMessageCancelable(String message, boolean cancelable) {
        setCancelable(cancelable);
        this.textView.setText(message);
        // Makes the text visible again in case setCompactLayout hid it.
        this.textView.setVisibility(View.VISIBLE);
        startAnimation();
        show();
    }

    public void showMessageWithIcon(String message, Drawable drawable) {
        this.textView.setText(message);
        // The drawable is set as the image view's background, so it moves with the view animation.
        this.imageView.setBackgroundDrawable(drawable);
        startAnimation();
        show();
    }

    public void setLoadingLayout() {
        this.textView.setVisibility(View.VISIBLE);
        // Re-shows the text hidden by setCompactLayout and fills it with the common loading
        // string.
        this.textView.setText(this.context.getResources().getString(R.string.common_loading));
        this.window.setGravity(Gravity.CENTER);
        this.window.setLayout(DensityUtils.dpToPx(this.context, 131), DensityUtils.dpToPx(this.context, 99));
    }
}

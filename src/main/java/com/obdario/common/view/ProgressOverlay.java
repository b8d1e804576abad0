/*
 * Adds a spinner, centered and hidden, on top of an activity's content view and lets callers
 * toggle it with show and hide.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdario.R;

public class ProgressOverlay {
    private ProgressBar progressBar;

    public ProgressOverlay(Activity activity) {
        this.activity = activity;
        ViewGroup root = (ViewGroup)activity.findViewById(android.R.id.content);
        // The content view only supplies layout parameters for inflation; addContentView below
        // attaches the view. The layout's root must be a ProgressBar or this cast fails.
        this.progressBar = (ProgressBar) LayoutInflater.from(activity).inflate(com.obdario.R.layout.simple_progress_tip,root,false);
        this.progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this.progressBar,params);
    }
    public void hide() {
        this.progressBar.setVisibility(View.GONE);
    }

    private Activity activity;

    public void show() {
        this.progressBar.setVisibility(View.VISIBLE);
    }
}

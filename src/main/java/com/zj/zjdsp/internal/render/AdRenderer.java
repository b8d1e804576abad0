package com.zj.zjdsp.internal.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zj.zjdsp.internal.interaction.AdInteraction;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one DSP ad. No images or video are decoded here: the ad is a plain view with its title; a
 * tap reports the click and runs the ad's action.
 */
public abstract class AdRenderer {
    public final AdData ad;
    public WeakReference<Activity> activityRef;
    public Map<String, Object> extras = new HashMap<>();
    public View view;

    protected AdRenderer(AdData ad, WeakReference<Activity> activityRef) {
        this.ad = ad;
        this.activityRef = activityRef;
    }

    public void setExtras(Map<String, Object> extras) {
        if (extras != null) this.extras = extras;
    }

    public void setActivity(Activity activity) {
        if (activity != null) this.activityRef = new WeakReference<>(activity);
    }

    public View getView() {
        return view;
    }

    protected View placeholder(Context context) {
        TextView v = new TextView(context);
        v.setText(ad.title == null || ad.title.isEmpty() ? "AD" : ad.title);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x33, 0x55, 0x88));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click();
            }
        });
        return v;
    }

    /** Reports the click; the server may answer the URL to open instead of the ad's own. */
    protected void click() {
        onClicked();
        EventReporter.report(ad, "EVENT_CLICK", extras, new EventReporter.ReportCallback<String>() {
            @Override
            public void onResult(String url) {
                if (url != null && !url.isEmpty()) ad.action.url = url;
                AdInteraction.create(ad).execute(activityRef != null ? activityRef.get() : null);
            }
        });
    }

    protected abstract void onClicked();
}

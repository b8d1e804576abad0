package com.zj.zjdsp.internal.interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zj.zjdsp.internal.model.AdData;

/**
 * What a click on an ad does: open its URL (type 1); an app download (type 2) also opens the link
 * and tells the ad's view about the confirmation around it.
 */
public class AdInteraction {
    /** The ad view a download asks before it starts. */
    public interface ClickTracker {
        boolean isClickable();

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }

    public static class ViewAwareInteraction extends AdInteraction {
        public ClickTracker tracker;

        ViewAwareInteraction(AdData ad) {
            super(ad);
        }

        public void bindTracker(ClickTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void execute(Activity activity) {
            if (tracker != null && !tracker.isClickable()) return;
            if (tracker != null) tracker.onDownloadConfirmDialogShow();
            super.execute(activity);
            if (tracker != null) tracker.onDownloadConfirmDialogDismiss();
        }

        @Override
        public void release() {
            tracker = null;
            super.release();
        }
    }

    public AdData ad;

    AdInteraction(AdData ad) {
        this.ad = ad;
    }

    public static AdInteraction create(AdData ad) {
        return ad != null && ad.action.type == 2 ? new ViewAwareInteraction(ad) : new AdInteraction(ad);
    }

    public void execute(Activity activity) {
        if (activity == null || ad == null || TextUtils.isEmpty(ad.action.url)) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.action.url)));
        } catch (Exception ignored) {
        }
    }

    public void release() {
        ad = null;
    }
}

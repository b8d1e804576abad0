package com.obdario.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * An activity/ad popup: a web page (url, ad url, or the banner's act_url params when they form a
 * link) or, with an image url only, the picture. Touching outside closes it.
 */
public class LiveAdFragmentDialog extends DialogFragment {
    private String url;
    private String imageUrl;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdUrl(String adUrl) {
        this.url = adUrl;
    }

    public void setParams(String params) {
        this.url = params;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(url)) {
            WebView webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(getContext());
            image.setOnClickListener(v -> dismissAllowingStateLoss());
            ImageLoader2.getInstance().loadImage(getContext(), imageUrl, image);
            root.addView(image);
        }
        return root;
    }
}

package com.obdario.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * Tells that a medal could not be lit: the medal's image and name; a tap closes it.
 */
public class OneKeyLightMedalErrorDialog extends DialogFragment {
    public static final String TAG = "OneKeyLightMedalErrorDialog";

    private String image;
    private String name;

    public void setImage(String image) {
        this.image = image;
    }

    public void setMedalImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMedalName(String name) {
        this.name = name;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ImageView imageView = new ImageView(getContext());
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        root.addView(imageView, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(image)) {
            ImageLoader2.getInstance().loadImage(getContext(), image, imageView);
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText((name == null ? "" : name) + " 点亮失败");
        root.addView(text);
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }
}

package com.obdario.me.view.view.kt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.link.LinkOpener;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

/**
 * The reward tip of a profile item ("record a voice and get ..."): shows the tip's text; a tap
 * opens the tip's link. Hidden when there is no tip.
 */
public class UserbaseInfoRewardsView extends AppCompatTextView {

    private String url;

    public UserbaseInfoRewardsView(Context context) {
        this(context, null);
    }

    public UserbaseInfoRewardsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                LinkOpener.open(url, getContext());
            }
        });
    }

    public void setData(KXQUserInfoPerfectBean tips) {
        url = tips == null ? null : tips.getUrl();
        setText(tips == null ? "" : tips.getDesc());
        setVisibility(tips == null || TextUtils.isEmpty(tips.getDesc()) ? View.GONE : View.VISIBLE);
    }
}

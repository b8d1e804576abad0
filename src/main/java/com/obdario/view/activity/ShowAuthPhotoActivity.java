package com.obdario.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;

/** Shows the signed-in user's verified photo (their avatar, once the real-person check passed). */
public class ShowAuthPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtil.dip2px(this, 24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 2, pad, pad);
        TextView title = new TextView(this);
        title.setText("已通过真人认证");
        title.setTextSize(20);
        root.addView(title);
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.getScreenWidth(this) - pad * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = pad;
        root.addView(photo, lp);
        setContentView(root);
        UserInfo me = ApplicationBase.getCurrentUser();
        String url = me == null ? "" : StringUtils.isNotEmpty(me.getAvatar_large()) ? me.getAvatar_large() : me.getAvatar();
        if (StringUtils.isNotEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(StringUtils.toLoadableUrl(url), photo);
        }
    }
}

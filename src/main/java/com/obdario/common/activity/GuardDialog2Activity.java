package com.obdario.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdario.R;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.user.model.UserGuardInfo;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

/**
 * The guard relation as a dialog: the guarded user ("userinfo") and the guard ("guardInfo") side
 * by side with the tip text ("tips_message"); its one button closes it.
 */
public class GuardDialog2Activity extends Activity {

    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_dialog_layout);
        MsUserInfoBean user = (MsUserInfoBean) getIntent().getSerializableExtra("userinfo");
        UserGuardInfo guard = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");
        String tips = getIntent().getStringExtra("tips_message");

        ((TextView) findViewById(R.id.txt_gruard_name)).setText(user == null || user.getNickname() == null ? "" : user.getNickname());
        ((TextView) findViewById(R.id.txt_gurad_contact)).setText(tips == null ? "" : tips);
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), (ImageView) findViewById(R.id.img_guard_head), avatarOptions);
        }
        if (guard != null) {
            ImageLoader.getInstance().displayImage(guard.getAvatar(), (ImageView) findViewById(R.id.img_my_guard_head), avatarOptions);
        } else {
            findViewById(R.id.relative_my_guard).setVisibility(View.GONE);
        }
        TextView button = (TextView) findViewById(R.id.txt_gurad_btn_one);
        button.setText("我知道了");
        button.setOnClickListener(v -> finish());
        findViewById(R.id.layout_btn1).setOnClickListener(v -> finish());
        findViewById(R.id.layout_btn2).setVisibility(View.GONE);
        findViewById(R.id.txt_gurad_btn_two).setVisibility(View.GONE);
    }
}

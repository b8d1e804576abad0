/*
 * Shows a full-screen notice under a fixed title, with the text passed in the "erronContant" extra
 * as its body and the avatar cached for user "8000". onCreate first reads that extra. initViews
 * then finds the views, wires both button layouts to one click listener and calls bindData to fill
 * them. Tapping the second button closes the screen.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class UserAccountErrorDialog extends Activity {

    private ImageView headImage, myHeadImage;
    private LinearLayout button1Layout, button2Layout;
    private TextView nameText, contactText, button1Text, button2Text;

    String errorContent = "";

    /**
     * Overwrites the empty default; if the extra is absent, the content becomes null.
     */
    public void loadErrorContent() {
        Intent intent = getIntent();
        errorContent = intent.getStringExtra("erronContant");
    }

    /**
     * Must run after setContentView, and after loadErrorContent, because bindData reads
     * errorContent.
     */
    public void initViews() {
        nameText = (TextView) findViewById(R.id.txt_gruard_name);
        contactText = (TextView) findViewById(R.id.txt_gurad_contact);
        button1Text = (TextView) findViewById(R.id.txt_gurad_btn_two);
        button2Text = (TextView) findViewById(R.id.txt_gurad_btn_one);
        headImage = (ImageView) findViewById(R.id.img_guard_head);

       myHeadImage = (ImageView) findViewById(R.id.img_my_guard_head);
        button1Layout = (LinearLayout) findViewById(R.id.layout_btn1);
        button2Layout = (LinearLayout) findViewById(R.id.layout_btn2);
        // myGuardLayout is assigned here, before bindData hides it; calling bindData any earlier
        // would reach a null field.
        myGuardLayout = (RelativeLayout) findViewById(R.id.relative_my_guard);
        button1Layout.setOnClickListener(clickListener);
        button2Layout.setOnClickListener(clickListener);
        bindData();
    }

    /**
     * 功能描述：绑定数据
     */
    public void bindData() {
       // Hides the guard section and the first button, leaving the title, message, avatar and
       // second button on screen.
       myGuardLayout.setVisibility(View.GONE);
        nameText.setText("温馨提示");
        contactText.setText(errorContent);

        button1Layout.setVisibility(View.GONE);
        button1Text.setText("我知道了");

        // If the cache has no entry for this id, or its avatar is empty, headImage keeps whatever
        // the layout gives it.
        MsUserInfoBean mCurrentUser = new UserInfoCache().getUserInfo("8000");
        if (mCurrentUser != null && StringUtils.isNotEmpty(mCurrentUser.getAvatar()))
            ImageLoader.getInstance().displayImage(mCurrentUser.getAvatar(), headImage, displayOptions);
    }

    /**
     * Built when the object is created, so it is ready before onCreate. It shows the default
     * header while loading and on failure, caches in memory and on disc, and draws the image as a
     * circle.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are told apart by view id because both button layouts share this listener.
            switch (view.getId()) {
                case R.id.layout_btn1:
                    Intent intent = new Intent(UserAccountErrorDialog.this, GiftShopActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.layout_btn2:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.guard_dialog_layout);

        // The extra is read before initViews so that bindData can show it.
        loadErrorContent();
        initViews();
    }

    private RelativeLayout myGuardLayout;
    /**
     * 重设屏幕
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtils says to skip, the orientation request is dropped instead of being
        // passed on.
        if (com.rensavio.obdario.commonlibrary.utils.OrientationUtils
                .shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}

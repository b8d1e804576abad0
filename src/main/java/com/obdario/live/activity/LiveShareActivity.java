package com.obdario.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

/**
 * Shares a live room or a red packet win (extras "shareEntity", "share_roomid", "from"): the user
 * picks a platform and the share goes out through the system share sheet addressed to it.
 */
public class LiveShareActivity extends FragmentActivity {
    private static final String[] PLATFORMS = {"微信", "QQ", "微博", "朋友圈", "QQ空间"};
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo",
            "com.tencent.mm", "com.tencent.mobileqq"};

    /**
     * Shares the entity's title, text and link to a platform (1 WeChat, 2 QQ, 3 Weibo, 4 Moments,
     * 5 QZone). Returns the text shared, or "" when nothing could be shared.
     */
    public static String share(Context context, int platform, ShareEntity entity, Bitmap bitmap) {
        if (context == null || entity == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{entity.getTitle(), entity.getObj2(), entity.getObj1(), entity.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        if (text.length() == 0) {
            return "";
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(entity.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        }
        if (platform >= 1 && platform <= PACKAGES.length) {
            send.setPackage(PACKAGES[platform - 1]);
        }
        if (send.resolveActivity(context.getPackageManager()) == null) {
            // The platform's app is not installed: offer any app that shares text.
            send.setPackage(null);
        }
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return text.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ShareEntity entity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final int platform = i + 1;
            TextView item = new TextView(this);
            item.setText(PLATFORMS[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                if (TextUtils.isEmpty(share(this, platform, entity, null))) {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                }
                finish();
            });
            root.addView(item);
        }
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }
}

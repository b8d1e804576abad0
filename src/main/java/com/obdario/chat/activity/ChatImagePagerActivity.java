package com.obdario.chat.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;

import java.io.File;

/** One chat picture full screen (extras "friendId", "msgID"): its local file, else its server copy; a tap closes it. */
public class ChatImagePagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        String me = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        ChatMessage message = ChatMessageDao.getInstance(me).getMessageById(getIntent().getStringExtra("msgID"));
        if (message == null) {
            return;
        }
        String local = message.getLocalFileName();
        Object source = local != null && !local.isEmpty() && new File(local).exists() ? Uri.fromFile(new File(local))
                : NetApi.getImageUrl(message.getBody(), null);
        Glide.with(this).load(source).into(image);
    }
}

package com.obdario.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.message.MessageEventManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.dao.SettingsDao;
import com.obdario.model.entity.UserSet;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Message tone settings of the signed-in user: whether new messages ring (m_system_sound, 0 on)
 * and vibrate (m_shake, 1 on). Each change is stored at once and announced like on the settings
 * screen, which reloads the stored values when it comes back.
 */
public class SetMuteActivity extends BaseObdaRioActivity {

    private UserSet userSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSet = SettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
            userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("消息提示音");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setOnClickListener(v -> finish());
        root.addView(title);
        CheckBox sound = new CheckBox(this);
        sound.setText("声音");
        sound.setPadding(pad, pad, pad, pad);
        sound.setChecked(userSet.m_system_sound == 0);
        sound.setOnCheckedChangeListener((b, checked) -> {
            userSet.m_system_sound = checked ? 0 : 1;
            save();
        });
        root.addView(sound);
        CheckBox shake = new CheckBox(this);
        shake.setText("振动");
        shake.setPadding(pad, pad, pad, pad);
        shake.setChecked(userSet.m_shake == 1);
        shake.setOnCheckedChangeListener((b, checked) -> {
            userSet.m_shake = checked ? 1 : 0;
            save();
        });
        root.addView(shake);
        setContentView(root);
    }

    private void save() {
        SettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
        MessageEventManager.getInstance().onUserSetChanged(userSet);
        setResult(RESULT_OK);
    }
}

/*
 * Header banner that tells the user a call or notification setting is off and opens the matching
 * settings screen on tap. setType stores the type and picks the icon and text. Type "1" shows the
 * notification-off text; any other value, including null or empty, goes to showNotDisturbTip,
 * which words the text from the stored video and do-not-disturb switches. A tap is ignored when
 * CommonUtil.isFastClick reports a rapid repeat. Otherwise it routes by the stored type: "1" opens
 * system settings, and any other type opens the charge settings screen when show_charge_set is
 * "1", or the do-not-disturb screen if not.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.KXQChargeSettingActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SystemSettingsActivity;

/**
 * 免打扰提示
 */
public class AudioCallTipView extends RelativeLayout {
    private Context context;

    private View    contentView;

    private RelativeLayout notDisturbLayout;
    private TextView       openText;
    private ImageView nextImage;
    private TextView descText;
    private ImageView iconImage;

    /**
     * Taps made before setType follow the "4" route. The icon and text, however, stay as the
     * layout defines them until setType is called.
     */
    private String type = "4"; //默认值类型  免打扰

    public AudioCallTipView(@NonNull Context context) {
        this(context, null);
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so contentView is the view itself.
        contentView = View.inflate(context, R.layout.nearby_set_notdisturb_headview, this);

        notDisturbLayout = contentView.findViewById(R.id.rl_set_nodisturb);
        openText = contentView.findViewById(R.id.tv_open);
        nextImage = contentView.findViewById(R.id.iv_next);
        descText = contentView.findViewById(R.id.tv_desc);
        iconImage = contentView.findViewById(R.id.iv);
        notDisturbLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastClick()){
                return;
            }
            openSettings();
        });
    }

    private void openSettings() {
        if ("1".equals(type)){
            //消息通知权限
            Intent intent = new Intent(context, SystemSettingsActivity.class);
            // Type "1" always opens system settings, whatever the config value is.
            context.startActivity(intent);
        }else if ("4".equals(type)){
            //免打扰开启
            if (TextUtils.equals(ApplicationBase.getAppConfig().getShow_charge_set(), "1")) {
                Intent chargeIntent = new Intent(context,KXQChargeSettingActivity.class);
                context.startActivity(chargeIntent);
            }else{
                Intent intent = new Intent(context, SetNotDisturbActivity.class);
                context.startActivity(intent);
            }
        }else {
            //免打扰设置 默认
            if (TextUtils.equals(ApplicationBase.getAppConfig().getShow_charge_set(), "1")) {
                Intent intent = new Intent(context,KXQChargeSettingActivity.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, SetNotDisturbActivity.class);
                context.startActivity(intent);
            }
        }
    }


    /**
     * 设置免打扰tip状态  1 是消息通知弹窗权限  4 是免打扰设置弹窗
     */
    private void setContentView(String type){
        // The early return skips all updates if the description view was not found in the layout.
        if (this.descText == null){
            return;
        }
        if (StringUtils.isEmpty(type)){
            showNotDisturbTip();
        }else if ("1".equals(type)){
            this.iconImage.setImageResource(R.drawable.kxq_msg_tips);
            this.descText.setText("接收新消息通知已关闭，无法收到新消息通知");
        }else if ("4".equals(type)){
            showNotDisturbTip();
        }else {
            showNotDisturbTip();
        }
    }

    public void setType(String type) {
        this.type = type;
        setContentView(type);
    }

    private void showNotDisturbTip(){
        this.iconImage.setImageResource(R.drawable.kxq_xiaoxi_tishi_yinshiping);
        SettingEntity config = CommonUtil.getSettingEntity();
        // With both switches at "1", the text names voice and video. With only video_switch at
        // "1", it names video, and with only dndenable at "1", it names voice. For example, video
        // "1" and dndenable "0" give the video-only text. When neither switch is "1", descText
        // keeps whatever text it had before.
        if (TextUtils.equals(config.getVideo_switch(), "1")
                && TextUtils.equals(config.getDndenable(), "1")){
            this.descText.setText("接受语音/视频呼叫已关闭，将不会收到呼叫来电");
        }else if (TextUtils.equals(config.getVideo_switch(), "1")){
            this.descText.setText("接受视频呼叫已关闭，将不会收到呼叫来电");
        }else if (TextUtils.equals(config.getDndenable(), "1")){
            this.descText.setText("接受语音呼叫已关闭，将不会收到呼叫来电");
        }


    }

}

/*
 * Shows a user's honor card for one of two honor kinds, with avatar, level, value and name taken
 * from the passed UserInfo. The constructor inflates the layout and stores the kind and user, and
 * onCreate attaches that layout, looks up its child views and then fills them. The value of
 * honorType picks the background, badge image, labels, text color and which honor object of the
 * user is read. The close icon dismisses the dialog.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageUrlUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonorDialog extends BaseDialog {
    /**
     * Accepted values for honorType. bindData compares against these exact strings, and any other
     * value leaves background, labels and texts as the layout defines them.
     */
    public static final String TYPE_CHARM = "charm";
    public static final String TYPE_TUHAO = "tuhao";
    private View backgroundView;
    private RoundImageView topAvatar;
    private ImageView descBgImage;
    private TextView levelDescText;
    private TextView levelText;
    private TextView valueText;
    private TextView valueDescText;
    private TextView nameText;
    private ImageView closeButton;
    private View contentView;
    private UserInfo user;
    private String honorType;

    /**
     * Inflates the content here so onCreate can attach it. honorType must be non-null, because
     * bindData switches on it as a String and a null value would throw NullPointerException there.
     */
    public HonorDialog(@NonNull Context context,String honorType,@NonNull UserInfo user) {
        super(context, R.style.commonMyDialog2);
        // The window gets a transparent background so that only the inflated layout's own drawable
        // shows around the card.
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_honor, null);
        this.honorType = honorType;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from getMaxContentHeight() and the height wraps the content. bindViews
        // has to run before bindData, or bindData would dereference null view fields.
        super.setContentView(contentView,new ViewGroup.LayoutParams(getMaxContentHeight(),ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        bindData();
    }

    private void bindData(){
        // The loader check gets a null-safe copy of the avatar URL, but whichever loader is picked
        // receives the raw value, which may be null.
        if (ImageUrlUtils.useUniversalLoader(StringUtils.nullToEmpty(user.getAvatar()))) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), topAvatar);
        } else {
            ImageLoader2.getInstance().loadImage(context, user.getAvatar(), topAvatar);
        }
        switch (honorType) {
            case TYPE_TUHAO:
                backgroundView.setBackgroundResource(R.drawable.kxq_tuhao_dialog_bg);
                descBgImage.setImageResource(R.drawable.kxq_tuhao_desc_bg);
                levelDescText.setText("土豪等级");
                valueDescText.setText("土豪值");
                // With no honor data of this kind, only the background, badge image and two labels
                // change; the value, name and level keep the layout's text and color.
                if (user.getTuhao_honor() != null) {
                    valueText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_fd8900));
                    valueText.setText(StringUtils.nullToEmpty(user.getTuhao_honor().getValue()));
                    nameText.setText(StringUtils.nullToEmpty(user.getTuhao_honor().getName()));
                    levelText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_fd8900));
                    levelText.setText(StringUtils.nullToEmpty(user.getTuhao_honor().getLevel_text()));
                }
                break;
            case TYPE_CHARM:
                backgroundView.setBackgroundResource(R.drawable.kxq_meili_dialog_bg);
                descBgImage.setImageResource(R.drawable.kxq_meili_desc_bg);
                levelDescText.setText("魅力等级");
                valueDescText.setText("魅力值");
                if (user.getCharm_honor() != null) {
                    valueText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_f73c45));
                    valueText.setText(StringUtils.nullToEmpty(user.getCharm_honor().getValue()));
                    nameText.setText(StringUtils.nullToEmpty(user.getCharm_honor().getName()));
                    levelText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_f73c45));
                    levelText.setText(StringUtils.nullToEmpty(user.getCharm_honor().getLevel_text()));
                }
                break;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HonorDialog.this.dismiss();
            }
        });
    }

    private void bindViews(){
        // The ids come from different generated R classes, so dialog_honor must contain views with
        // every one of these ids.
        backgroundView = contentView.findViewById(com.xinmei.android.R.id.view_bg);
        topAvatar = contentView.findViewById(R.id.iv_top_avatar);
        descBgImage = contentView.findViewById(R.id.iv_desc_bg);
        levelDescText = contentView.findViewById(R.id.tv_meili_level_desc);
        levelText = contentView.findViewById(R.id.tv_meili_level);
        valueText = contentView.findViewById(R.id.tv_meili_value);
        valueDescText = contentView.findViewById(R.id.tv_meili_value_desc);
        nameText = contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        closeButton = contentView.findViewById(com.rensavio.im.R.id.iv_close);
    }
}

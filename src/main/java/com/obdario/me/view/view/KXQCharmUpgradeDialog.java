/*
 * A centered dialog announcing a charm level change. The constructor builds and attaches the
 * layout at once, so showUpgrade can be called right after construction. showUpgrade fills in the
 * level text, the description and the current user's avatar, and picks the level badge background
 * from the entity's type.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;

/**
 * 魅力升级
 */
public class KXQCharmUpgradeDialog extends BaseDialog {
    private ImageView avatarView;
    private TextView levelView;
    private TextView levelHintView;

    public KXQCharmUpgradeDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public KXQCharmUpgradeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // rootView is an inherited field; setContentView attaches it before the child lookups
        // below.
        rootView = LayoutInflater.from(context).inflate(R.layout.kxq_dialog_charm_upgrade, null);
        setContentView(rootView);
        avatarView = rootView.findViewById(R.id.avatar_iv);
        levelView = rootView.findViewById(R.id.level_tv);
        levelHintView = rootView.findViewById(R.id.level_hint_tv);
        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showUpgrade(XGTHMLAnimEntity data) {
        // A null entity leaves the dialog's texts unchanged.
        if (data == null) {
            return;
        }
        levelView.setText(data.getLevel());
        levelHintView.setText(data.getDescription());
        // The avatar comes from ApplicationBase.userInfo, not from the entity.
        ImageLoader2.getInstance().displayImage(context, ApplicationBase.userInfo.getAvatar(), avatarView);
        // Types 0 and 1 share one badge background and type 2 uses the other; any other type keeps
        // whatever background the view had before.
        if (data.getType() == 0) {
            levelView.setBackgroundResource(R.drawable.kxq_meili_desc_bg);
        } else if (1 == data.getType()) {
            levelView.setBackgroundResource(R.drawable.kxq_meili_desc_bg);
        } else if (2 == data.getType()) {
            levelView.setBackgroundResource(R.drawable.kxq_tuhao_desc_bg);
        }
    }
}

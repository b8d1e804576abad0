/*
 * Shows a centered dialog that describes one verification of a user. The constructor inflates the
 * layout and uses the authType string to pick the background, badge color and icon. bindData later
 * fills the title, time and description text from a KXQUserAuthDetailsBean. The close icon
 * dismisses the dialog. Because styling is fixed at construction, one dialog serves a single auth
 * type for its whole life, and bindData may be called before or after show.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.user.model.KXQUserAuthDetailsBean;

public class AuthDetailsDialog extends BaseDialog {

    /**
     * Set once through the constructor and read only by the switch in initViews.
     */
    private String authType;

    private LinearLayout itemLayout;
    private ImageView authIcon;
    private TextView titleView;
    private TextView timeView;
    private TextView dateView;


    public AuthDetailsDialog(Context context, String authType) {
        this(context, R.style.commonMyDialog2, authType);
    }

    public AuthDetailsDialog(@NonNull Context context, int themeResId, String authType) {
        super(context, themeResId);
        // Stored before initViews because the switch there reads it; reversing these two lines
        // would switch on null.
        this.authType = authType;
        initViews(context);
    }

    private void initViews(Context context) {
        if (window != null) {
            // A transparent window background lets the layout's own drawables form the dialog's
            // visible edges instead of the theme's frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        rootView = View.inflate(context, R.layout.kxq_dialog_auth_details, null);
        // Width comes from BaseDialog's getMaxContentHeight(), and height wraps the content.
        setContentView(rootView, new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));

        itemLayout = rootView.findViewById(R.id.item_layout);
        authIcon = rootView.findViewById(R.id.auth_iv);
        titleView = rootView.findViewById(R.id.auth_title_tv);
        timeView = rootView.findViewById(R.id.auth_time_tv);
        dateView = rootView.findViewById(R.id.auth_date_tv);
        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // authType must not be null, because switching on a null String throws
        // NullPointerException. A value that matches no case leaves the layout's default
        // backgrounds and icon. Each case sets three things: the item background, the background
        // behind dateView and the icon. For example, "car" picks the car drawables for all three.
        switch (authType) {
            case "avatar"://真实头像
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_shimingbeijing);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_avatar_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_shiming);
                break;
            case "car"://车辆
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_cheliangbeijing);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_car_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_cheliang);
                break;
            case "education"://学历
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_xuelibeijing);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_education_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_xueli);
                break;
            case "house"://房产
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_house);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_house_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_fangcan);
                break;
            case "income"://收入
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_shourubeijing);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_incaome_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_shouru);
                break;
            case "job"://职业
                itemLayout.setBackgroundResource(R.drawable.kxq_gerenzhuye_renzheng_zhiyebeijing);
                dateView.setBackgroundResource(R.drawable.kxq_shape_auth_job_bg);
                authIcon.setImageResource(R.drawable.kxq_gerenzhuye_renzheng_zhiye);
                break;
        }
    }

    public void bindData(KXQUserAuthDetailsBean kxqUserAuthDetailsBean) {
        // Text is set only when the bean and all three text views exist, so a null bean leaves the
        // layout's existing text in place.
        if (kxqUserAuthDetailsBean != null && titleView != null && timeView != null && dateView != null) {
            titleView.setText(kxqUserAuthDetailsBean.getTitle());
            // timeView receives getDateline(), while dateView on the next line receives getDesc().
            timeView.setText(kxqUserAuthDetailsBean.getDateline());
            dateView.setText(kxqUserAuthDetailsBean .getDesc());
        }
    }
}

/*
 * Provides a placeholder card that greets the signed-in user with their avatar and nickname. The
 * constructor inflates the layout into this frame and looks up both views, after which setData
 * fills them.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

public class MyVisitNoUser extends FrameLayout {

    private ImageView avatarView;
    private TextView  nameView;
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitor;

    public MyVisitNoUser(@NonNull Context context) {
        this(context, null);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.myvisitor_view_no_user, this);
        initViews();
    }

    private void initViews() {
        nameView = findViewById(R.id.tv_visitor_name);
        avatarView = findViewById(com.rensavio.im.R.id.iv_avatar);
    }

    /**
     * Stores the visitor bean but displays only the current user's avatar and nickname, so
     * ApplicationBase.getCurrentUser() must not return null here.
     */
    public void setData(GetVisitorListAsynacTaskNew.GetVisitorListBean visitor) {
        this.visitor = visitor;
        // The avatar is loaded only when its URL is non-empty, so an empty URL leaves the layout's
        // image. The 25 and the 120dp converted to pixels are passed to the loader as given.
        if (!StringUtils.isEmpty(ApplicationBase.getCurrentUser().getAvatar())) {
            ImageLoader2.getInstance().loadImageWithOptions(getContext(), ApplicationBase.getCurrentUser().getAvatar(), avatarView,25,DensityUtil.dip2px(ApplicationBase.appContext,120));
        }
        nameView.setText("Hi," + ApplicationBase.getCurrentUser().getNickname());
    }
}

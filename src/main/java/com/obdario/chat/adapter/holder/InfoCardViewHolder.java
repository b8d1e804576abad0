package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The personal info card of a chat partner: avatar, name, description, verification, city, basic tags and photos. Its views are laid out one under the other in the bubble's child layout. */
public class InfoCardViewHolder extends ChatViewHolder {
    public ImageView avatarView;
    public TextView nicknameText;
    public TextView userDescText;
    public TextView dateView;
    public TextView sysTipsText;
    public TextView cardActionView;
    public LinearLayout spouseMatchingLayout;
    public TextView spouseMatchingText;
    public LinearLayout verifyLayout;
    public TextView verifyTitle;
    public ImageView mobileVerifyIcon;
    public ImageView realVerifyIcon;
    public TextView verifiedTypeOneText;
    public TextView verifiedTypeTwoText;
    public TextView unverifiedTypeOneText;
    public TextView unverifiedTypeTwoText;
    public LinearLayout cityLayout;
    public TextView cityTitle;
    public TextView cityText;
    public LinearLayout basicLayout;
    public TextView basicTitle;
    public LinearLayout basicTagContainer;
    public LinearLayout photoLayout;
    public TextView photoTitle;
    public LinearLayout photoContainer;
    public TextView morePhotoView;
    public TextView emptyPhotoText;

    public InfoCardViewHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        avatarView = add(new ImageView(context));
        nicknameText = add(new TextView(context));
        userDescText = add(new TextView(context));
        dateView = add(new TextView(context));
        sysTipsText = add(new TextView(context));
        cardActionView = add(new TextView(context));
        spouseMatchingLayout = add(new LinearLayout(context));
        spouseMatchingText = add(new TextView(context));
        verifyLayout = add(new LinearLayout(context));
        verifyTitle = add(new TextView(context));
        mobileVerifyIcon = add(new ImageView(context));
        realVerifyIcon = add(new ImageView(context));
        verifiedTypeOneText = add(new TextView(context));
        verifiedTypeTwoText = add(new TextView(context));
        unverifiedTypeOneText = add(new TextView(context));
        unverifiedTypeTwoText = add(new TextView(context));
        cityLayout = add(new LinearLayout(context));
        cityTitle = add(new TextView(context));
        cityText = add(new TextView(context));
        basicLayout = add(new LinearLayout(context));
        basicTitle = add(new TextView(context));
        basicTagContainer = add(new LinearLayout(context));
        photoLayout = add(new LinearLayout(context));
        photoTitle = add(new TextView(context));
        photoContainer = add(new LinearLayout(context));
        morePhotoView = add(new TextView(context));
        emptyPhotoText = add(new TextView(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}

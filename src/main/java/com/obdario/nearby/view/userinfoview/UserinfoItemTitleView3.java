/*
 * Inflates a title-row layout into this FrameLayout and fills its text views, hiding each optional
 * part when it has nothing to show. All three constructors chain to the three-argument one, which
 * inflates first and then looks up the child views, so every setter depends on that order. setData
 * and setTitleAndValue both write the title and decide whether the value line appears. The reward
 * block and right icon are handed out through getters so callers can set their images and
 * visibility.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;

/**
 * 功能描述: 用户信息item
 */
public class UserinfoItemTitleView3 extends FrameLayout {
    private TextView  titleView; //分标题
    private TextView  unsetView; //未设置
    public  TextView  titleDescView; //分标题
    private TextView  titleValueView; //标题内容
    private RelativeLayout enterLayout;
    private TextView  rightView; // 右侧信息
    private LinearLayout rewardLayout;
    private TextView rewardTv;
    private ImageView rewardIv;
    private ImageView rightIv;


    /**
     * Returns the layout found in initViews, which is null only if the inflated layout lacks that
     * id; callers use it to show or hide the reward block.
     */
    public LinearLayout getRewardLayout() {
        return rewardLayout;
    }

    public ImageView getReward_Iv(){return rewardIv;}

    public ImageView getRightIv() {
        return rightIv;
    }

    public UserinfoItemTitleView3(Context context) {
        this(context,null);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children to this view, and initViews must run
        // afterwards because findViewById only searches views already attached.
        LayoutInflater.from(context).inflate(com.obdario.R.layout.userinfo_item_title_view3,this);
        initViews();
    }

    private void initViews() {
        // The title id comes from com.rensavio.im.R and the others from com.obdario.R, so
        // userinfo_item_title_view3 must contain ids from both.
        titleView = (TextView) findViewById(R.id.tv_title);
        titleDescView = (TextView) findViewById(com.obdario.R.id.tv_title_desc);
        // Clears whatever text the layout gives the description view, so it starts out blank.
        titleDescView.setText("");
        titleValueView = (TextView) findViewById(com.obdario.R.id.tv_title_value);
        rightView = (TextView) findViewById(com.obdario.R.id.tv_right);
        unsetView = (TextView) findViewById(com.obdario.R.id.tv_unset);
        enterLayout = (RelativeLayout) findViewById(com.obdario.R.id.rel_enter);
        rewardLayout = (LinearLayout) findViewById(com.obdario.R.id.reward_layout);
        rewardIv = (ImageView) findViewById(com.obdario.R.id.reward_iv);
        rewardTv = (TextView) findViewById(com.obdario.R.id.reward_tv);
        rightIv = (ImageView) findViewById(com.obdario.R.id.right_iv);
    }



    /**
     * Writes the title and empties and hides the value line, so a row reused after
     * setTitleAndValue no longer shows the old value.
     */
    public void setData(String title) {
        titleView.setText(com.obdario.common.util.StringUtils.nullToEmpty(title));
        titleValueView.setText("");
        titleValueView.setVisibility(View.GONE);
    }


    public void setRewardText(String text) {
       rewardTv.setText(text);
    }

    /**
     * Empty input hides the right text and clears it, while any other text is shown. For example,
     * "" gives GONE and "VIP" gives VISIBLE.
     */
    public void setRightText(String value) {
        if(StringUtils.isEmpty(value)){
            rightView.setText("");
            rightView.setVisibility(GONE);
        }else{
            rightView.setText(value);
            rightView.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows the enter area for true and removes it from the layout (GONE) for false.
     */
    public void setShowEnter(boolean isShow) {
        if(isShow) enterLayout.setVisibility(VISIBLE); else enterLayout.setVisibility(GONE);
    }

    /**
     * Same rule as setRightText, applied to the unset label.
     */
    public void setUnset(String value) {
        if(StringUtils.isEmpty(value)){
            unsetView.setText("");
            unsetView.setVisibility(GONE);
        }else{
            unsetView.setText(value);
            unsetView.setVisibility(VISIBLE);
        }

    }

    /**
     * TextUtils.isEmpty is true for both null and "". In that case the value line is hidden and
     * holds "0". A desc of "12", for example, is shown as visible text.
     */
    public void setTitleAndValue(String title,String desc) {
        titleView.setText(com.obdario.common.util.StringUtils.nullToEmpty(title));
        if(!TextUtils.isEmpty(desc)) {
            titleValueView.setText(com.obdario.common.util.StringUtils.nullToEmpty(desc));
            titleValueView.setVisibility(View.VISIBLE);
        }else{
            titleValueView.setText("0");
            titleValueView.setVisibility(View.GONE);
        }
    }

    /**
     * The item is stored as the value view's tag, so a listener shared by many rows can get the
     * pressed row's item with v.getTag().
     */
    public void setValueLongClickListener(OnLongClickListener onLongClickListener, Object item) {
        titleValueView.setTag(item);
        titleValueView.setOnLongClickListener(onLongClickListener);
    }


}

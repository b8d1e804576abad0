/*
 * Custom view for one tab that inflates common_tablayout_item into itself. It keeps references to
 * a visible title, a second title view, a red dot image and the root RelativeLayout.
 * RensaVioTabLayout creates one per tab, sets the text, adjusts spacing through the margin setters
 * and restyles the visible title when the selection changes. position and itemSelected are only
 * stored here and do not change how the view looks.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

/**
 * Tab item view
 */
public class CustomTabItemView extends FrameLayout {

    private int position;

    private boolean itemSelected = false;

    private CustomTabItem customTabItem;

    public TextView getTv_title() {
        return tvTitle;
    }


    public TextView getTv_title_invisble() {
        return tvTitleInvisible;
    }

    private TextView tvTitle;
    private TextView tvTitleInvisible;
    //下标红点
    private ImageView redPointView;
    private RelativeLayout layoutTitle;


    public CustomTabItemView(@NonNull Context contextt) {
        this(contextt, null);


    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item, this);
        // bindViews must run after inflation, because the findViewById lookups depend on the
        // inflated children.
        bindViews();
    }

    private void bindViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        redPointView = (ImageView) findViewById(R.id.iv_red_point);
        tvTitleInvisible = (TextView) findViewById(R.id.tv_title_invisble);
        layoutTitle = (RelativeLayout) findViewById(R.id.tabLayoutItemRootView);
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public CustomTabItem getCustomTabItem() {
        return customTabItem;
    }

    public ImageView getIv_red_point() {
        return redPointView;
    }

    public RelativeLayout getLayoutTitle() {
        return layoutTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setCustomTabItem(CustomTabItem customTabItem) {
        this.customTabItem = customTabItem;
    }

    /**
     * 设置标题顶部间距
     */
    public void setItemBottomMargin(int marginBottom) {
        // The value is applied as the top padding of both titles, keeping their other padding, and
        // as the red dot's top margin.
        if (tvTitle != null)
            tvTitle.setPadding(tvTitle.getPaddingLeft(), marginBottom, tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());

        if (tvTitleInvisible != null)
            tvTitleInvisible.setPadding(tvTitleInvisible.getPaddingLeft(), marginBottom, tvTitleInvisible.getPaddingRight(), tvTitleInvisible.getPaddingBottom());
        if (redPointView != null) {
            // The cast requires the red dot's parent to be a RelativeLayout. Calling
            // setLayoutParams again makes the changed margin take effect in the next layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            layoutParams.topMargin = marginBottom;
            redPointView.setLayoutParams(layoutParams);
        }


    }

    /**
     * 设置 marginRight
     */
    public void setItemRightMargin(int marginRight) {
        if (tvTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            // Only the visible title gets the right margin; the second title keeps its own.
            layoutParams.rightMargin = marginRight;

            tvTitle.setLayoutParams(layoutParams);
        }


    }


    public void setLayoutTitle(RelativeLayout layoutTitle) {
        // Only replaces the stored reference; the view hierarchy stays as it is.
        this.layoutTitle = layoutTitle;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean selected) {
        // Only records the flag. Text size, colour and weight are set by
        // RensaVioTabLayout.updateTabStyle.
        itemSelected = selected;

    }

    public void setTv_title_invisble(TextView tvTitleInvisible) {
        this.tvTitleInvisible = tvTitleInvisible;
    }


}

/*
 * Builds a reusable title bar by inflating a fixed layout into this frame and setting it up once
 * from XML attributes: the title text, whether the back arrow shows, a colour theme and a bottom
 * divider. The constructor reads the attributes before inflating. Then initViews looks up the
 * children and applies those settings. Callers customise the bar further through the getters,
 * which hand out the inflated child views themselves.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.R;

/**
 * 还可以在此进一步封装构建通用的需求。
 */
public class CommonTitleView extends FrameLayout {

    /**
     * Values for the titleBarTheme attribute; any other number leaves the bar exactly as inflated,
     * just as THEME_DEFAULT does.
     */
    public final static int THEME_DEFAULT = 1,
            THEME_WHITE = 2,
            THEME_GRAY = 3;
    private Context context;
    private String title;
    private boolean hiddenLeftArrow;
    private boolean showBottomLine;
    private int titleBarTheme = THEME_DEFAULT;

    private RelativeLayout relCommonTitleView;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivTitle;
    private ImageView ivLeft;
    private ImageView ivRight;
    private LinearLayout llTitle;
    private View bottomLine;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are copied into fields before inflation because initViews, called at the end,
        // applies them; the TypedArray is recycled right after reading and must not be used again.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView, defStyleAttr, 0);
        this.title = ta.getString(R.styleable.CommonTitleView_title);
        this.hiddenLeftArrow = ta.getBoolean(R.styleable.CommonTitleView_hiddenLeftArrow, false);
        this.showBottomLine = ta.getBoolean(R.styleable.CommonTitleView_bottomLine, false);
        this.titleBarTheme = ta.getInteger(R.styleable.CommonTitleView_titleBarTheme, THEME_DEFAULT);
        ta.recycle();

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_titlebar_title_view, this);

        initViews();
    }

    private void initViews() {
        relCommonTitleView = findViewById(R.id.rel_commontitleView);
        llTitle = findViewById(R.id.ll_title);
        tvLeft = findViewById(R.id.tv_left);
        ivTitle = findViewById(R.id.iv_title);
        tvTitle = findViewById(R.id.tv_title);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        tvRight = findViewById(R.id.tv_right);
        bottomLine = findViewById(R.id.bottomLine);

        // With no title attribute, or an empty one, the title view keeps whatever text and
        // visibility the layout gives it.
        if (StringUtils.isNotEmpty(this.title)) {
            tvTitle.setText(this.title);
            tvTitle.setVisibility(VISIBLE);
        }

        if (hiddenLeftArrow) {
            ivLeft.setVisibility(GONE);
        } else {
            ivLeft.setVisibility(VISIBLE);
        }

        switch (titleBarTheme) {
            // White theme turns all three texts white, swaps in the white back-arrow drawable and
            // makes the bar background transparent.
            case THEME_WHITE:
                tvTitle.setTextColor(0xFFFFFFFF);   // 白色
                tvLeft.setTextColor(0xFFFFFFFF);
                tvRight.setTextColor(0xFFFFFFFF);
                ivLeft.setImageResource(R.drawable.common_selector_return_icon_white);
                relCommonTitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                break;
            case THEME_DEFAULT:
                break;
            // Gray theme changes only the bar background, leaving text colours and the arrow as
            // inflated.
            case THEME_GRAY:
                relCommonTitleView.setBackgroundColor(Color.parseColor("#F2F3F5"));   //灰色底
                break;
        }

        // The divider is hidden unless the bottomLine attribute is true, since the attribute
        // defaults to false.
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

        // Default back action closes the host only when the arrow's own context is an Activity;
        // with any other context the tap does nothing. Callers can replace this listener through
        // getIv_left.
        getIv_left().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getIv_left().getContext() && getIv_left().getContext() instanceof Activity) {
                    Activity activity = (Activity) getIv_left().getContext();
                    activity.finish();
                }
            }
        });
    }

    public ImageView getIv_left() {
        return ivLeft;
    }

    public ImageView getIv_right() {
        return ivRight;
    }

    public ImageView getIv_title() {
        return ivTitle;
    }

    public LinearLayout getLl_title() {
        return llTitle;
    }

    public RelativeLayout getRel_commontitleView() {
        return relCommonTitleView;
    }

    public TextView getTv_left() {
        return tvLeft;
    }

    public TextView getTv_right() {
        return tvRight;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    /**
     * Replaces only the reference that the getter returns; the inflated layout and its view
     * hierarchy stay unchanged.
     */
    public void setIv_title(ImageView ivTitle) {
        this.ivTitle = ivTitle;
    }

    public void setLl_title(LinearLayout llTitle) {
        this.llTitle = llTitle;
    }
}

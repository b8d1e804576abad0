package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.model.entity.MainMenuInfo2;

/**
 * A tab of the main screen's bottom bar: the menu entry's title, a red dot and a count badge.
 */
public class TabView extends FrameLayout {
    private final TextView title;
    private final View redPoint;
    private final TextView newCount;
    private MainMenuInfo2 mInfo;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(12);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        LayoutParams dotLp = new LayoutParams((int) (8 * d), (int) (8 * d), Gravity.TOP | Gravity.END);
        dotLp.setMargins(0, (int) (4 * d), (int) (16 * d), 0);
        addView(redPoint, dotLp);

        newCount = new TextView(context);
        newCount.setTextSize(10);
        newCount.setTextColor(Color.WHITE);
        newCount.setGravity(Gravity.CENTER);
        newCount.setPadding((int) (4 * d), 0, (int) (4 * d), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(8 * d);
        badge.setColor(Color.RED);
        newCount.setBackground(badge);
        newCount.setVisibility(GONE);
        LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * d), Gravity.TOP | Gravity.END);
        countLp.setMargins(0, (int) (2 * d), (int) (8 * d), 0);
        addView(newCount, countLp);
    }

    /** The menu entry this tab stands for. */
    public void setData(MainMenuInfo2 info) {
        mInfo = info;
        // the title the server's config gives the tab, else the one its name stands for
        title.setText(info != null && !android.text.TextUtils.isEmpty(info.getTitle()) ? info.getTitle()
                : label(info == null ? null : info.getName()));
    }

    public MainMenuInfo2 getmInfo() {
        return mInfo;
    }

    public View getIv_red_point() {
        return redPoint;
    }

    public TextView getTv_new_count() {
        return newCount;
    }

    /** Shows count (99+ above 99) when show is true and count is positive; else hides the badge. */
    public void showCount(boolean show, int count) {
        if (show && count > 0) {
            newCount.setText(count > 99 ? "99+" : String.valueOf(count));
            newCount.setVisibility(VISIBLE);
            redPoint.setVisibility(GONE);
        } else {
            newCount.setVisibility(GONE);
        }
    }

    public void showRedDot(boolean show) {
        redPoint.setVisibility(show && newCount.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    public void showRedDot(Boolean show) {
        showRedDot(show != null && show);
    }

    /** Marks this tab as the selected one (bold title) and shows its page in the screen's TabHost. */
    public void onSelected() {
        setSelected(true);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        if (mInfo != null && getContext() instanceof android.app.TabActivity) {
            android.widget.TabHost host = ((android.app.TabActivity) getContext()).getTabHost();
            // pages are tagged by the entry's name; the card form of "yinyuan" by "yinyuan_card"
            host.setCurrentTabByTag(mInfo.getName());
            host.setCurrentTabByTag(mInfo.getName() + "_card");
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        title.setTextColor(selected ? 0xFF222222 : 0xFF999999);
    }

    private static String label(String name) {
        if (name == null) return "";
        switch (name) {
            case "yinyuan": return "缘分";
            case "ranks": return "排行";
            case "svideo":
            case "blog": return "动态";
            case "message": return "消息";
            case "find": return "发现";
            case "extension": return "推广";
            case "me":
            case "my": return "我的";
            default: return name;
        }
    }
}

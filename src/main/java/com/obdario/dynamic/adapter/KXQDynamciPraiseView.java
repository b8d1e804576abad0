package com.obdario.dynamic.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a dynamic's like list: avatar, name, like time and a follow button. The owner fills
 * the children through the getters.
 */
public class KXQDynamciPraiseView extends LinearLayout {

    private final LinearLayout view_root;
    private final ImageView iv_avatar;
    private final TextView tv_nickanme;
    private final TextView tv_appraise_time;
    private final TextView tv_focus;

    public KXQDynamciPraiseView(Context context) {
        this(context, null);
    }

    public KXQDynamciPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view_root = new LinearLayout(context);
        view_root.setOrientation(HORIZONTAL);
        iv_avatar = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tv_nickanme = new TextView(context);
        tv_appraise_time = new TextView(context);
        texts.addView(tv_nickanme);
        texts.addView(tv_appraise_time);
        tv_focus = new TextView(context);
        view_root.addView(iv_avatar);
        view_root.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        view_root.addView(tv_focus);
        addView(view_root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getView_root() {
        return view_root;
    }

    public ImageView getIv_avatar() {
        return iv_avatar;
    }

    public TextView getTv_nickanme() {
        return tv_nickanme;
    }

    public TextView getTv_appraise_time() {
        return tv_appraise_time;
    }

    public TextView getTv_focus() {
        return tv_focus;
    }
}

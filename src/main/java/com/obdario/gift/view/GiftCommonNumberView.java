/*
 * Shows a set of preset gift quantities (1, 10, 30, 66, 188) plus an "other" entry, and keeps
 * exactly one of them highlighted. Each preset carries its quantity as a String tag. A user click
 * goes from onClick into selectNumber, which may be vetoed by the ClickHandler, then clears all
 * highlights, marks the clicked view and reports the quantity. setNumber drives the same
 * highlighting from code without notifying the handler, and shows any non-preset quantity as the
 * text of the "other" entry. Clicks on the "other" entry go straight to the handler without
 * changing the highlight.
 */
package com.obdario.gift.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.giftrule.listener.ClickHandler;

public class GiftCommonNumberView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private View rootView;

    private TextView tvNumber1;
    private TextView tvNumber10;
    private TextView tvNumber30;
    private TextView tvNumber66;
    private TextView tvNumber188;
    private TextView tvNumberOther;
    private View llNumberOther;

    /**
     * May stay null; every use below checks for null first, so the view works without a handler
     * and simply reports nothing.
     */
    private ClickHandler callback;
    /**
     * Loaded once here and reused whenever the "other" entry has to get its trailing icon back.
     */
    private Drawable moreDrawable;

    public GiftCommonNumberView(Context context) {
        this(context, null);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Because this view is passed as the root, the layout's children are attached to this view
        // and this view itself is returned, so rootView and this are the same object.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_gift_common_number_view, this);
        tvNumber1 = rootView.findViewById(R.id.tv_number_1);
        // selectNumber reads this tag back on a user click to learn which quantity was picked, so
        // each tag must match its preset.
        tvNumber1.setTag("1");
        tvNumber10 = rootView.findViewById(R.id.tv_number_10);
        tvNumber10.setTag("10");
        tvNumber30 = rootView.findViewById(R.id.tv_number_30);
        tvNumber30.setTag("30");
        tvNumber66 = rootView.findViewById(R.id.tv_number_66);
        tvNumber66.setTag("66");
        tvNumber188 = rootView.findViewById(R.id.tv_number_188);
        tvNumber188.setTag("188");
        tvNumberOther = rootView.findViewById(R.id.tv_number_other);
        // The container, not the text, receives clicks for the "other" entry; tvNumberOther only
        // displays "更多" or a custom quantity, and neither has a tag.
        llNumberOther = rootView.findViewById(R.id.ll_number_other);

        tvNumber1.setOnClickListener(this);
        tvNumber10.setOnClickListener(this);
        tvNumber30.setOnClickListener(this);
        tvNumber66.setOnClickListener(this);
        tvNumber188.setOnClickListener(this);
        llNumberOther.setOnClickListener(this);

        moreDrawable = getResources().getDrawable(R.drawable.gift_choice_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number_1:
            case R.id.tv_number_10:
            case R.id.tv_number_30:
            case R.id.tv_number_66:
            case R.id.tv_number_188:
                selectNumber(v, true);
                break;
            case R.id.ll_number_other:
                if (callback != null)
                    callback.onOtherClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * 调整状态
     *
     * @param v        点击view
     * @param fromUser 是否点击调整
     */
    private void selectNumber(View v, boolean fromUser) {
        // Keeps "1" unless this is a user click on a view whose tag is a String; the value only
        // reaches the handler on the user-click path.
        String number = "1";
        if (fromUser && v.getTag() instanceof String) {
            number = (String) v.getTag();
            // A true result from interceptorClick cancels the selection: the highlight stays as it
            // was and onNumberClick is not called.
            if ((callback != null && callback.interceptorClick(number))) {
                return;
            }
        }
        // Clearing all six backgrounds before marking v ensures only one option looks selected at
        // a time.
        tvNumber1.setBackgroundResource(0);
        tvNumber10.setBackgroundResource(0);
        tvNumber30.setBackgroundResource(0);
        tvNumber66.setBackgroundResource(0);
        tvNumber188.setBackgroundResource(0);
        llNumberOther.setBackgroundResource(0);
        v.setBackgroundResource(R.drawable.bg_gift_common_number_selected);
        // When the "other" entry still shows a custom quantity from setNumber, choosing a preset
        // restores its "更多" label and icon. Bounds must be set because setCompoundDrawables draws
        // with the drawable's own bounds, and without them the icon would not appear at its size.
        if (v.getId() != R.id.ll_number_other && !"更多".equals(tvNumberOther.getText().toString())) {
            // 点击的不是“更多”，需要重置“其他”栏文案
            tvNumberOther.setText("更多");
            moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
            tvNumberOther.setCompoundDrawables(null, null, moreDrawable, null);
        }

        // setNumber passes false, so changes made from code never call back into the handler; only
        // real clicks are reported.
        if (fromUser) {
            switch (v.getId()) {
                case R.id.tv_number_1:
                case R.id.tv_number_10:
                case R.id.tv_number_30:
                case R.id.tv_number_66:
                case R.id.tv_number_188:
                    if (callback != null)
                        callback.onNumberClick(number);
                    break;
                case R.id.ll_number_other:
                    if (callback != null)
                        callback.onOtherClick(v);
                    break;
                default:
                    break;
            }
        }
    }

    public void setGiftNumberCallBack(ClickHandler callBack) {
        this.callback = callBack;
    }

    /**
     * Null is ignored. For example, "30" highlights tvNumber30, while "99" goes to default, which
     * highlights the "other" container, then replaces its text with "99". The text is set after
     * selectNumber, which skips the reset for the "other" container, so the custom text is what
     * remains.
     */
    public void setNumber(String number) {
        if (number == null) {
            return;
        }
        switch (number) {
            case "1":
                selectNumber(tvNumber1, false);
                break;
            case "10":
                selectNumber(tvNumber10, false);
                break;
            case "30":
                selectNumber(tvNumber30, false);
                break;
            case "66":
                selectNumber(tvNumber66, false);
                break;
            case "188":
                selectNumber(tvNumber188, false);
                break;
            default:
                selectNumber(llNumberOther, false);
                tvNumberOther.setText(number);
                // Drops the trailing icon so only the custom quantity shows; the next preset
                // selection brings it back through selectNumber.
                tvNumberOther.setCompoundDrawables(null, null, null, null);
                break;
        }
    }
}

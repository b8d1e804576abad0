package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.user.model.UserInfo;

/**
 * One titled row of a profile ("title  value  >"). setContent shows a value, setHint a grey
 * placeholder when the value is empty. Editable rows are clickable and show the arrow unless
 * setShowArrow(false) hid it. The user the row belongs to is given by the caller but not read.
 */
public class NamedTab {

    private final LinearLayout view;
    private final TextView titleText;
    private final TextView contentText;
    private final ImageView arrowView;
    private boolean showArrow = true;
    private boolean editable = true;

    public NamedTab(Context context, UserInfo userInfo) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        contentText = new TextView(context);
        contentText.setGravity(Gravity.END);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.edit_introduce_arrow_icon);
        view.addView(titleText);
        view.addView(contentText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        view.addView(arrowView);
    }

    public View getView() {
        return view;
    }


    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(editable && showArrow ? View.VISIBLE : View.GONE);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        view.setClickable(editable);
        arrowView.setVisibility(editable && showArrow ? View.VISIBLE : View.GONE);
    }

    public void setContent(String title, String content) {
        titleText.setText(title);
        contentText.setTextColor(0xFF333333);
        contentText.setText(content == null ? "" : content);
    }

    public void setHint(String title, String hint) {
        titleText.setText(title);
        contentText.setTextColor(0xFF999999);
        contentText.setText(hint);
    }
}

package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sort panel of the intimacy list: "by intimacy" (sort type 1) or "by recent contact" (2). A
 * choice is reported with OnIntimacySortTypeClick and closes the panel; a tap outside the
 * choices only closes it (OnIntimacyPanelClick).
 */
public class IntimacySortTypeView extends LinearLayout {
    public interface OnIntimacySortTypeClickListener {
        void OnIntimacyPanelClick();

        void OnIntimacySortTypeClick();
    }

    private OnIntimacySortTypeClickListener listener;
    private int sortType = 1;

    public IntimacySortTypeView(Context context) {
        this(context, null);
    }

    public IntimacySortTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addChoice("按亲密度", 1);
        addChoice("按最近联系", 2);
        setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.OnIntimacyPanelClick();
            }
        });
    }

    private void addChoice(String label, int type) {
        TextView choice = new TextView(getContext());
        choice.setText(label);
        choice.setOnClickListener(v -> {
            sortType = type;
            setVisibility(View.GONE);
            if (listener != null) {
                listener.OnIntimacySortTypeClick();
            }
        });
        addView(choice);
    }

    public int getSortType() {
        return sortType;
    }

    public void setOnIntimacySortTypeClickListener(OnIntimacySortTypeClickListener listener) {
        this.listener = listener;
    }
}

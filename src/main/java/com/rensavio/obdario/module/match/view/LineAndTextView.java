/*
 * Compound widget that inflates a text label between two line images and configures them once from
 * XML attributes: label text, label color and whether the lines are hidden. The constructors chain
 * down to the three-argument one, which calls init after the superclass is built. After that the
 * class only exposes the label view.
 */
package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.module.match.R;

public class LineAndTextView extends RelativeLayout {
    private ImageView lineTop, lineBottom;
    private TextView textView;
    private String text;
    private int textColor = Color.parseColor("#7fffffff");
    private boolean hidden;

    public LineAndTextView(Context context) {
        this(context, null);
    }


    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineAndTextView, defStyleAttr, 0);

        text = ta.getString(R.styleable.LineAndTextView_LineText);
        hidden = ta.getBoolean(R.styleable.LineAndTextView_LineHidden, false);
        textColor = ta.getColor(R.styleable.LineAndTextView_LineTextColor, Color.parseColor("#7fffffff"));
        // Recycling must come after the last read; the attribute values are already copied into
        // fields by then.
        ta.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.match_view_line_text, this, true);
        textView = (TextView) view.findViewById(R.id.textContent);
        lineTop = (ImageView) view.findViewById(R.id.lineTop);
        lineBottom = (ImageView) view.findViewById(R.id.lineBottom);

        // An empty or absent LineText leaves whatever text the layout itself defines.
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(text);
        }
        textView.setTextColor(textColor);

        // GONE rather than INVISIBLE, so the lines also give up their space in the layout.
        if (hidden) {
            lineTop.setVisibility(GONE);
            lineBottom.setVisibility(GONE);
        }


    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Only swaps the stored reference; the inflated label stays in the hierarchy, and later
     * getTextView calls return the new object.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public LineAndTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LineAndTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}

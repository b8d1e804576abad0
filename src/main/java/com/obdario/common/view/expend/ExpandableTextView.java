package com.obdario.common.view.expend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text shown folded to its max lines; tapping it unfolds or folds it again. */
public class ExpandableTextView extends AppCompatTextView {
    private int foldedLines = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = getMaxLines();
        if (max >= 0 && max != Integer.MAX_VALUE) foldedLines = max;
        setOnClickListener(v -> toggle());
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (maxLines != Integer.MAX_VALUE) foldedLines = maxLines;
    }

    /** Shows the text folded. */
    public void setContent(String content) {
        expanded = false;
        super.setMaxLines(foldedLines);
        setText(content == null ? "" : content);
    }

    public void toggle() {
        expanded = !expanded;
        super.setMaxLines(expanded ? Integer.MAX_VALUE : foldedLines);
    }
}

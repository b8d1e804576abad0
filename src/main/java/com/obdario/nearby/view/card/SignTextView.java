/*
 * A text view whose shorter constructors delegate with null attributes and a zero default style,
 * and whose setSignText only forwards its string to setText.
 */
package com.obdario.nearby.view.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SignTextView extends AppCompatTextView {

    public SignTextView(@NonNull Context context) {
        this(context, null);
    }

    public SignTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSignText(String signText) {
        setText(signText);
    }

}

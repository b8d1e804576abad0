/*
 * An edit field that keeps the cursor at the end of its text and drops a touch-down that comes
 * less than 500 ms after the previous one.
 */
package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeEditTextView extends AppCompatEditText {

    private long lastTouchTime = 0;

    public VerifyCodeEditTextView(@NonNull Context context) {
        super(context);
    }

    public VerifyCodeEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection the user makes is moved back to the end, so text can only be added or
        // removed at the end.
        this.setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // The time is updated even when a touch is dropped. For example, downs at 1000, 1300
            // and 1700 ms swallow the second and third, because each gap is under 500.
            if(currentTime - lastTouchTime < 500) {
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }
        return super.onTouchEvent(event);

    }
}

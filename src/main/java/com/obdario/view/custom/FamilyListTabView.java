/*
 * Inflates a tab layout into this frame and exposes its title TextView through the public
 * titleView field, so callers can set the tab text directly.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.im.R;

public class FamilyListTabView extends FrameLayout {

    /**
     * Assigned once in initViews during construction, after the layout is inflated.
     */
    public TextView titleView;

    public FamilyListTabView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.familylist_tabview, this);

        initViews();

    }


    private void initViews() {

        // The id resolves through com.rensavio.im.R even though the layout is inflated from
        // com.obdario.R.
        titleView = findViewById(R.id.tv_title);

    }

}

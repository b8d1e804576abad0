/*
 * Shows a message and an action button when there are no visitors. The constructor inflates the
 * layout and wires the button to this view's own click handler. setButtonInfo supplies both
 * description lines, the button label and the link tag. A click opens that tag through LinkOpener.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.obdario.common.link.LinkOpener;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

/**
 * 暂无访客时的提示view
 */
public class VisitMeNoUser extends FrameLayout implements  View.OnClickListener{

    private TextView                                                   descText;
    private TextView                                                   desc2Text;
    private CommonButton                                               button;
    private GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo buttonInfo;

    public VisitMeNoUser(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout comes from com.obdario.R, but most view ids come from the imported
        // com.rensavio.im.R. The layout must contain those ids.
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_no_user, this);
        initViews();
    }

    private void initViews() {
        // The cast assumes the layout's commonButton view is a CommonButton. Its clicks go to
        // onClick below.
        button = (CommonButton) findViewById(R.id.commonButton);
        button.setOnClickListener(this);
        descText = findViewById(R.id.tv_desc);
        desc2Text = findViewById(com.obdario.R.id.tv_desc2);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and only commonButton is handled. It does nothing until
        // setButtonInfo has supplied a non-empty tag.
        switch (v.getId()) {
            case R.id.commonButton:
                if (buttonInfo != null && !StringUtils.isEmpty(buttonInfo.getTag())) {
                    LinkOpener.open(buttonInfo.getTag(), getContext());
                }
                break;
        }
    }

    /**
     * A null buttonInfo is stored without touching the texts, so the button then ignores clicks.
     */
    public void setButtonInfo(GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        if (buttonInfo != null) {
            descText.setText(StringUtils.nullToEmpty(buttonInfo.getDesc_1()));
            desc2Text.setText(StringUtils.nullToEmpty(buttonInfo.getDesc_2()));
            button.setText(StringUtils.nullToEmpty(buttonInfo.getButton_desc()));
        }
    }
}

/*
 * Banner that shows a message, an optional action label and an icon from a TopTipsData. setInfo
 * binds the data. A tap logs an analytics event and, when the data has a non-empty tag, opens that
 * tag through LinkOpener and then saves a click record in PreferenceHelper under a key suffixed
 * with the current user id. Tags with one of six listed prefixes are stored as the last tapped
 * tag, while any other tag stores the tap time instead.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.nearby.model.TopTipsData;

/**
 * 附近 -- 顶部提示影响
 */
public class TopTipsView extends RelativeLayout {

    private RensaVioEmojiTextView actionText;
    private RensaVioEmojiTextView msgText;
    private ImageView iconView;
    private Context context;

    /**
     * Last data given to setInfo and read by the click listener, so a tap before any setInfo does
     * nothing beyond the analytics event.
     */
    private TopTipsData data;

    public TopTipsView(Context context) {
        this(context, null);
    }

    public void setInfo(TopTipsData data) {
        // A null argument keeps the previously bound data and views unchanged.
        if (data == null) {
            return;
        }
        this.data = data;

        msgText.setRensaVioText(data.getDesc());

        // The action label is shown only when button_desc is non-empty; otherwise it is removed
        // from layout.
        if (StringUtils.isNotEmpty(data.getButton_desc())) {
            actionText.setVisibility(VISIBLE);
            actionText.setRensaVioText(data.getButton_desc());
        } else {
            actionText.setVisibility(GONE);
        }

        ImageLoader2.getInstance().loadImage(this.getContext(), data.getPic(), iconView);
    }

    public TopTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // listener below covers the whole banner.
        View view = View.inflate(context, R.layout.nearby_top_tips_view, this);
        actionText = view.findViewById(R.id.textViewAction);
        msgText = view.findViewById(R.id.textViewMsg);
        iconView = view.findViewById(R.id.ivNearbyTopTipsIcon);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the checks, so taps with no data or an empty tag are
                // counted too.
                AnalyticsUtil.onEvent(AnalyticsUtil.informationSuspension);
                if (data == null) {
                    return;
                }
                if (StringUtils.isEmpty(data.getTag())) {
                    return;
                }
                // The click record is saved only after the link has been opened.
                LinkOpener.open(data.getTag(), context);
                saveClickRecord(data.getTag());
            }
        });
    }

    /**
     * Each key gets the user id appended, keeping one time entry and one tag entry per account.
     */
    private final static String NEARBY_KEY_SET_INFO_CLICK_LAST_TIME = "nearby_KEY_SET_INFO_CLICK_LAST_TIME";
    private final static String NEARBY_KEY_SET_INFO_CLICK_LAST_TAG = "nearby_KEY_SET_INFO_CLICK_LAST_TAG";

    private void saveClickRecord(String tag) {
        if (tag.startsWith("obdario://setinfo")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else if (tag.startsWith("obdario://setjob")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else if (tag.startsWith("obdario://text_signature")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else if (tag.startsWith("obdario://avatar_verify")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else if (tag.startsWith("obdario://userverify")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else if (tag.startsWith("obdario://setuniversity")) {
            PreferenceHelper.getInstance().putString(NEARBY_KEY_SET_INFO_CLICK_LAST_TAG + UserManager.getInstance().getUserId(), tag);
        } else {
            // 设置时间
            PreferenceHelper.getInstance().putLong(NEARBY_KEY_SET_INFO_CLICK_LAST_TIME + UserManager.getInstance().getUserId(), System.currentTimeMillis());

        }
    }


}

package com.obdario.family.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.constant.RoutePaths;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The pop-up a family answer may carry (popo_info): why the viewer can't create or join a family,
 * other families to join instead (a tap opens the family's page) and a button whose link (tag) is
 * opened, or handed to the listener as onAction(1, tag) when one is set.
 */
public class CustomFamilyRecommendDialog extends BaseDialog {

    private CommonFamilyRecommendBean recommend;

    public CustomFamilyRecommendDialog(@NonNull Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_family_recommend, null);
        setContentView(rootView);
        findViewById2(R.id.family_recommend_button).setOnClickListener(this);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCancelableOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** A dialog that is not dismissible closes only through its button. */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setPopoInfo(CommonFamilyRecommendBean recommend) {
        this.recommend = recommend;
        bind();
    }

    public void setPopupInfo(CommonFamilyRecommendBean recommend) {
        setPopoInfo(recommend);
    }

    public void setRecommend(CommonFamilyRecommendBean recommend) {
        setPopoInfo(recommend);
    }

    public BaseDialog setData(CommonFamilyRecommendBean recommend) {
        super.setData(recommend);
        setPopoInfo(recommend);
        return this;
    }

    private void bind() {
        if (recommend == null) {
            return;
        }
        ((TextView) findViewById2(R.id.family_recommend_title)).setText(nullToEmpty(recommend.getTitle()));
        TextView content = findViewById2(R.id.family_recommend_content);
        content.setText(nullToEmpty(recommend.getContent()));
        content.setVisibility(TextUtils.isEmpty(recommend.getContent()) ? View.GONE : View.VISIBLE);
        TextView button = findViewById2(R.id.family_recommend_button);
        button.setText(TextUtils.isEmpty(recommend.getButton_text()) ? "我知道了" : recommend.getButton_text());
        LinearLayout list = findViewById2(R.id.family_recommend_list);
        list.removeAllViews();
        if (recommend.getList() != null) {
            for (final CommonFamilyRecommendBean.Family family : recommend.getList()) {
                TextView row = new TextView(getContext());
                row.setPadding(0, dpToPx(8), 0, dpToPx(8));
                row.setText(nullToEmpty(family.getName()) + (TextUtils.isEmpty(family.getMembercount()) ? ""
                        : "（" + family.getMembercount() + "人）") + (TextUtils.isEmpty(family.getDesc()) ? "" : "  " + family.getDesc()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build(RoutePaths.AppRoutes.FAMILY_INFO_DETAIL_ACTIVITY)
                                .withString("familyId", family.getId()).navigation(context);
                        if (autoDismiss) {
                            dismiss();
                        }
                    }
                });
                list.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.family_recommend_button) {
            String tag = recommend == null ? null : recommend.getTag();
            if (listener != null) {
                listener.onAction(1, tag);
            } else if (!TextUtils.isEmpty(tag)) {
                LinkOpener.open(tag, context);
            }
            dismiss();
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

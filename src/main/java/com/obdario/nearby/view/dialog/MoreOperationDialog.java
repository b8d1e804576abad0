/*
 * A bottom sheet with two horizontal rows (share targets and other operations) and an optional
 * title header. The static getShareItems turns ShareHelper2's share list into MoreOperationBean
 * items. Callers push share and operation items in through updateShareItems and
 * updateOperationItems, and choose a header with showTitle or showShareDialogInfo. A tap in either
 * row dismisses the sheet and hands the tapped bean to the ResultCallback. Both adapters are built
 * over this dialog's own lists, so updates copy into those lists instead of swapping them.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.nearby.adapter.MoreOperationAdapter;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.callback.ResultCallback;
import com.obdario.share.ShareHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreOperationDialog extends BaseDialog {
    /**
     * Backing lists for the two adapters; the same instances are kept so the adapters see every
     * change.
     */
    private List<MoreOperationBean> shareItems = new ArrayList<>();
    private List<MoreOperationBean> operationItems = new ArrayList<>();

    private MoreOperationAdapter shareAdapter;
    private MoreOperationAdapter operationAdapter;

    private RecyclerView shareRecycler;
    private RecyclerView operationRecycler;

    private ConstraintLayout titleLayout;
    /**
     * Receives result code 0 and a map holding the tapped bean. If it is null, taps only dismiss
     * the sheet.
     */
    private ResultCallback operationListener;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeButton;


    public MoreOperationDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public MoreOperationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * 获取支持显示的分享选项
     */
    public static List<MoreOperationBean> getShareItems() {
        // Builds a fresh list on each call. Entries keep the order of ShareHelper2.getShareList(),
        // a type outside the four cases is skipped, and each bean keeps its ShareEntity. A null or
        // empty share list gives an empty result.
        List<MoreOperationBean> shareItems = new ArrayList<>();
        List<ShareEntity> shareEntities = ShareHelper2.getShareList();
        if (shareEntities != null && shareEntities.size() > 0) {
            for (int i = 0; i < shareEntities.size(); i++) {
                ShareEntity entity = shareEntities.get(i);
                String type = entity.getType();
                // A null type would throw NullPointerException from this String switch.
                switch (type) {
                    case "weixin_moments":
                        MoreOperationBean momentsItem = new MoreOperationBean("朋友圈", R.drawable.xm_dynamic_share_pyq, "pyq_share");
                        momentsItem.setShareEntity(entity);
                        shareItems.add(momentsItem);
                        break;
                    case "weixin":
                        // Each item carries a label, an icon and a key; for example, a "weixin"
                        // entry becomes the "微信好友" item with key "wechat".
                        MoreOperationBean wechatItem = new MoreOperationBean("微信好友", R.drawable.xm_dynamic_share_wechat, "wechat");
                        wechatItem.setShareEntity(entity);
                        shareItems.add(wechatItem);
                        break;
                    case "qq":
                        MoreOperationBean qqItem = new MoreOperationBean("QQ", R.drawable.xm_dynamic_share_qq, "qq");
                        qqItem.setShareEntity(entity);
                        shareItems.add(qqItem);
                        break;
                    case "qzone":
                        MoreOperationBean qzoneItem = new MoreOperationBean("QQ空间", R.drawable.xm_dynamic_share_qqzone, "qq_zone_share");
                        qzoneItem.setShareEntity(entity);
                        shareItems.add(qzoneItem);
                        break;
                }
            }
        }
        return shareItems;
    }

    public void updateShareItems(List<MoreOperationBean> shareItems) {
        // A null list, or a call before the adapter exists, changes nothing.
        if (shareItems != null && shareAdapter != null) {

            this.shareItems.clear();
            this.shareItems.addAll(shareItems);
            shareAdapter.notifyDataSetChanged();

            // The row is made visible on every successful update, even when the new list is empty.
            shareRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Uses its own window animation and sits at the bottom of the screen.
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_more_operation, null);
        // Width is ApplicationBase.screenWidth, so the sheet spans the screen.
        setContentView(rootView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareRecycler = rootView.findViewById(R.id.share_rv);
        operationRecycler = rootView.findViewById(R.id.operation_rv);
        titleLayout = rootView.findViewById(R.id.share_title_layout);
        titleView = rootView.findViewById(R.id.tv_share_title);
        contentView = rootView.findViewById(R.id.tv_share_content);
        closeButton = rootView.findViewById(R.id.iv_share_close);
        closeButton.setOnClickListener(v -> dismiss());

        shareRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        operationRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Both rows get the same horizontal decoration, built with a 30dp value converted to
        // pixels.
        shareRecycler.addItemDecoration(CommItemDecoration.createHorizontal(getContext(), 0, DensityUtil.dp2px(getContext(), 30f)));
        operationRecycler.addItemDecoration(CommItemDecoration.createHorizontal(getContext(), 0, DensityUtil.dp2px(getContext(), 30f)));
        shareAdapter = new MoreOperationAdapter(R.layout.item_more_operation, shareItems);
        operationAdapter = new MoreOperationAdapter(R.layout.item_more_operation, operationItems);
        shareRecycler.setAdapter(shareAdapter);
        operationRecycler.setAdapter(operationAdapter);

        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses before reporting, so the callback runs while the sheet is already
                // closing.
                dismiss();
                if (operationListener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    // The map's single entry is the tapped MoreOperationBean. The result code is
                    // always 0, so the callback tells share taps from operation taps by the bean
                    // itself.
                    map.put("key_user_info_operation_type", adapter.getData().get(position));
                    operationListener.onResult(0, map);
                }
            }
        });

        // Handled exactly like the share row.
        operationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (operationListener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("key_user_info_operation_type", adapter.getData().get(position));
                    operationListener.onResult(0, map);
                }
            }
        });
    }

    /**
     * Reads the JSON stored under the user preference "share_dialog" and takes the object named by
     * share_dialog_key. For example, with {"k":{"title":"T","content":""}} and key "k", the title
     * becomes T, the content line is hidden and the header is shown. If nothing valid is stored,
     * or the key, title or content is absent, the JSONException is caught and the header keeps its
     * previous visibility. If only content is missing, the title may already have been changed.
     */
    public void showShareDialogInfo(String share_dialog_key) {
        if (titleLayout != null) {
            try {
                String shareInfo = AppPrefs.getUserString("share_dialog", "");
                JSONObject shareObj = new JSONObject(shareInfo);
                String title = shareObj.getJSONObject(share_dialog_key).getString("title");
                titleView.setText(title);
                String content = shareObj.getJSONObject(share_dialog_key).getString("content");
                if (StringUtils.isNotEmpty(content)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content);
                } else {
                    contentView.setVisibility(View.GONE);
                }
                // Redraws the share row; the items themselves are not changed here.
                shareAdapter.notifyDataSetChanged();
                titleLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateOperationItems(List<MoreOperationBean> operationItems) {
        if (operationItems != null && operationAdapter != null) {
            this.operationItems.clear();
            this.operationItems.addAll(operationItems);
            operationAdapter.notifyDataSetChanged();
            // Same in-place copy and reveal as updateShareItems, applied to the operation row.
            operationRecycler.setVisibility(View.VISIBLE);
        }
    }

    /** Same as showTitle. */
    public void setDialogTitle(String title) {
        showTitle(title);
    }

    /** Same as updateOperationItems. */
    public void setOperations(List<MoreOperationBean> operationItems) {
        updateOperationItems(operationItems);
    }

    /** Same as setOperationListener. */
    public void setResultCallback(ResultCallback resultCallback) {
        setOperationListener(resultCallback);
    }

    public void setOperationListener(ResultCallback operationListener) {
        this.operationListener = operationListener;
    }

    public void showTitle(String title) {
        if (titleLayout != null) {
            titleView.setText(title);
            // Shows only a title: the content line is always hidden here, while
            // showShareDialogInfo shows it when non-empty.
            contentView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
}

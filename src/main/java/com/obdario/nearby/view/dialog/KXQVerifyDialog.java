/*
 * Shows a centered dialog built from a VerifyBean: a title, a description, a three-column grid of
 * images and two buttons whose text and links come from the bean. setVerifyBean must be called
 * before the first show, because onCreate sets the content, finds the views and binds the bean
 * only once. A button click opens the link carried by that button's ButtonBean, reports to a
 * DynamicClickListener and closes the dialog.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.nearby.adapter.binder.VerifyBinder;
import com.obdario.nearby.entity.VerifyBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class KXQVerifyDialog extends BaseDialog {

    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private View goContainer;
    private TextView goView;
    private MultiTypeAdapter adapter;
    /**
     * A raw list shared by reference with the MultiTypeAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List imageItems = new ArrayList();
    private VerifyBean verifyBean;
    private View contentView;
    /**
     * Raw type, so the tag object is passed to OnDynamicClick without a cast.
     */
    private DynamicClickListener clickListener;

    private INordeTiaSeivice nordeTiaService;

    public KXQVerifyDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
        nordeTiaService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
        contentView = LayoutInflater.from(context).inflate(R.layout.kxq_verify_dialog, null);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // With no bean, the views keep the layout's default text and the buttons carry no tags.
        if (verifyBean == null)
            return;

        titleView.setText(StringUtils.nullToEmpty(verifyBean.getTitle()));
        descView.setText(StringUtils.nullToEmpty(verifyBean.getDesc()));

        // Cleared first so a bean without images shows an empty grid. Notification runs only when
        // items were added, which is enough on the first bind because the adapter was just created
        // over the empty list.
        imageItems.clear();
        if (ListUtils.isNotEmpty(verifyBean.getImg())) {
            imageItems.addAll(verifyBean.getImg());
            adapter.notifyDataSetChanged();
        }

        // Buttons are bound only when the list has at least two entries: index 0 goes to
        // cancelView and index 1 to goContainer. Entries beyond the second are ignored. With a
        // single entry neither button is bound, so clicks carry a null tag.
        if (ListUtils.isNotEmpty(verifyBean.getButton()) && verifyBean.getButton().size() >= 2) {
            VerifyBean.ButtonBean buttonBean = (VerifyBean.ButtonBean) verifyBean.getButton().get(0);
            if (buttonBean != null) {
                cancelView.setText(StringUtils.nullToEmpty(buttonBean.getText()));
                cancelView.setTag(buttonBean);
            }

            VerifyBean.ButtonBean buttonBean2 = (VerifyBean.ButtonBean) verifyBean.getButton().get(1);
            if (buttonBean2 != null) {
                goView.setText(StringUtils.nullToEmpty(buttonBean2.getText()));
                // The tag goes on goContainer rather than goView, because goContainer is the view
                // registered for clicks and read in onClick.
                goContainer.setTag(buttonBean2);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) contentView.findViewById(com.rensavio.im.R.id.tv_title);
        descView = (TextView) contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        // 监听事件
        cancelView.setOnClickListener(this);
        goContainer = contentView.findViewById(R.id.view_go);
        // 监听事件
        goContainer.setOnClickListener(this);
        goView = (TextView) contentView.findViewById(R.id.tv_go);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_verify);
        adapter = new MultiTypeAdapter(imageItems);
        // Items of class VerifyImgBean are drawn by VerifyBinder, the only binder registered.
        adapter.register(VerifyBean.VerifyImgBean.class, new VerifyBinder());
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    public void setVerifyBean(VerifyBean verifyBean) {
        this.verifyBean = verifyBean;
    }

    /**
     * 内容区宽度
     */
    int getContentWidth() {
        int screenWidth = getScreenWidth();
        return screenWidth - dpToPx(60);
    }

    /**
     * Either button opens the link of its bound ButtonBean, tells the listener set with
     * setListener, then closes the dialog. If no button was bound, no link opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.view_go:
                // 跳转
                if (v.getTag() instanceof VerifyBean.ButtonBean) {
                    // The link is the ButtonBean's own tag value, opened with the dialog's
                    // context.
                    LinkOpener.open(((VerifyBean.ButtonBean) v.getTag()).getTag(), context);
                }
                if (clickListener != null) {
                    // The listener receives the clicked view and its tag, which is either the
                    // ButtonBean or null.
                    clickListener.OnDynamicClick(v, v.getTag());
                }
                // Dismissal happens after the link opens and the listener runs.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    public void setListener(DynamicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for button clicks; T is the type of the tag passed as data, which here is a
     * VerifyBean.ButtonBean or null.
     */
    public interface DynamicClickListener<T> {
        void OnDynamicClick(View view, T data);
    }
}

/*
 * Shows a two-column grid of cash amounts the user can exchange, then takes a chosen amount
 * through confirmation, an account check and the exchange itself, using the ExchangeContract
 * presenter. initData creates the presenter and requests the page data. showExchangeData fills the
 * texts, refills the grid and resets the selection, so the confirm button starts disabled. Picking
 * a cell enables the button, which opens a confirm dialog that starts presenter.checkExchange;
 * showBindCheckDialog then lets the user either exchange through presenter.exchangeMoney or open
 * the binding screen. A successful exchange reloads the data, and errors are handled by the type
 * of their payload.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.dialog.KXQBindZhifubaoDialog;
import com.obdario.common.dialog.KXQBindZhifubaoDialog.KXQBindZhifubaoBean;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.more.adapter.ExchangeMoneyAdapter;
import com.obdario.more.entity.ExchangeBean;
import com.obdario.more.entity.ExchangeCheckBean;
import com.obdario.more.entity.ExchangeCheckBean.ExchangeCheckDataBean;
import com.obdario.more.entity.ExchangeDataBean;
import com.obdario.more.entity.ExchangeDataBean.ExchangeData;
import com.obdario.more.entity.ExchangeDataBean.MoneyData;
import com.obdario.more.presenter.ExchangeContract;
import com.obdario.more.presenter.ExchangePresenter;
import com.obdario.more.view.kt.KXQZfbBindActivity;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class KXQExchangeMoneyActivity extends BaseObdaRioActivity implements ExchangeContract.ExchangeView {

    private RecyclerView moneyListView;

    private ExchangeContract.Presenter presenter;
    private TextView       titleText;
    private LinearLayout   detailLayout;
    private TextView       detailText;
    private TextView       tipText;
    private TextView       moneyText;
    private TextView       listTipText;
    private ConstraintLayout contentLayout;
    private TextView       sureButton;

    /**
     * Backing list for the adapter. It is replaced once in initView before the adapter is built,
     * and after that showExchangeData only clears and refills it, so this field and the list given
     * to the adapter stay the same object.
     */
    private List<MoneyData> moneyList = new ArrayList<>();
    private ExchangeMoneyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_money);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar_view));
        initView();
        initData();
    }

    private void initData() {

        // The presenter field is assigned only in setPresenter, so the start and getExchangeData
        // calls below depend on this constructor having passed the presenter back through it.
        new ExchangePresenter(this);

        presenter.start();
        // The result comes back through showExchangeData, whose showContent call makes the detail
        // and content layouts visible.
        presenter.getExchangeData();
    }

    private void initView() {

        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        titleText = findViewById(R.id.tv_title);
        detailLayout = findViewById(R.id.ll_money_detail);
        detailText = findViewById(R.id.tv_money_detail);
        tipText = findViewById(R.id.tv_money_tip);
        moneyText = findViewById(R.id.tv_money);
        listTipText = findViewById(R.id.tv_list_tip);
        contentLayout = findViewById(R.id.ll_content);

        sureButton = findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(v -> showExchangeConfirmDialog());

        moneyListView = findViewById(R.id.money_list_view);
        // The 2 here must match the span count given to GridSpacingItemDecoration below. The 10dp
        // column gap and 14dp row gap are converted to pixels for the current screen density.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        moneyListView.setLayoutManager(gridLayoutManager);

        int horizontalSpacing = DensityUtil.dp2px(this, 10.0F);
        int verticalSpacing = DensityUtil.dp2px(this, 14.0F);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, horizontalSpacing, verticalSpacing, false, false);
        moneyListView.addItemDecoration(decoration);

        moneyList = new ArrayList<>();
        adapter = new ExchangeMoneyAdapter(this, moneyList);
        // Any selection enables the button. Only showExchangeData disables it again.
        adapter.setOnMoneySelectedListener(position -> setSureButtonEnabled(true));
        moneyListView.setAdapter(adapter);

    }

    private void showContent() {

        detailLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExchangeData(ExchangeDataBean dataBean) {

        // A missing payload changes nothing, so whatever was shown before stays on screen.
        if (dataBean == null || dataBean.getData() == null) {
            return;
        }
        ExchangeData data = dataBean.getData();

        // The title is replaced only when non-empty, so an empty title keeps the current text. The
        // texts below fall back to empty strings instead.
        if (StringUtils.isNotEmpty(data.getTitle())) {
            titleText.setText(data.getTitle());
        }

        tipText.setText(StringUtils.nullToEmpty(data.getSubject()));
        moneyText.setText(StringUtils.nullToEmpty(data.getCommission()));
        detailText.setText(StringUtils.nullToEmpty(data.getDetail()));
        // The detail row is shown and clickable only when a link tag exists. The tag is copied
        // into a local variable so the click listener opens the value from this response.
        if (StringUtils.isNotEmpty(data.getDetail_tag())) {
            String detailTag = data.getDetail_tag();
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout.setOnClickListener(v -> {
                if (StringUtils.isNotEmpty(detailTag)) {
                    LinkOpener.open(detailTag, KXQExchangeMoneyActivity.this);
                }
            });
        } else {
            detailLayout.setVisibility(View.GONE);
        }
        listTipText.setText(StringUtils.nullToEmpty(data.getColumn()));
        sureButton.setText(StringUtils.nullToEmpty(data.getButton_text()));

        // A null item list leaves the old items in place. Otherwise the list is refilled in place
        // and the adapter's selection is cleared before it is notified.
        if (data.getData() != null) {
            moneyList.clear();
            moneyList.addAll(data.getData());
            if (adapter != null) {
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }
        }
        // This runs even when the items were left unchanged, so every refresh, including the one
        // after a successful exchange, needs a fresh pick before the button works.
        setSureButtonEnabled(false);

        showContent();

    }

    /**
     * The enabled state uses the solid background and opaque text. The disabled state uses the
     * 40%-alpha background and text with alpha 0x66, which is 102/255, about 40%.
     */
    private void setSureButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            sureButton.setEnabled(true);
            sureButton.setBackgroundResource(R.drawable.kxq_shape_radius_ff1456_bg);
            sureButton.setTextColor(Color.parseColor("#FEFEFE"));
        } else {
            sureButton.setEnabled(false);
            sureButton.setBackgroundResource(R.drawable.kxq_shape_radius_ff1456_alpha_40_bg);
            sureButton.setTextColor(Color.parseColor("#66FEFEFE"));
        }
    }

    /**
     * The selection is read from the adapter rather than kept here, and nothing happens without
     * one. The id is captured before the dialog opens, so its handler acts on the amount that was
     * selected when it was shown.
     */
    private void showExchangeConfirmDialog() {

        MoneyData selectMoneyData = null;
        if (adapter != null) {
            selectMoneyData = adapter.getSelectedMoney();
        }
        if (selectMoneyData == null) {
            return;
        }
        String id = selectMoneyData.getId();

        KXQCommon1Title1Desc2BtnDialog dialog = new KXQCommon1Title1Desc2BtnDialog(this);
        KXQCommon1Title1Desc2BtnBean   bean   = new KXQCommon1Title1Desc2BtnBean();
        bean.setTitle(StringUtils.nullToEmpty(selectMoneyData.getTitle_tips()));
        bean.setDesc(StringUtils.nullToEmpty(selectMoneyData.getConfirm_pop()));
        bean.setOk("确认兑换");
        bean.setCancel("我再想想");
        dialog.setBean(bean);

        // The two-argument callback dismisses the dialog and starts the account check through
        // confirmExchange. The one-argument callback only dismisses it.
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action, Object object) {
                dialog.dismiss();
                confirmExchange(id);
            }

            @Override
            public void onAction(int action) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void showBindCheckDialog(ExchangeCheckBean checkBean) {

        MoneyData selectMoneyData = null;
        if (adapter != null) {
            selectMoneyData = adapter.getSelectedMoney();
        }
        if (selectMoneyData == null) {
            return;
        }
        String id = selectMoneyData.getId();

        KXQBindZhifubaoDialog dialog = new KXQBindZhifubaoDialog(this);
        KXQBindZhifubaoBean   bean  = new KXQBindZhifubaoBean();
        // The account name and address are filled in only when the check result carries data. The
        // title and description come from the selected amount, as in the first confirm dialog.
        if (checkBean != null && checkBean.getData() != null) {
            ExchangeCheckDataBean bindBeanData = checkBean.getData();
            bean.setAddname(bindBeanData.getAddname());
            bean.setAddress(bindBeanData.getAddress());
        }

        bean.setTitle(StringUtils.nullToEmpty(selectMoneyData.getTitle_tips()));
        bean.setDesc(StringUtils.nullToEmpty(selectMoneyData.getConfirm_pop()));
        bean.setOk("确认兑换");
        bean.setCancel("更换账号");
        dialog.setBean(bean);

        // The two-argument callback goes straight to exchangeMoney and does not repeat the check.
        // The one-argument callback opens the binding screen so the user can switch accounts.
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action, Object object) {
                dialog.dismiss();
                confirmExchangeAfterBind(id);
            }

            @Override
            public void onAction(int action) {
                dialog.dismiss();
                Intent intent = new Intent(KXQExchangeMoneyActivity.this, KXQZfbBindActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    @Override
    public void onExchangeResult(ExchangeBean exchangeBean) {

        // A toast appears only when there is text. The reload that follows runs showExchangeData
        // again, which clears the selection and disables the button.
        if (StringUtils.isNotEmpty(exchangeBean.getContent())) {
            ToastUtils.showToast(exchangeBean.getContent());
        }

        presenter.getExchangeData();

    }

    @Override
    public void onExchangeError(ErrorItem errorItem) {

        // A null errorItem is ignored. Exchange errors carrying data go to
        // CommonUtil.handleErrorData. Check errors with code 304 open the binding screen. Anything
        // else ends in a toast or in the base handleErrorAction.
        if (errorItem != null) {
            if (errorItem.getData() instanceof ExchangeBean) {
                ExchangeBean bean = (ExchangeBean) errorItem.getData();
                if (bean.getData() != null) {
                    CommonUtil.handleErrorData(this, bean.getData());
                } else {
                    ToastUtils.showToast(errorItem.getMessage());
                }
            } else if (errorItem.getData() instanceof ExchangeCheckBean) {
                // 304: no Alipay account bound yet, open the binding page
                if (errorItem.getCode() == 304) {
                    Intent intent = new Intent(this, KXQZfbBindActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(errorItem.getMessage());
                }
            } else {
                handleErrorAction(errorItem);
            }
        }
    }

    /**
     * Second step, reached from the account dialog: it places the exchange directly. An empty id
     * is dropped silently.
     */
    private void confirmExchangeAfterBind(String moneyId) {
        if (StringUtils.isNotEmpty(moneyId)) {
            presenter.exchangeMoney(moneyId);
        }
    }

    /**
     * First step, reached from the confirm dialog: it asks the presenter to check the account
     * instead of exchanging straight away. An empty id is dropped silently.
     */
    private void confirmExchange(String moneyId) {
        if (StringUtils.isNotEmpty(moneyId)) {
            presenter.checkExchange(moneyId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released after the base teardown has run.
        presenter.destroy();
    }

    @Override
    public void setPresenter(ExchangeContract.Presenter presenter) {

        this.presenter = presenter;
    }
}

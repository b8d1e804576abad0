/*
 * Shows a daily sign-in grid and lets the user sign in through a DailySignPresenter, which
 * registers itself via setPresenter while it is being constructed. Sign info comes either from the
 * UserManager cache or from the presenter, and showSignInfo2 turns it into button styles, button
 * texts and grid cells. A sign-in starts from the sign button or from a "dayly_001" event posted
 * by a grid cell. Unless cached info or the cell's flags say the day is already signed, it reaches
 * presenter.signIn. On success, showSignSuccess marks the signed day's cell, updates the buttons
 * and opens a dialog whose action closes the screen.
 */
package com.obdario.daily.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.NumberUtils;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.daily.data.CountDownInfoBean;
import com.obdario.daily.data.SignButtonBean;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignItemInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.daily.presenter.DailySignPresenter;
import com.obdario.daily.presenter.DailySignContract;
import com.obdario.daily.presenter.DailySignContract.SignInfoView;
import com.obdario.daily.view.DailySignBinder;
import com.obdario.daily.view.SignSuccessDialog;
import com.xinmei.android.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 本地端显示每日打卡
 */
@EventMarker
@Route(path = "/app/DailySignLocalActivity")
public class DailySignLocalActivity extends BaseCommonActivity implements SignInfoView, CountDownHelper.CountDownListener, View.OnClickListener {

    private ConstraintLayout rootLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private TextView signButton, numberText, moreButton;
    private ImageView closeButton;
    private DailySignContract.Presenter presenter;
    private SignButtonBean buttonInfo;
    private CountDownHelper countDownTimer;
    private CountDownInfoBean countDownInfo;
    private Items items = new Items();
    /**
     * Grid column count, also used for the spacing decoration; with 4 columns, cells 4, 5 and the
     * two-column cell 6 together fill the second row (1 + 1 + 2 = 4).
     */
    private int spanCount = 4;
    /**
     * Toast text used when the day is already signed; replaced by the first button's tips whenever
     * those are non-empty.
     */
    private String signTips = "今天已经签到过了，明天再来吧~";
    /**
     * Read from the "key_come_from" intent extra in onCreate and passed to each signIn call; null
     * when the extra is absent.
     */
    private String comeFrom = "";   //来源

    @Override
    protected int initContentView() {
        return com.obdario.R.layout.activity_daily_sign_local;
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Forces the root layout to the full screen width held in ApplicationBase.
        layoutParams.width = ApplicationBase.screenWidth;
        rootLayout.setLayoutParams(layoutParams);

        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        numberText = findViewById(com.obdario.R.id.textNumber);
        signButton = findViewById(com.obdario.R.id.textViewSign);
        moreButton = findViewById(com.obdario.R.id.textViewMore);
        closeButton = findViewById(com.obdario.R.id.imageClose);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);

        //位置为6的item占两列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(SignItemInfoBean.class, new DailySignBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(this, 5), false, false));
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The already-signed check only runs when buttonInfo is set; with no button info,
                // each tap goes straight to signIn.
                if (buttonInfo != null) {
                    if (buttonInfo.getFirst() != null && StringUtils.isNotEmpty(buttonInfo.getFirst().getTips())) {
                        signTips = buttonInfo.getFirst().getTips();
                    }
                    // An is_sign of "0" in the cached sign info means today is already signed,
                    // matching showSignInfo2, where "1" shows the active button.
                    if (UserManager.getInstance().getSignInfo() != null && "0".equals(UserManager.getInstance().getSignInfo().getIs_sign())) {
                        ToastUtils.show(signTips);
                        return;
                    }
                }
                presenter.signIn(comeFrom);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no button info or no second button, the tap does nothing; a second button
                // with an empty tag closes the screen, otherwise its tag is opened as a link.
                if (buttonInfo == null) {
                    return;
                }
                if (buttonInfo.getSecond() == null) {
                    return;
                }
                if (StringUtils.isEmpty(buttonInfo.getSecond().getTag())) {
                    finish();
                    return;
                }
                LinkOpener.open(buttonInfo.getSecond().getTag(), DailySignLocalActivity.this);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned object isn't kept; the field is only set through setPresenter. That must
        // happen before any click or event calls signIn.
        new DailySignPresenter(this);
        comeFrom = getIntent().getStringExtra("key_come_from");
        // The views must already be bound here, since showSignInfo2 writes to them. With no sign info
        // cached yet, the presenter loads it (and caches it) first.
        if (UserManager.getInstance().getSignInfo() == null) {
            presenter.loadSignInfo(null);
        } else {
            showSignInfo2(UserManager.getInstance().getSignInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so that no tick reaches this activity after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The null check covers the case where setPresenter was never called.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("dayly_001".equals(event.getCode())) {
            // The cast assumes every "dayly_001" event carries a SignItemInfoBean; any other
            // payload throws ClassCastException.
            SignItemInfoBean signItemInfoBean = (SignItemInfoBean) event.getData();
            // A cell with is_sign "0" and sign_status "0", or with sign_status "1", only shows its
            // tips. For example, is_sign "1" with sign_status "0" falls through to signIn.
            if ("0".equals(signItemInfoBean.getIs_sign()) && "0".equals(signItemInfoBean.getSign_status())) {
                ToastUtils.show(signItemInfoBean.getTips());
                return;
            }
            if ("1".equals(signItemInfoBean.getSign_status())) {
                ToastUtils.show(signItemInfoBean.getTips());
                return;
            }
            presenter.signIn(comeFrom);
        }
    }


    /**
     * 显示成功领取的对话框
     */
    private void showSuccessDialog(SignSuccessResultBean successResultBean) {
        final BaseDialog signSuccessDialog;
        signSuccessDialog = new SignSuccessDialog(this, successResultBean);
        // Any single-argument action, whatever its code, closes the activity; the two-argument
        // callback is ignored.
        signSuccessDialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action) {
                finish();
            }

            @Override
            public void onAction(int action, Object data) {

            }

        });
        signSuccessDialog.show();
    }

    @Override
    public void showSignInfo(SignInfoResultBean signInfoResultBean) {
        showSignInfo2(signInfoResultBean);
    }

    @Override
    public void showSignSuccess(SignSuccessResultBean successResultBean) {
        if (successResultBean == null) {
            return;
        }
        // The button is switched to the faded, already-signed style before the dialog opens.
        signButton.setBackgroundResource(com.obdario.R.drawable.bg_shape_sign_success);
        signButton.setAlpha(0.6f);
        showSuccessDialog(successResultBean);
        // buttonInfo is replaced by the success result's button info, which may be null; in that
        // case the sign button's already-signed check is skipped on later taps.
        buttonInfo = successResultBean.getButton_info();
        if (buttonInfo != null && buttonInfo.getFirst() != null) {
            if (StringUtils.isNotEmpty(successResultBean.getButton_info().getFirst().getTips())) {
                signTips = successResultBean.getButton_info().getFirst().getTips();
            }
            signButton.setText(buttonInfo.getFirst().getButton_text());
        }
        if (buttonInfo != null && buttonInfo.getSecond() != null) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setText(buttonInfo.getSecond().getButton_text());
        }
        if (StringUtils.isNotEmpty(successResultBean.getTitle())) {
            numberText.setText(successResultBean.getTitle());
        }
        // sign_num is one-based and items are zero-based: sign_num "3" updates items.get(2). An
        // index outside the list matches no i, so no cell changes.
        int signSize = NumberUtils.parseInt(successResultBean.getSign_num()) - 1;
        for (int i = 0; i < items.size(); i++) {
            if (i == signSize) {
                if (StringUtils.isNotEmpty(successResultBean.getUp_image())) {
                    ((SignItemInfoBean) items.get(i)).setImg_url(successResultBean.getUp_image());
                    ((SignItemInfoBean) items.get(i)).setImg_type(successResultBean.getUp_image_type());
                }
                if (StringUtils.isNotEmpty(successResultBean.getDay_text())) {
                    ((SignItemInfoBean) items.get(i)).setDay_text(successResultBean.getDay_text());
                }
                ((SignItemInfoBean) items.get(i)).setIs_sign("0");
                ((SignItemInfoBean) items.get(i)).setSign_status("1");
            }
        }
        adapter.notifyDataSetChanged();
        CommonUtil.afterSignSuccess();
    }

    @Override
    public void showError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }

    private void showSignInfo2(SignInfoResultBean signInfoResultBean) {
        // Missing sign info closes the screen instead of showing an empty grid.
        if (signInfoResultBean == null) {
            finish();
            return;
        }
        numberText.setText(StringUtils.nullToEmpty(signInfoResultBean.getTitle()));
        buttonInfo = signInfoResultBean.getButton_info();
        // "1" means the user can still sign today: the gradient background at full opacity; any
        // other value gets the faded signed style.
        if ("1".equals(signInfoResultBean.getIs_sign())) {
            //可以签到
            signButton.setBackgroundResource(com.obdario.R.drawable.common_gradient_ff1a4e_ff8c55_radius_90);
            signButton.setAlpha(1.0f);
        } else {
            signButton.setBackgroundResource(com.obdario.R.drawable.bg_shape_sign_success);
            signButton.setAlpha(0.6f);
        }
        // With no button info, the more button's visibility is left as the layout set it.
        if (buttonInfo != null) {
            if (buttonInfo.getFirst() != null) {
                signButton.setText(buttonInfo.getFirst().getButton_text());
            }
            if (buttonInfo.getSecond() != null) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(buttonInfo.getSecond().getButton_text());
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        ((SignItemInfoBean) signInfoResultBean.getSign_list().get(signInfoResultBean.getSign_list().size() - 1)).setViewType(1);
        // Cells are appended without clearing items, so each call adds its cells after any already
        // shown.
        items.addAll(signInfoResultBean.getSign_list());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(DailySignContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {

    }

}

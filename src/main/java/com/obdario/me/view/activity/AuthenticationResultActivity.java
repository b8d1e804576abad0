/*
 * Shows the verification details for one verification type on a sized card, choosing the artwork,
 * the page title and the row layout from a type code string. The type comes from saved state or
 * the launching intent, and onCreate closes the screen if it is missing. Otherwise it builds the
 * views, creates the presenter and asks it to load the signed-in user's record. The presenter
 * answers through showAuthentication, which caches the record and binds it into the card rows, or
 * through showError. The car and house layouts set up a visibility switch whose taps send a
 * request, and showVerifyResult then updates the cached record, rebinds it and sets the box.
 */
package com.obdario.me.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.contract.AuthenticationContract;
import com.obdario.contract.AuthenticationPresenterImpl;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 认证结果展示
 */
public class AuthenticationResultActivity extends BaseObdaRioActivity implements AuthenticationContract.AuthenticationView {
    private CommonTitleView titleView;
    private ConstraintLayout cardLayout;
    /**
     * Card rows: row 0 holds a headline value with an icon view that every show method hides, and
     * rows 1 to 3 are title/value pairs, with row 3 holding the verification time.
     */
    private LinearLayout row0Layout;
    private ImageView icon0View;
    private TextView message0View;
    private LinearLayout row1Layout;
    private TextView title1View;
    private TextView message1View;
    private LinearLayout row2Layout;
    private TextView title2View;
    private TextView message2View;
    private LinearLayout row3Layout;
    private TextView title3View;
    private TextView message3View;
    private ConstraintLayout controlLayout;
    private TextView controlTitleView;
    private TextView controlTipView;
    private CheckBox controlCheckBox;

    /**
     * Type code that selects the card artwork, the page title and the type sent with switch
     * requests. It must be non-null before initView, because a switch on a null String throws.
     */
    private String authType;

    private AuthenticationContract.AuthenticationPresenter presenter;
    /**
     * Last record delivered by the presenter. It stays null until the first load arrives, and the
     * checkbox ignores taps while it is null.
     */
    private AuthenticationResult authResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authencation_result);
        // Must run before initView, since the background, icon and title lookups all switch on
        // authType.
        restoreAuthType(savedInstanceState);
        if (authType == null) {
            finish();
            return;
        }
        initView();
        // 构造时通过 setPresenter 回传 presenter
        new AuthenticationPresenterImpl(this);
        // initData calls presenter.loadAuthentication, and the presenter field is assigned only in
        // setPresenter, so this call has to come after the presenter is constructed.
        initData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that restoreAuthType reads, so the type is found again when the
        // activity is recreated from saved state.
        outState.putString("me_KEY_AUTHENTICATION_TYPE", authType);
    }

    /**
     * Saved state takes priority: when a Bundle exists only it is read, and the intent extra is
     * not consulted.
     */
    private void restoreAuthType(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            authType = savedInstanceState.getString("me_KEY_AUTHENTICATION_TYPE");
        } else {
            authType = getIntent().getStringExtra("me_KEY_AUTHENTICATION_TYPE");
        }
    }

    private void initView() {
        initTitle();
        cardLayout = (ConstraintLayout) findViewById(R.id.cardLayout);
        cardLayout.setBackgroundResource(getCardBackgroundRes());
        // The card spans the screen width minus an 8 dp margin on each side, and its height keeps
        // a 344:195 width-to-height ratio using integer math. For example, a 1080 px screen at
        // density 3 gives 1080 − 24 × 2 = 1032 px wide and 1032 × 195 / 344 = 585 px tall.
        int cardWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(this, 8.0F) * 2;
        // This cast requires the card's parent to be a LinearLayout, since only then are its
        // layout params of this class.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        params.width = cardWidth;
        params.height = cardWidth * 195 / 344;
        cardLayout.setLayoutParams(params);
        ImageView cardIcon = (ImageView) findViewById(R.id.cardIcon);
        cardIcon.setImageResource(getCardIconRes());

        row1Layout = (LinearLayout) findViewById(R.id.cardText1);
        title1View = (TextView) findViewById(R.id.cardTitle1);
        message1View = (TextView) findViewById(R.id.cardMessage1);

        row2Layout = (LinearLayout) findViewById(R.id.cardText2);
        title2View = (TextView) findViewById(R.id.cardTitle2);
        message2View = (TextView) findViewById(R.id.cardMessage2);

        row3Layout = (LinearLayout) findViewById(R.id.cardText3);
        title3View = (TextView) findViewById(R.id.cardTitle3);
        message3View = (TextView) findViewById(R.id.cardMessage3);

        row0Layout = (LinearLayout) findViewById(R.id.cardText0);
        icon0View = (ImageView) findViewById(R.id.cardTitle0);
        message0View = (TextView) findViewById(R.id.cardMessage0);


        controlLayout = (ConstraintLayout) findViewById(R.id.controlLayout);
        controlTitleView = (TextView) findViewById(R.id.controlTitle);
        controlTipView = (TextView) findViewById(R.id.controlTip);
        controlCheckBox = (CheckBox) findViewById(R.id.controlCheckBox);
        // 拦截触摸，勾选状态在请求结果返回后更新
        controlCheckBox.setOnTouchListener((view, event) -> {
            // Only the release acts, and the state it requests is the opposite of the current
            // check. An unchecked box sends "1" with visible true, and a checked box sends "0"
            // with visible false; showVerifyResult alone changes the box afterwards.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Taps that arrive before the first load finishes are swallowed without sending a
                // request.
                if (authResult == null) {
                    return true;
                }
                boolean visible = !controlCheckBox.isChecked();
                presenter.submitVerify(visible? "1" : "0", authType, visible);
            }
            return true;
        });
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(getCardTitle());
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    /**
     * An unlisted code leaves the result at 0, which setBackgroundResource treats as removing the
     * background.
     */
    private int getCardBackgroundRes() {
        int res = 0;
        switch (authType) {
            case "1":
                res = R.drawable.kxq_wode_renzheng_kapian_zhenren;
                break;
            case "2":
                res = R.drawable.authentication_popup_name_bg;
                break;
            case "3":
                res = R.drawable.authentication_popup_phone_bg;
                break;
            case "4":
                res = R.drawable.authentication_popup_education_bg;
                break;
            case "8":
                res = R.drawable.authentication_popup_income_bg;
                break;
            case "7":
                res = R.drawable.authentication_popup_job_bg;
                break;
            case "5":
                res = R.drawable.authentication_popup_car_bg;
                break;
            case "6":
                res = R.drawable.authentication_popup_house_bg;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Follows getCardBackgroundRes case for case and returns 0 for codes it does not list.
     */
    private int getCardIconRes() {
        int res = 0;
        switch (authType) {
            case "1":
                res = R.drawable.kxq_wode_renzheng_zhenren;
                break;
            case "2":
                res = R.drawable.authentication_popup_name_bg_icon;
                break;
            case "3":
                res = R.drawable.authentication_popup_phone_bg_icon;
                break;
            case "4":
                res = R.drawable.authentication_popup_education_bg_icon;
                break;
            case "8":
                res = R.drawable.authentication_popup_income_bg_icon;
                break;
            case "7":
                res = R.drawable.authentication_popup_job_bg_icon;
                break;
            case "5":
                res = R.drawable.authentication_popup_car_bg_icon;
                break;
            case "6":
                res = R.drawable.authentication_popup_house_bg_icon;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Returns an empty title for any code outside the switch.
     */
    private String getCardTitle() {
        String title = "";
        switch (authType) {
            case "1":
                title = "真人认证";
                break;
            case "2":
                title = "实名认证";
                break;
            case "3":
                title = "手机认证";
                break;
            case "4":
                title = "学历认证";
                break;
            case "8":
                title = "收入认证";
                break;
            case "7":
                title = "职业认证";
                break;
            case "5":
                title = "车辆认证";
                break;
            case "6":
                title = "房产认证";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Asks for the record matching the user id held by UserManager and this screen's type. The
     * answer arrives later through showAuthentication or showError.
     */
    private void initData() {
        String userId = UserManager.getInstance().getUserId();
        presenter.loadAuthentication(userId, authType);
    }

    @Override
    public void showAuthentication(AuthenticationResult authResult) {
        this.authResult = authResult;
        bindVerifyInfo(authResult);
    }

    /**
     * Dispatches on the type inside the record, not on authType, so the rows follow the loaded
     * record while the artwork and title follow the launch type. Without verify_info nothing is
     * bound and the card's visibility is left unchanged. Otherwise the card is made visible after
     * the rows are filled, even for unlisted types.
     */
    private void bindVerifyInfo(AuthenticationResult authResult) {
        AuthenticationResult.VerifyInfo verifyInfo = authResult.getVerify_info();
        if (verifyInfo == null) {
            return;
        }
        switch (authResult.getType()) {
            case "1":
                showRealPerson(verifyInfo);
                break;
            case "2":
                showIdCard(verifyInfo);
                break;
            case "3":
                showMobile(verifyInfo);
                break;
            case "4":
                showEducation(verifyInfo);
                break;
            case "8":
                showIncome(verifyInfo);
                break;
            case "7":
                showCorporate(verifyInfo);
                break;
            case "5":
                showCar(verifyInfo);
                break;
            case "6":
                showHouse(verifyInfo);
                break;
            default:
                break;
        }
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides rows 0 and 2 and shows row 3 only when a verification time is present. It does not
     * touch row 1 or the bottom padding.
     */
    private void showRealPerson(AuthenticationResult.VerifyInfo verifyInfo) {
        row0Layout.setVisibility(View.GONE);
        row2Layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(verifyInfo.getVerify_time())) {
            row3Layout.setVisibility(View.VISIBLE);
            message3View.setText(verifyInfo.getVerify_time());
        } else {
            row3Layout.setVisibility(View.GONE);
        }
    }

    private void showCar(AuthenticationResult.VerifyInfo verifyInfo) {
        // When is_show is "1", the brand becomes a single-line headline, row 1 is hidden and the
        // model is shown in white in row 2. Any other value, including null, hides row 0 and fills
        // rows 1 and 2 with the hidden notice in a highlight colour.
        if ("1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()))) {
            row0Layout.setVisibility(View.VISIBLE);
            icon0View.setVisibility(View.GONE);
            message0View.setText(verifyInfo.getBrand());
            message0View.setSingleLine(true);
            row1Layout.setVisibility(View.GONE);
            title2View.setText("型号：");
            message2View.setText(verifyInfo.getCar_type());
            message2View.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            row0Layout.setVisibility(View.GONE);
            row1Layout.setVisibility(View.VISIBLE);
            title1View.setText("品牌：");
            message1View.setText("已设置隐藏");
            message1View.setTextColor(Color.parseColor("#5B70EE"));
            title2View.setText("型号：");
            message2View.setText("已设置隐藏");
            message2View.setTextColor(Color.parseColor("#5B70EE"));
        }
        message3View.setText(verifyInfo.getVerify_time());
        controlTitleView.setText("允许访客查看车辆详情");
        controlTipView.setText("关闭后，来访的用户将看不到您的车辆详情");
        // The box mirrors is_show, but the whole switch panel appears only when show_hidden_switch
        // is "1".
        boolean visible = "1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()));
        controlCheckBox.setChecked(visible);
        if ("1".equals(StringUtils.nullToEmpty(verifyInfo.getShow_hidden_switch()))) {
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.GONE);
        }
        // Runs last because the padding depends on the row visibility set above.
        applyBottomPadding();
    }

    /**
     * Only texts and row 0 visibility change here; rows 1 and 3 keep whatever visibility they
     * already had.
     */
    private void showIdCard(AuthenticationResult.VerifyInfo verifyInfo) {
        row0Layout.setVisibility(View.VISIBLE);
        icon0View.setVisibility(View.GONE);
        message0View.setText(verifyInfo.getName());
        message0View.setSingleLine(false);

        title2View.setVisibility(View.VISIBLE);
        title2View.setText("身份证号：");
        message2View.setText(verifyInfo.getIdcard());

        message3View.setText(verifyInfo.getVerify_time());
        applyBottomPadding();
    }

    /**
     * A null number is shown as empty text. Row 2 is hidden, and row 3 appears only when a time
     * exists.
     */
    private void showMobile(AuthenticationResult.VerifyInfo verifyInfo) {
        row0Layout.setVisibility(View.VISIBLE);
        icon0View.setVisibility(View.GONE);
        message0View.setText(StringUtils.nullToEmpty(verifyInfo.getMobile()));
        message0View.setSingleLine(false);
        row2Layout.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(verifyInfo.getVerify_time())) {
            row3Layout.setVisibility(View.VISIBLE);
            message3View.setText(verifyInfo.getVerify_time());
        } else {
            row3Layout.setVisibility(View.GONE);
        }
        applyBottomPadding();
    }

    private void showEducation(AuthenticationResult.VerifyInfo verifyInfo) {
        row0Layout.setVisibility(View.VISIBLE);
        icon0View.setVisibility(View.GONE);
        message0View.setText(verifyInfo.getSchool());
        message0View.setSingleLine(false);
        title2View.setText("学历：");
        message2View.setText(verifyInfo.getEducation());
        message3View.setText(verifyInfo.getVerify_time());
        applyBottomPadding();
    }

    private void showIncome(AuthenticationResult.VerifyInfo verifyInfo) {
        // The income is masked as "***" when it is hidden or empty. For example, is_show "1" with
        // income "30" shows "30万/年", while is_show "0" shows "***万/年".
        boolean visible = "1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()));
        String income = visible && !StringUtils.isEmpty(verifyInfo.getIncome()) ? verifyInfo.getIncome() : "***";
        row0Layout.setVisibility(View.VISIBLE);
        icon0View.setVisibility(View.GONE);
        message0View.setText(String.format("%s万/年", income));
        message0View.setSingleLine(false);
        row2Layout.setVisibility(View.GONE);
        row3Layout.setVisibility(View.VISIBLE);
        message3View.setText(verifyInfo.getVerify_time());
        applyBottomPadding();
    }

    private void showCorporate(AuthenticationResult.VerifyInfo verifyInfo) {
        // Company and position are masked separately. With is_show "1", an empty company still
        // shows "***" while a present position shows as it is; any other is_show masks both.
        boolean visible = "1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()));
        String corporate = "***";
        String position = "***";
        if (visible) {
            corporate = StringUtils.isEmpty(verifyInfo.getCorporate()) ? "***" : verifyInfo.getCorporate();
            position = StringUtils.isEmpty(verifyInfo.getPosition()) ? "***" : verifyInfo.getPosition();
        }
        row0Layout.setVisibility(View.VISIBLE);
        icon0View.setVisibility(View.GONE);
        message0View.setText(position);
        message0View.setSingleLine(false);
        row1Layout.setVisibility(View.VISIBLE);
        title1View.setText("公司名称：");
        message1View.setText(corporate);
        row2Layout.setVisibility(View.GONE);
        row3Layout.setVisibility(View.VISIBLE);
        message3View.setText(verifyInfo.getVerify_time());
        applyBottomPadding();
    }

    private void showHouse(AuthenticationResult.VerifyInfo verifyInfo) {
        if ("1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()))) {
            row0Layout.setVisibility(View.VISIBLE);
            icon0View.setVisibility(View.GONE);
            String city = StringUtils.nullToEmpty(verifyInfo.getCity());
            String community = StringUtils.nullToEmpty(verifyInfo.getCommunity());
            // Only a non-empty community gets brackets, so a city on its own is shown plain.
            if (StringUtils.isNotEmpty(community)) {
                community = "(" + community + ")";
            }
            String cityAndCommunity = city + community;
            SpannableString spannableString = new SpannableString(cityAndCommunity);
            if (StringUtils.isNotEmpty(community)) {
                // The 12 dp span covers only the bracketed part, from the end of the city to the
                // end of the text. For example, city "AB" and community "C" give "AB(C)", and
                // indices 2 to 5, "(C)", are shrunk.
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), city.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            message0View.setText(spannableString);
            message0View.setSingleLine(false);
            row1Layout.setVisibility(View.GONE);
            title2View.setText("户型：");
            message2View.setText(verifyInfo.getHouse_type());
            message2View.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            row0Layout.setVisibility(View.GONE);
            row1Layout.setVisibility(View.VISIBLE);
            title1View.setText("城市：");
            message1View.setText("已设置隐藏");
            message1View.setTextColor(Color.parseColor("#DF4F4F"));
            title2View.setText("户型：");
            message2View.setText("已设置隐藏");
            message2View.setTextColor(Color.parseColor("#DF4F4F"));
        }
        message3View.setText(verifyInfo.getVerify_time());
        controlTitleView.setText("允许访客查看房产详情");
        controlTipView.setText("关闭后，来访的用户将看不到您的房产详情");
        // The switch is handled the same way as in showCar.
        boolean visible = "1".equals(StringUtils.nullToEmpty(verifyInfo.getIs_show()));
        controlCheckBox.setChecked(visible);
        if ("1".equals(StringUtils.nullToEmpty(verifyInfo.getShow_hidden_switch()))) {
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.GONE);
        }
        applyBottomPadding();
    }

    @Override
    public void showVerifyResult(boolean visible) {
        if (authResult != null) {
            if (authResult.getVerify_info() != null) {
                authResult.getVerify_info().setIs_show(visible? "1" : "0");
                bindVerifyInfo(authResult);
                controlCheckBox.setChecked(visible);
            }
        }
    }

    /**
     * Row 3's bottom padding depends on the first visible upper row: 3 dp when row 0 shows, 2 dp
     * when only row 1 shows, and none otherwise. It reads visibility, so callers run it after
     * setting the rows.
     */
    private void applyBottomPadding() {
        if (row0Layout.getVisibility() == View.VISIBLE) {
            row3Layout.setPadding(0, 0, 0, DensityUtil.dp2px(this, 3.0F));
        } else if (row1Layout.getVisibility() == View.VISIBLE) {
            row3Layout.setPadding(0, 0, 0, DensityUtil.dp2px(this, 2.0F));
        } else {
            row3Layout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setPresenter(AuthenticationContract.AuthenticationPresenter presenter) {
        // This is the only assignment of presenter, and both initData and the checkbox listener
        // depend on it.
        this.presenter = presenter;
    }

    @Override
    public void showError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }
}

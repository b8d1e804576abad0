/*
 * Shows a verification-result dialog. The constructor inflates the layout, binds the views and
 * caches accost info; showAuthentication then fills the dialog from one AuthenticationResult. The
 * result's type picks the icon, background, title and up to three label/value rows. The button
 * type, together with app config, the stored accost time and the match status, picks the text,
 * icon and tap action of the single bottom button. The row and button helpers share the bound
 * views and only overwrite text for non-empty input, so calling showAuthentication again can leave
 * values from an earlier call in place.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.user.db.UserDao;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 实名认证/收入认证 Dialog
 */
public class AuthenticationDialog extends BaseDialog implements TaskCallback<AccostInfo> {

    /****
     * Tag
     */
    private static final String TAG = "AuthenticationDialog";

    private View rootView;
    private ImageView iconImage;
    private LinearLayout dialogLayout;
    private LinearLayout contentLayout;
    private TextView titleText;
    private LinearLayout buttonLayout;
    private ImageView buttonImage;
    private TextView buttonText;
    private ImageView closeButton;

    private LinearLayout contentOneLayout;
    private TextView contentTitle1;
    private ImageView contentImage1;
    private TextView contentMessage1;

    private LinearLayout contentTwoLayout;
    private TextView contentTitle2;
    private TextView contentMessage2;

    private LinearLayout contentThreeLayout;
    private TextView contentTitle3;
    private TextView contentMessage3;
    private boolean enabled;
    /**
     * Accost info read from CommonUtil at construction, replaced by any non-null result delivered
     * to onSuccess.
     */
    private AccostInfo accostInfo;

    public AuthenticationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        // The window is null-checked before its background is made transparent, so only the
        // inflated layout's own backgrounds show.
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.authentication_dialog, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindViews must run before anything uses the view fields, because every helper below
        // writes to them.
        bindViews();
        loadUserInfo();
    }

    /**
     * 重新调整比例大小按规定
     */
    private void resizeLayout() {

        // The value from getMaxContentHeight is used as the icon width, and the height keeps a
        // 300:114 ratio, so a width of 300 px gives a height of 114 px.
        int width = getMaxContentHeight();
        int height = width * 114 / 300; // 114/300
        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
        lparams.width = width;
        lparams.height = height;
        iconImage.setLayoutParams(lparams);

        int paddingLeft = dialogLayout.getPaddingLeft();
        int paddingRight = dialogLayout.getPaddingRight();
        int paddingBottom = dialogLayout.getPaddingBottom();

        // Half the icon height, 57 px in that example, becomes both the dialog body's top padding
        // and its top margin in the FrameLayout.
        int topPading = height / 2;
        dialogLayout.setPadding(paddingLeft, topPading, paddingRight, paddingBottom);
        FrameLayout.LayoutParams dialogLayoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        dialogLayoutParams.topMargin = topPading;

        dialogLayout.setLayoutParams(dialogLayoutParams);

    }

    private void loadUserInfo() {
        accostInfo = CommonUtil.getAccostInfo();
    }


    /**
     * 绑定View ID
     */
    private void bindViews() {
        iconImage = (ImageView) findViewById(R.id.iconView);
        dialogLayout = (LinearLayout) findViewById(R.id.dialogLayout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleText = (TextView) findViewById(R.id.titleView);

        // Content ONE LAYOUT
        contentTitle1 = (TextView) findViewById(R.id.contentTitle1);
        contentImage1 = (ImageView) findViewById(R.id.contentImage1);
        contentMessage1 = (TextView) findViewById(R.id.contentMessage1);

        // Content TWO LAYOUT
        contentTitle2 = (TextView) findViewById(R.id.contentTitle2);
        contentMessage2 = (TextView) findViewById(R.id.contentMessage2);

        // Content THREE LAYOUT
        contentTitle3 = (TextView) findViewById(R.id.contentTitle3);
        contentMessage3 = (TextView) findViewById(R.id.contentMessage3);

        // Button
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        buttonImage = (ImageView) findViewById(R.id.buttonImage);
        buttonText = (TextView) findViewById(R.id.buttonText);
        contentThreeLayout = findViewById(R.id.content_three_layout);
        contentOneLayout = findViewById(R.id.content_one_layout);
        contentTwoLayout = findViewById(R.id.content_two_layout);
        closeButton = findViewById(R.id.close_iv);
        // The close icon only dismisses, and it is wired at bind time, so it works even if
        // showAuthentication is never called.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * 按认证结果初始化Dialog
     *
     * @param result 参数
     */
    public void showAuthentication(AuthenticationResult result) {
        // A missing verify_info ends the call before any row or button is changed, so the dialog
        // keeps its layout defaults.
        AuthenticationResult.VerifyInfo verify_info = result.getVerify_info();
        if (null == verify_info)
            return;
        // Resets row one to multi-line; setContentOne then sets the final value from its own
        // argument.
        contentMessage1.setSingleLine(false);
        // getType must not be null, because a Java switch on a null String throws
        // NullPointerException. Unknown types fill no rows but still reach the button setup below.
        switch (result.getType()) {
            case "1": //真人认证
                //修改Dialog高度
                ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
                // Only type 1 sets a fixed 263dp body height and a 61dp minimum content height.
                // Nothing resets them, so these sizes stay if the same dialog is reused for
                // another type.
                layoutParams.height = DensityUtil.dp2px(ApplicationBase.appContext, 263);
                dialogLayout.setLayoutParams(layoutParams);
                contentLayout.setMinimumHeight(DensityUtil.dp2px(ApplicationBase.appContext, 61));

                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_g);
                setIcon(R.drawable.kxq_gerenzhuye_zhenrenrenzheng_tanchaung);
                setTitle("通过真人认证");
                setContentOne("认证日期:", verify_info.getVerify_time(), verify_info.getFirst_color());
                break;
            case "2": //实名认证
                setIcon(R.drawable.kxq_gerenzhuye_shimingrenzheng_caise);
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_a);
                setTitle("通过实名认证");
                setContentOne("姓名:", verify_info.getName(), verify_info.getFirst_color());
                setContentTwo("身份证号:", verify_info.getIdcard(), verify_info.getSecond_color());
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());
                break;
            case "3": //手机认证
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_h);
                setIcon(R.drawable.kxq_gerenzhuye_shoujirenzheng_casie);
                setTitle("通过手机认证");
                setContentOne("认证手机号:", verify_info.getMobile(), verify_info.getFirst_color());
                setContentTwo("认证日期:", verify_info.getVerify_time(), verify_info.getSecond_color());
                break;
            case "4": //学历验证
                setIcon(R.drawable.kxq_gerenzhuye_xuelirenzheng_caise);
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_c);
                setTitle("通过学历认证");
                setContentOne("学历类型:", verify_info.getEducation(), verify_info.getFirst_color());
                setContentTwo("学校名称:", verify_info.getSchool(), verify_info.getSecond_color());
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());
                break;
            case "5": //车辆认证
                setIcon(R.drawable.kxq_gerenzhuye_cheliangrenzheng_caise);
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_f);
                setTitle("通过车辆认证");
                // The brand logo URL goes into row one's image and the brand name into its text,
                // shown on a single line.
                setContentOne("车辆品牌:", verify_info.getLogo(), verify_info.getBrand(), true, verify_info.getFirst_color());
                setContentTwo("车辆型号:", verify_info.getCar_type(), verify_info.getSecond_color());
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());
                contentMessage1.setSingleLine(true);
                break;
            case "6": //房产认证
                setIcon(R.drawable.kxq_gerenzhuye_fangcanrenzheng_caise);
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_e);
                setTitle("通过房产认证");
                // With city Beijing and community Chaoyang the row reads Beijing(Chaoyang);
                // without a community it shows just the city.
                String address = verify_info.getCity();
                if (StringUtils.isNotEmpty(verify_info.getCommunity())) {
                    address = address + "(" + verify_info.getCommunity() + ")";
                }
                setContentOne("房产类型:", verify_info.getHouse_type(), verify_info.getFirst_color());
                setContentTwo("房产城市:", address, verify_info.getSecond_color());
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());
                break;
            case "7": //职业认证
                setIcon(R.drawable.kxq_gerenzhuye_zhiyerenzheng_casie);
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_b);
                setTitle("通过职业认证");
                setContentOne("职业名称:", verify_info.getPosition(), verify_info.getFirst_color());
                setContentTwo("公司名称:", verify_info.getCorporate(), verify_info.getSecond_color());
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());
                break;
            case "8": //收入认证
                setDialogBackground(R.drawable.kxq_gerenzhuye_renzhen_beijing_d);
                setIcon(R.drawable.kxq_gerenzhuye_shoulurenzheng_caise);
                setTitle("通过收入认证");
                // As with type 5, the logo URL fills row one's image and the income fills its
                // text; row two is not filled for income results.
                setContentOne("年收入（万）:", verify_info.getLogo(), verify_info.getIncome(), true, verify_info.getFirst_color());
                // Income results get extra spacing: 10dp above row one, plus 16dp above and 10dp
                // below row three.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) contentOneLayout.getLayoutParams();
                layoutParams1.topMargin = DensityUtil.dp2px(context, 10.0f);
                contentOneLayout.setLayoutParams(layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) contentThreeLayout.getLayoutParams();
                layoutParams2.topMargin = DensityUtil.dp2px(context, 16.0f);
                layoutParams2.bottomMargin = DensityUtil.dp2px(context, 10.0f);
                contentThreeLayout.setLayoutParams(layoutParams2);
                setContentThree("认证日期:", verify_info.getVerify_time(), verify_info.getThird_color());

                break;
            default:
                break;
        }

        // nullToEmpty lets a missing button type fall through to the close button instead of
        // failing.
        if ("1".equals(StringUtils.nullToEmpty(result.getButton_type()))) { //接招or打招呼按钮
            // Accost type 2 chooses between a super-like, greeting and chat button; any other
            // value uses the match-status switch further down.
            if ("2".equals(ApplicationBase.getConfig().getAccost_type())) {
                // The stored time of the last accost (ms), compared with the current time below.
                long accostTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getAccostTime(result.getUserid());
                // When the light switch is on, the super-like button wins no matter how long ago
                // the last accost was.
                if (ApplicationBase.getConfig() != null && "1".equals(ApplicationBase.getConfig().getLight_switch())) {
                    buttonLayout.setBackgroundResource(R.drawable.userinfo_detail_super_like_button_bg);
                    setButton(R.drawable.kxq_shouye_boom_light_48, true, "爆灯", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00107", result.getUserid()));
                            dismiss();
                        }
                    });
                } else if (System.currentTimeMillis() - accostTime > AppPrefs.getUserLong("accost_expired", 12 * 60 * 60 * 1000L)) {  //重新打招呼
                    // The expiry defaults to 12 * 60 * 60 * 1000 = 43,200,000 ms unless a value is
                    // stored under accost_expired. A last accost 13 hours ago (46,800,000 ms)
                    // shows the greeting button again, while one 2 hours ago shows the chat
                    // button.
                    setButton(R.drawable.kxq_icon_chat_hi, true, "打招呼", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00107", result.getUserid()));
                            dismiss();
                        }
                    });
                } else {
                    // Inside the expiry window the user can open chat directly, with the profile's
                    // user id passed as the userid extra.
                    setButton(R.drawable.kxq_icon_chat_hi, true, "聊天", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewChatActivity.class);
                            intent.putExtra("userid", result.getUserid());
                            context.startActivity(intent);
                            dismiss();
                        }
                    });
                }
            } else {

                // An empty or null status is treated as 0, which also keeps the String switch from
                // throwing on null.
                if (TextUtils.isEmpty(result.getXq_status()))
                    result.setXq_status("0");
                // Statuses other than 0 to 4 set no button, leaving it as the layout defines it,
                // with no listener from this method.
                switch (result.getXq_status()) {
                    case "0":
                        setButton(R.drawable.kxq_icon_user_info_heartbeat, true, "相亲", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00107", result.getUserid()));
                                dismiss();
                            }
                        });
                        break;
                    case "1": //等待同意
                        // Pending and in-progress statuses install empty listeners, so the button
                        // shows the state but taps do nothing.
                        setButton(R.drawable.kxq_gerenzhuye_daitongyi, false, "待同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        break;
                    case "2": //相亲中
                        setButton(R.drawable.kxq_icon_user_info_heartbeat, true, "相亲中", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        break;
                    case "3":
                        // Statuses 3 and 4 both open the chat screen; status 3 shows the chat
                        // label and status 4 keeps the match label.
                        setButton(R.drawable.kxq_icon_user_info_heartbeat, true, "聊天", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", result.getUserid());
                                context.startActivity(intent);
                                dismiss();
                            }
                        });
                        break;
                    case "4":
                        setButton(R.drawable.kxq_icon_user_info_heartbeat, true, "相亲", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", result.getUserid());
                                context.startActivity(intent);
                                dismiss();
                            }
                        });
                        break;
                }
            }
        } else if ("2".equals(StringUtils.nullToEmpty(result.getButton_type()))) {                 //加入认证 跳转认证界面
            // Resource 0 hides the button icon. The tap opens the result's verify_tag link (an
            // empty string if absent), posts the event and closes the dialog.
            setButton(0, true, "我也要认证", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkOpener.open(StringUtils.nullToEmpty(result.getVerify_tag()), context);
                    EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                    dismiss();
                }
            });
        } else {                                                                        //关闭
            // Any other button type gives a plain close button.
            setButton(0, true, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 内容信息回显 2
     *
     * @param title_2   标题
     * @param message_2 内容
     * @param color     文字颜色
     */
    private void setContentTwo(String title_2, String message_2, String color) {
        // Row two becomes visible on every call, even when both title and message are empty.
        contentTwoLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(title_2)) {
            contentTitle2.setText(title_2);
        }

        // Empty strings leave the previous text in place rather than clearing it.
        if (StringUtils.isNotEmpty(message_2)) {
            contentMessage2.setText(message_2);
        }
        // Colors arrive without the leading #, so FF5500 becomes #FF5500. A value that
        // Color.parseColor rejects throws IllegalArgumentException, which is swallowed, and the
        // row keeps its previous color.
        try {
            if (StringUtils.isNotEmpty(color)) {
                contentMessage2.setTextColor(Color.parseColor("#" + color));
            } else {
                contentMessage2.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * 设置 图标
     *
     * @param resId 资源
     */
    private void setIcon(int resId) {
        // Resource 0 means no icon, and the layout's icon is kept.
        if (resId != 0) {
            iconImage.setImageResource(resId);
        }
    }

    /**
     * 设置 背景
     *
     * @param resId 资源
     */
    private void setDialogBackground(int resId) {
        // Same rule as setIcon: resource 0 keeps the layout's background.
        if (resId != 0) {
            dialogLayout.setBackgroundResource(resId);
        }
    }

    /**
     * 内容信息回显 3
     *
     * @param title_2   标题 2
     * @param message_2 内容 2
     * @param color     文字颜色
     */
    private void setContentThree(String title_2, String message_2, String color) {
        // Unlike row two, row three also makes its title and message views visible when they have
        // text, and its default color is #333333 instead of #A85DFC.
        contentThreeLayout.setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(title_2)) {
            contentTitle3.setText(title_2);
            contentTitle3.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(message_2)) {
            contentMessage3.setText(message_2);
            contentMessage3.setVisibility(View.VISIBLE);
        }
        try {
            if (StringUtils.isNotEmpty(color)) {
                contentMessage3.setTextColor(Color.parseColor("#" + color));
            } else {
                contentMessage3.setTextColor(Color.parseColor("#333333"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 标题栏回显
     *
     * @param text 标题栏文字
     */
    private void setTitle(String text) {
        if (StringUtils.isNotEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * 内容信息回显 1
     *
     * @param title   标题
     * @param message 内容
     * @param color   文字颜色
     */
    private void setContentOne(String title, String message, String color) {
        // The three-argument form passes an empty image URL, which hides the row image, and
        // multi-line text.
        setContentOne(title, "", message, false, color);
    }

    /**
     * 内容信息回显 1
     *
     * @param title      标题
     * @param imageUrl   图片
     * @param message    内容
     * @param singleLine 是否是单行 false 多行  TRUE 单行
     * @param color      文字颜色
     */
    private void setContentOne(String title, String imageUrl, String message, boolean singleLine, String color) {
        contentOneLayout.setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(title)) {
            contentTitle1.setText(title);
        }

        // Glide loads the image asynchronously with the dialog's context. An empty URL hides the
        // image view, so a logo from an earlier call does not stay visible.
        if (StringUtils.isNotEmpty(imageUrl)) {
            contentImage1.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(contentImage1);
        } else {
            contentImage1.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(message)) {
            contentMessage1.setText(message);
        }

        // This final setting overrides the multi-line reset done at the start of
        // showAuthentication.
        contentMessage1.setSingleLine(singleLine);
        try {
            if (StringUtils.isNotEmpty(color)) {
                contentMessage1.setTextColor(Color.parseColor("#" + color));
            } else {
                contentMessage1.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception ignored) {
        }
        // On screens above 320 dpi the image gets a 1dp top margin; at 320 dpi or below, the
        // layout margin is left unchanged.
        if (DensityUtil.getDensityDpi(getContext()) > 320) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentImage1.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(getContext(), 1);
            contentImage1.setLayoutParams(params);
        }
    }

    /***
     * 设置按钮
     *
     * @param resId      图片
     * @param eable  是否可以
     * @param text       文字回显
     * @param listener   点击事件
     *
     */
    private void setButton(int resId, boolean eable, String text, View.OnClickListener listener) {
        // Resource 0 hides the icon; any other id shows it with that image.
        if (resId == 0) {
            buttonImage.setVisibility(View.GONE);
        } else {
            buttonImage.setVisibility(View.VISIBLE);
            buttonImage.setImageResource(resId);
        }
        if (StringUtils.isNotEmpty(text)) {
            buttonText.setText(text);
        }
        // The listener is set on the whole button layout and replaces any earlier one, so the last
        // setButton call decides the tap action.
        buttonLayout.setOnClickListener(listener);
    }

    @Override
    public void onSuccess(AccostInfo result) {
        // A null result leaves the accost info read at construction in place.
        if (result != null) {
            accostInfo = result;
        }
    }

    @Override
    public void onFailure(ErrorItem result) {

    }

    @Override
    public void dobeforeAscTask() {

    }
}

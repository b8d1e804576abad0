/*
 * Dialog that shows the sender of a blind-date request: avatar, nickname and optional rows for
 * age, job, location and height/weight, with accept and refuse buttons in either a top or a bottom
 * layout. Callers set the entity with setBlindDateEntity, which binds the views built in the
 * constructor, and then call setBottomShown, which picks the layout and shows the dialog. A button
 * tap sends RespondFriendRequestTask with "agree" or "reject" and this dialog as its callback.
 * Success lowers the pending count kept in preferences, broadcasts the change and closes the
 * dialog; failure closes it and shows the error text. Every dismiss notifies the optional
 * listener.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.asynctask.RespondFriendRequestTask;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.chat.utils.BlindDateManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.kt.KXQYuanfenInfoView;
import com.obdario.user.model.UserInfo;

/**
 * 相亲信息弹窗
 */
public class BlindDateInfoDialog extends BaseDialog implements TaskCallback<BaseBean> {


    /**
     * Stays null until setBlindDateEntity; while it is null, binding, avatar taps and requests all
     * do nothing.
     */
    private KXQBlindDateRequestEntity blindDateEntity;
    private Context context;
    private ImageView avatarView;
    private TextView nicknameView;
    private KXQYuanfenInfoView ageInfoView;
    private KXQYuanfenInfoView jobInfoView;
    private KXQYuanfenInfoView locationInfoView;
    private KXQYuanfenInfoView heightInfoView;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private NoTouchView touchLayout;
    private boolean bottomShown;
    /**
     * Called from every dismiss, including those caused by the avatar tap, the refuse button and
     * the task callbacks.
     */
    private BlindDateManager.BlindDateDismissListener listener;


    public BlindDateInfoDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public BlindDateInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Views are inflated in the constructor, so the setters can be called as soon as the
        // dialog exists.
        initView();
    }

    private void initView() {
        // Taps outside the content do not close the dialog; it is closed through the buttons, the
        // avatar or the task results.
        setCanceledOnTouchOutside(false);
        if (window != null) {
            // A transparent background with dimming cleared leaves the page behind visible and
            // unshaded around the layout.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.kxq_dialog_blind_date_info, null);
        // The content is sized to the full screen dimensions held by ApplicationBase, not to its
        // own measured size.
        setContentView(rootView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        // Both button pairs, top and bottom, route to this dialog's onClick, which tells them
        // apart by id.
        rootView.findViewById(R.id.refused_tv).setOnClickListener(this);
        rootView.findViewById(R.id.agree_tv).setOnClickListener(this);

        rootView.findViewById(R.id.bottom_refused_tv).setOnClickListener(this);
        rootView.findViewById(R.id.bottom_agree_tv).setOnClickListener(this);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) rootView.findViewById(R.id.nickname_tv);
        ageInfoView = (KXQYuanfenInfoView) rootView.findViewById(R.id.view_info_one);
        jobInfoView = (KXQYuanfenInfoView) rootView.findViewById(R.id.view_info_two);
        locationInfoView = (KXQYuanfenInfoView) rootView.findViewById(R.id.view_info_three);

        topLayout = (LinearLayout) rootView.findViewById(R.id.top_blind_layout);
        heightInfoView = (KXQYuanfenInfoView) rootView.findViewById(R.id.height_info_view);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_blind_layout);
        touchLayout = (NoTouchView) rootView.findViewById(R.id.touch_layout);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap before an entity has been set.
                if (null != context && null != blindDateEntity) {
                    // 跳转到用户详情
                    Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", blindDateEntity.getUserid());
                    intent.putExtra("KXQBlindDateRequestEntity", blindDateEntity);
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.toSafeString(blindDateEntity.getAvatar()));
                    context.startActivity(intent);
                    // The dialog closes once the detail screen is started, which also fires the
                    // dismiss listener.
                    dismiss();
                }
            }
        });
    }

    private void bindData() {
        // Returns early when no entity is set or the views are not inflated. Rows whose field is
        // empty keep whatever visibility the layout gives them.
        if (null == blindDateEntity || nicknameView == null) {
            return;
        }
        ImageLoader2.getInstance().loadImage(context, blindDateEntity.getAvatar(), avatarView);
        nicknameView.setText(blindDateEntity.getNickname());
        if (!StringHelper.isEmpty(blindDateEntity.getAge())) {
            ageInfoView.setVisibility(View.VISIBLE);
            // Age is the first row, so it never shows a divider.
            ageInfoView.getView_divider().setVisibility(View.GONE);
            ageInfoView.getTv_info().setTextColor(
                    ContextCompat.getColor(context, R.color.white));
            ageInfoView.getTv_info().setText(blindDateEntity.getAge() + "岁");
            // Only a gender equal to UserInfo.MAN gets the boy icon; any other value, null
            // included, gets the girl icon.
            if (UserInfo.MAN.equals(blindDateEntity.getGender())) {
                ageInfoView.getIv_info_icon().setImageResource(R.drawable.kxq_sex_white_boy);
            } else {
                ageInfoView.getIv_info_icon().setImageResource(R.drawable.kxq_sex_white_girl);
            }
        }
        if (!StringHelper.isEmpty(blindDateEntity.getJob())) {
            jobInfoView.setVisibility(View.VISIBLE);
            jobInfoView.getTv_info().setText(blindDateEntity.getJob());
            jobInfoView.getTv_info().setTextColor(
                    ContextCompat.getColor(context, R.color.white));
            jobInfoView.getIv_info_icon().setImageResource(R.drawable.kxq_audio_job);
            // The job row shows a divider only when an age row is shown before it.
            if (!StringHelper.isEmpty(blindDateEntity.getAge())) {
                jobInfoView.getView_divider().setVisibility(View.VISIBLE);
                jobInfoView.getView_divider().setBackgroundColor(Color.parseColor("#4dffffff"));
            } else {
                jobInfoView.getView_divider().setVisibility(View.GONE);
            }
        }

        if (!StringHelper.isEmpty(blindDateEntity.getLocation())) {
            locationInfoView.setVisibility(View.VISIBLE);
            locationInfoView.getTv_info().setText(blindDateEntity.getLocation());
            locationInfoView.getTv_info().setTextColor(
                    ContextCompat.getColor(context, R.color.white));
            locationInfoView.getIv_info_icon().setImageResource(R.drawable.kxq_audio_loc);
            // The location divider appears when either of the earlier rows, age or job, is
            // present.
            if (!StringHelper.isEmpty(blindDateEntity.getAge()) || !StringHelper.isEmpty(blindDateEntity.getJob())) {
                locationInfoView.getView_divider().setVisibility(View.VISIBLE);
                locationInfoView.getView_divider().setBackgroundColor(Color.parseColor("#4dffffff"));
            } else {
                locationInfoView.getView_divider().setVisibility(View.GONE);
            }
        }

        // Height and weight are joined with a slash only when both are present: "170" and "60"
        // give "170/60", while weight alone gives "60".
        StringBuilder sb = new StringBuilder();
        if (!StringHelper.isEmpty(blindDateEntity.getHeight())) {
            sb.append(blindDateEntity.getHeight());
        }
        if (!StringHelper.isEmpty(blindDateEntity.getWeight())) {
            if (!StringHelper.isEmpty(sb.toString())) {
                sb.append("/");
            }
            sb.append(blindDateEntity.getWeight());
        }

        // The row appears when at least one of height or weight is non-empty.
        if (!StringHelper.isEmpty(sb.toString())) {
            heightInfoView.setVisibility(View.VISIBLE);
            heightInfoView.getTv_info().setText(sb);
            heightInfoView.getTv_info().setTextColor(
                    ContextCompat.getColor(context, R.color.white));
            heightInfoView.getView_divider().setVisibility(View.GONE);
            heightInfoView.getIv_info_icon().setImageResource(R.drawable.kxq_audio_height);
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, so the listener is told only after the dialog has closed.
        super.dismiss();
        if (null != listener) {
            listener.onDismiss();
        }
        Logger.debug("BlindDateInfoDialog 消失了");
    }

    @Override
    public void onClick(View view) {
        // Both agree ids share one branch, and so do both refuse ids; only the analytics event
        // differs between top and bottom.
        switch (view.getId()){
            case R.id.agree_tv:
            case R.id.bottom_agree_tv:{
                if (R.id.agree_tv == view.getId()){
                    AnalyticsUtil.onEvent(AnalyticsUtil.yqxqTcClickAccept);
                } else {
                    AnalyticsUtil.onEvent(AnalyticsUtil.trzlyXqyqAccept);
                }
                // The analytics event is logged before this check, so a tap is counted even when
                // no request can be sent.
                if (null == blindDateEntity){
                    return;
                }
                // When ClickUtils.isFastClick reports a fast click, no request is sent.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Passing this as the callback routes the result to onSuccess or onFailure below.
                new RespondFriendRequestTask(this,
                        blindDateEntity.getUserid(), "agree",blindDateEntity.getAccost_id()).executeTask();
                break;
            }

            case R.id.refused_tv:
            case R.id.bottom_refused_tv:{
                if (R.id.refused_tv == view.getId()){
                    AnalyticsUtil.onEvent(AnalyticsUtil.yqxqTcClickRefuse);
                }else {
                    AnalyticsUtil.onEvent(AnalyticsUtil.trzlyXqyqRefuse);
                }
                // Refuse closes the dialog before the request is sent, whereas agree stays open
                // until its callback arrives.
                dismiss();
                if (null == blindDateEntity){
                    return;
                }
                if (ClickUtils.isFastClick()){
                    return;
                }
                new RespondFriendRequestTask(this,
                        blindDateEntity.getUserid(), "reject",blindDateEntity.getAccost_id()).executeTask();
                break;
            }
        }
    }

    public void setBlindDateEntity(KXQBlindDateRequestEntity blindDateEntity) {
        this.blindDateEntity = blindDateEntity;
        bindData();
    }

    public void setListener(BlindDateManager.BlindDateDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseBean aData) {

        // The stored count is lowered by one but never below zero: 3 becomes 2, and 0 stays 0.
        int blindDateNum = PreferenceHelper.getInstance().getIntWithDefault("chat_key_blind_date_num", 0);
        if (blindDateNum > 0){
            --blindDateNum;
        }
        PreferenceHelper.getInstance().putInt("chat_key_blind_date_num",blindDateNum);
        if (null != context){
            // The broadcast lets other screens refresh their shown count.
            context.sendBroadcast(new Intent(BroadcastActions.ACTION_BLIND_DATE_COUNT_CHANGED));
        }
        // The isShowing check avoids a second dismiss, and a second listener call, after refuse
        // has already closed the dialog.
        if (isShowing()){
            dismiss();
        }
    }

    @Override
    public void onFailure(ErrorItem aErrorItem) {
        if (isShowing()){
            dismiss();
        }
        // The error message is shown even when the dialog was already closed by refuse.
        ToastUtils.show(aErrorItem.getMessage());
    }

    @Override
    public void dobeforeAscTask() {

    }


    /**
     * This call is what displays the dialog. It switches between the top and bottom layouts and
     * passes the flag to touchLayout; the views it uses come from the constructor.
     */
    public void setBottomShown(boolean bottomShown){
        this.bottomShown = bottomShown;
        if (touchLayout != null){
            touchLayout.setShowBottom(bottomShown);
        }
        if (bottomShown){
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
        show();
    }
}

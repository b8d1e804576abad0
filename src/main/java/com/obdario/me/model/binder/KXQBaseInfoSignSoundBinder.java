/*
 * Shows and manages the voice signature row on the profile editing screen. onBindViewHolder reads
 * the current UserInfo from ApplicationBase and shows one of three things: the pending recording
 * with an under-review label, the approved recording, or a rewards tip from the bean. Tapping the
 * voice area re-reads UserInfo and, depending on the sign-sound status and the network, stops
 * playback and opens the recording screen or shows the review notice. The binder keeps the last
 * created ViewHolder, so its sign-sound view can be released through destroyed().
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.view.view.kt.UserbaseInfoRewardsView;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人中心 基本信息编辑 语音签名
 */
public class KXQBaseInfoSignSoundBinder extends ItemViewBinder<BaseInfoSignSoundBean, KXQBaseInfoSignSoundBinder.ViewHolder> {

    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    private ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean bean) {
        UserInfo userInfo = ApplicationBase.getUserInfo();
        // With no user info, the holder keeps whatever it showed from its last bind.
        if (userInfo == null) {
            return;
        }
        // Hide both optional views and restore the record prompt first. Holders are recycled, and
        // only one branch below turns a view back on.
        holder.userbaseInfoRewardsView.setVisibility(View.GONE);
        holder.tvSignSoundAuditing.setVisibility(View.GONE);
        holder.userEditSignSoundView.showGoRecView();
        if ("1".equals(userInfo.getSignsoundstatus())) {
            //审核中
            holder.tvSignSoundAuditing.setVisibility(View.VISIBLE);
            holder.userEditSignSoundView.setSignSound(userInfo.getSignsound_verify(), userInfo.getDuration_verify());
        } else if ("2".equals(userInfo.getSignsoundstatus()) && !StringHelper.isEmpty(userInfo.getSignsound())) {
            //通过
            holder.userEditSignSoundView.setSignSound(userInfo.getSignsound(), userInfo.getSignsoundtime());
        } else {
            // Reached for any status other than the two above, and also for status "2" when the
            // approved sound is empty.
            holder.userbaseInfoRewardsView.setData(bean.getSignsoundTips());
        }
    }

    @NonNull
    @Override
    protected KXQBaseInfoSignSoundBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.kxq_item_baseinfo_sign_sound, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout voice_layout;
        private UserinfoSignSoundView userEditSignSoundView;
        private UserbaseInfoRewardsView userbaseInfoRewardsView;
        private TextView tvSignSoundAuditing;

        ViewHolder(View itemView) {
            super(itemView);
            userbaseInfoRewardsView = itemView.findViewById(R.id.userbaseInfoRewardsView);
            voice_layout = itemView.findViewById(R.id.voice_layout);
            tvSignSoundAuditing = itemView.findViewById(R.id.tvSignSoundAuditing);
            userEditSignSoundView = itemView.findViewById(R.id.userEditSignSoundView);
            /**
             * 录制声音
             */
            voice_layout.setOnClickListener(clickListener);
        }

        /**
         * Turns off auto play on the sign-sound view before the recorder screen opens.
         */
        private void stopSound(){
            if (userEditSignSoundView != null){
                userEditSignSoundView.disableAutoPlay();
            }
        }

        /**
         * Declared below the constructor, but as a field initializer it is assigned before the
         * constructor body runs, so voice_layout receives a non-null listener.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ApplicationBase.getUserInfo() == null) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                if (view.getId() == R.id.voice_layout) {//录制
                    AnalyticsUtil.recordEventCode(56);
                    UserInfo userInfo = ApplicationBase.getUserInfo();
                    // Recording is offered only when no approved sound is stored and the status is
                    // not under review. For example, status "2" with an empty sound takes this
                    // branch.
                    if (userInfo != null && StringUtils.isEmpty(userInfo.getSignsound()) && !"1".equals(userInfo.getSignsoundstatus())) {//录制
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        stopSound();
                        checkToShowDialogForRecord();
                    } else if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {//审核中
                        // The review notice comes from the app config and is shown only when it is
                        // non-empty.
                        if (StringUtils.isNotEmpty(ApplicationBase.getAppConfig().getSignsound_checking_notice())) {
                            ToastUtils.show(ApplicationBase.getAppConfig().getSignsound_checking_notice());
                        }
                    } else if (userInfo != null && "2".equals(userInfo.getSignsoundstatus()) && !StringHelper.isEmpty(userInfo.getSignsound())) {//审核通过 重录
                        // Re-recording an approved sound goes through the same network check,
                        // playback stop and navigation as a first recording.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        stopSound();
                        checkToShowDialogForRecord();
                    }
                }
            }
        };


        /**
         * Being public, it repeats the under-review check itself. In that state it shows the
         * notice and returns without navigating.
         */
        public void checkToShowDialogForRecord() {
            UserInfo userInfo = ApplicationBase.getUserInfo();
            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {
                if (StringUtils.isNotEmpty(ApplicationBase.getAppConfig().getSignsound_checking_notice())) {
                    ToastUtils.show(ApplicationBase.getAppConfig().getSignsound_checking_notice());
                }
                return;
            }
            // Opens the recording screen through its ARouter route path.
            ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
        }

        public void destroyed() {
            // The null check lets this run on a holder whose sign-sound view was not found.
            if (userEditSignSoundView != null){
                userEditSignSoundView.release();
            }
        }
    }


}

/*
 * Hosts the in-call screen of a one-to-one video call inside RTCStreamingActivity: it lays out a
 * header, an elapsed-time label, gift views and a container whose bottom panel is swapped between
 * waiting, busy, more and recharge views. Panel callbacks, click events, network results and
 * incoming room chat messages all come back to this class, which answers, ends or rejects the call
 * through DorrerelInterface and reports the outcome through VideoChatMessageUtils. The fields
 * callOut and isConnected pick which call message hangUp and release send. Camera masks depend on
 * two shared "0"/"1" flags: the local one kept in UserManager and the static smallWindowMaskShow
 * for the peer. A one-second timer drives the call clock and a six-second timer polls the room
 * user list; both stop in release. The room id, user info and fragment manager setters must run
 * before sending gifts or opening the tip and ad dialogs, and setCall_out must run before
 * showWaitingView.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.dao.GiftParser;
import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.utils.VideoChatMessageUtils;
import com.obdario.chat.view.kt.CallComponent;
import com.obdario.chat.view.kt.video.BaseNewVideoCallView;
import com.obdario.chat.view.kt.video.KXQVideoRechargeTypeView;
import com.obdario.chat.view.kt.video.KXQVideoRechargeView;
import com.obdario.chat.view.kt.video.VideoCallBusyView;
import com.obdario.chat.view.kt.video.VideoCallInfoView;
import com.obdario.chat.view.kt.video.VideoCallMoreView;
import com.obdario.chat.view.kt.video.VideoCallinWaitingView;
import com.obdario.chat.view.kt.video.VideoCalloutWaitingView;
import com.obdario.chat.view.kt.video.VideoWaitingAnimView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.dialog.KXQCommon1Title2BtnDialog;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.asynctask.GetRoomUsersTask;
import com.obdario.live.asynctask.LiveCallRoomTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.BeautyConfigHelper;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.util.TimeUtil;
import com.obdario.callback.ResultListener;
import com.obdario.pay.config.RechargeConfig;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallView extends BaseVideoCallView implements View.OnClickListener, ResultListener, BaseNewVideoCallView.CallViewListener, ChatContracts.IVideoCallView {
    /**
     * Request tag for the LiveCallRoomTask started by cancelMatch; onSuccess only handles tag 101,
     * so results for this tag are ignored.
     */
    private static final int CALL_ROOM_REQUEST = -1000;
    /**
     * Same value as the literal tag 101 that getLiveUserList passes and onSuccess checks.
     */
    private static final int LIVE_USER_LIST_REQUEST = 101;
    /**
     * Static mask flag for the peer's camera, "0" or "1", set from incoming maskshow messages and
     * reset to "0" by every constructor, so all instances share one value.
     */
    public static String smallWindowMaskShow;
    public static final String TAG = "VideoCallView";
    private View cameraMaskSwitchView;
    /**
     * Receives switch-camera clicks from onClick and panel selections from onComponentSelected;
     * may be null, in which case those events are dropped.
     */
    public VideoCallClickListener clickListener;
    private String callId;
    private String callingUserid;
    public CircleGiftMultiView circleGiftMultiView;
    private FrameLayout callComponentContainer;
    public boolean callOut;
    public VideoChatMessageUtils callHelper;
    /**
     * Set true after the gift dialog is requested in sendGift, and replaced by the Boolean the
     * dialog reports with callback code 1.
     */
    public boolean isRechargeShown;
    public VideoChatGiftAnimView giftAnimView;
    private FragmentManager fragmentManager;
    private VideoCallInfoView infoView;
    /**
     * This class only reads the flag: together with callOut it chooses between reject, cancel and
     * hang-up messages in hangUp and the missed-call message in release.
     */
    public boolean isConnected;
    private boolean isFromMatch = false;
    public boolean isHidden = false;
    /**
     * Copied to giftAnimView by setmIsActivityPaused; not otherwise read here.
     */
    private boolean isActivityPaused = true;
    private Context context;
    /**
     * Drives the call clock; created by startCallTimer and cancelled by release or by a failed UI
     * post.
     */
    private Timer pingTimer = null;
    private TimerTask pingTask = null;
    /**
     * Polls the room user list every six seconds; replaced on each startPollTimer call.
     */
    private Timer pollTimer = null;
    private TimerTask pollTask = null;
    private ConstraintLayout rootLayout;
    private String roomId;
    /**
     * Stays null when the view is not created with an RTCStreamingActivity context; finishActivity
     * and showInsufficientBalanceDialog check it, and the ping timer stops itself if posting
     * through it fails.
     */
    private RTCStreamingActivity streamingActivity;
    public TextView timeText;
    private ImageView smallWindowAvatarView;
    private TextView smallWindowMaskText;
    private TextViewTipsView tipsView;
    public UserInfo userInfo;
    private ChatContracts.IVideoCallPresenter presenter = null;
    private FrameLayout waitingAnimContainer;
    private ImageView switchCameraView;
    private TimeUtil dateTimeUtil;
    /**
     * Starts at 0, which equals View.VISIBLE; the clock reads it on every tick.
     */
    private int componentVisibility = 0;

    /**
     * Defaults to the moment this view is built; setStartTime can replace it, and delayedHangUp
     * measures the 1500 ms guard from it.
     */
    private long startTime = System.currentTimeMillis();
    private ImageView smallWindowMaskView;

    /**
     * Routes clicks by view id: the switch-camera icon goes to clickListener, the gift area opens
     * the gift dialog, the camera-mask area toggles the camera and then posts an event, and any
     * other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_switch_camera) {
            if (id != R.id.ll_gift) {
                if (id == R.id.view_camera_mask_switch) {
                    toggleCamera();
                    EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_035"));
                    return;
                }
                return;
            }
            sendGift();
            return;
        }
        VideoCallClickListener videoCallClickListener = this.clickListener;
        if (videoCallClickListener != null) {
            videoCallClickListener.OnVideoCallClick(view);
        }
    }

    public interface VideoCallClickListener {
        void OnVideoCallClick(View view);
    }

    public VideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The presenter built here is not stored; the presenter field is filled only through
     * setPresenter.
     */
    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        if (this.context instanceof RTCStreamingActivity) {
            this.streamingActivity = (RTCStreamingActivity) this.context;
        }
        new VideoCallPresenter(this);
        this.callHelper = new VideoChatMessageUtils();
        // Both mask flags start at "0", so neither the local nor the small-window mask is shown
        // until a toggle or a maskshow message changes them.
        UserManager.getInstance().setLocalMaskShow("0");
        smallWindowMaskShow = "0";
        initView();
    }

    /**
     * Inflates the layout with this view as parent, caches the child views and registers this
     * class as click and panel listener.
     */
    private void initView() {
        View rootView = View.inflate(this.context, R.layout.video_call_view, this);
        this.smallWindowMaskView = (ImageView) rootView.findViewById(R.id.iv_small_window_mask);
        this.smallWindowAvatarView = (ImageView) rootView.findViewById(R.id.iv_small_window_mask_avatar);
        this.smallWindowMaskText = (TextView) rootView.findViewById(R.id.tv_small_window_mask);
        this.waitingAnimContainer = (FrameLayout) rootView.findViewById(R.id.fl_waiting_anim);
        this.infoView = (VideoCallInfoView) rootView.findViewById(R.id.videoCallInfoView);
        this.infoView.setOnVideoCallClickListener(this);
        this.switchCameraView = (ImageView) rootView.findViewById(R.id.iv_switch_camera);
        this.switchCameraView.setOnClickListener(this);
        this.callComponentContainer = (FrameLayout) rootView.findViewById(R.id.fl_call_comp);
        this.rootLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_video_call);
        // Top padding equal to the status bar height keeps the header below the status bar.
        this.rootLayout.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
        this.tipsView = (TextViewTipsView) rootView.findViewById(R.id.textViewTipsView);
        this.cameraMaskSwitchView = rootView.findViewById(R.id.view_camera_mask_switch);
        this.cameraMaskSwitchView.setOnClickListener(this);
        this.timeText = (TextView) rootView.findViewById(R.id.tv_time);
        this.circleGiftMultiView = (CircleGiftMultiView) rootView.findViewById(R.id.circleGiftMultiView);
        this.giftAnimView = (VideoChatGiftAnimView) rootView.findViewById(R.id.video_chat_gift_anim_view);
    }

    /**
     * True only when the match config mode is "auto" and setMatch(true) was called; tryAutoAnswer
     * relies on it.
     */
    private boolean isAutoMatch() {
        return "auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && this.isFromMatch;
    }

    /**
     * Reports the room to the server using callId and roomId; hangUp calls it only for incoming
     * calls that were connected.
     */
    private void cancelMatch() {
        new LiveCallRoomTask(this, CALL_ROOM_REQUEST, this.callId).executeTask(new String[]{this.roomId});
    }

    /**
     * Each call creates a new TimeUtil, which the elapsed-time text is measured from, and a timer
     * that ticks at once and then every 1000 ms. The task runs on the timer's thread, so the label
     * update is posted to the UI thread through streamingActivity.
     */
    private void startCallTimer() {
        this.dateTimeUtil = new TimeUtil();
        this.pingTimer = new Timer("call_ping");
        this.pingTask = new TimerTask() {
            class TimeUpdateRunnable implements Runnable {
                TimeUpdateRunnable() {
                }

                @Override
                public void run() {
                    // The first tick shows the time text unless the components were set to GONE.
                    if (VideoCallView.this.timeText.getVisibility() != View.VISIBLE) {
                        if (View.GONE != VideoCallView.this.getComponentVisibility()) {
                            VideoCallView.this.timeText.setVisibility(View.VISIBLE);
                        }
                        // The listener removes itself on its first call, so the danmaku margin is
                        // measured once, after timeText has been laid out in its visible place.
                        VideoCallView.this.timeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                VideoCallView.this.timeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                VideoCallView.this.timeText.getLocationOnScreen(location);
                                // Keep the danmaku below the call timer
                                VideoCallView.this.giftAnimView.setDanmakuTopMargin(location[1]);
                            }
                        });
                    }
                    // hangUp later reads this text as the call duration, so its format is what the
                    // hang-up message carries.
                    VideoCallView.this.timeText.setText(VideoCallView.this.dateTimeUtil.getElapsedTime(false));
                }
            }

            @Override
            public void run() {
                // Any exception from posting, including one from a null streamingActivity, cancels
                // the timer and clears pingTimer so the clock stops ticking.
                try {
                    VideoCallView.this.streamingActivity.runOnUiThread(new TimeUpdateRunnable());
                } catch (Exception ignored) {
                    try {
                        if (VideoCallView.this.pingTimer != null) {
                            VideoCallView.this.pingTimer.cancel();
                            VideoCallView.this.pingTask.cancel();
                            VideoCallView.this.pingTimer = null;
                        }
                    } catch (Exception ignored2) {
                    }
                }
            }
        };
        this.pingTimer.schedule(this.pingTask, 0L, 1000L);
    }

    public int getComponentVisibility() {
        return this.componentVisibility;
    }

    public TimeUtil getDateTimeUtil() {
        return this.dateTimeUtil;
    }

    /**
     * Picks one of three outcomes. An incoming call that is not connected is rejected with a
     * reject message. An outgoing call that is not connected is ended with a cancel message. A
     * connected call is ended with a hang-up message carrying the shown duration. Example: callOut
     * false, isConnected true and timeText "01:23" end the call, send "01:23", record it in the
     * recent-message list, call cancelMatch and close the activity.
     */
    public void hangUp() {
        if (!this.callOut && !this.isConnected) {
            DorrerelInterface.answerCall(486, 2);
            this.callHelper.sendRejectMessage();
        } else {
            DorrerelInterface.endCall(2);
            if (this.callOut && !this.isConnected) {
                this.callHelper.sendCancelMessage();
            } else if (this.isConnected) {
                // An empty label, for instance before the first clock tick, is reported as
                // "00:00".
                String duration = TextUtils.isEmpty(this.timeText.getText().toString()) ? "00:00" : this.timeText.getText().toString();
                this.callHelper.sendHangUpMessage(duration);
                MsUserInfoBean userInfo = this.userInfo;
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                    // The recent-message entry is updated only when the peer's user id is known.
                    RecentMessageUtils.updateStateAndMessage(this.userInfo.getUserid(), 16, duration);
                }
            }
            // Inside this branch an incoming call must already be connected, so cancelMatch runs
            // only for connected incoming calls.
            if (!this.callOut) {
                cancelMatch();
            }
        }
        // The activity is closed on every path, even after a reject.
        finishActivity();
    }

    /**
     * An unconnected call goes straight to delayedHangUp; a connected one first asks for
     * confirmation, and only the single-argument onAction leads to hanging up while the
     * two-argument one just dismisses.
     */
    @Override
    public void leaveChat() {
        if (!this.isConnected) {
            delayedHangUp();
            return;
        }
        final KXQCommon1Title2BtnDialog dialog = new KXQCommon1Title2BtnDialog(getContext());
        KXQCommon1Title2BtnDialog.KXQCommon1Title2BtnBean bean = new KXQCommon1Title2BtnDialog.KXQCommon1Title2BtnBean();
        bean.setTitle("是否结束通话");
        bean.setOk("再聊会");
        bean.setCancel("下次再聊");
        dialog.setBean(bean);
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int position, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onAction(int position) {
                dialog.dismiss();
                VideoCallView.this.delayedHangUp();
            }
        });
        dialog.show();
    }

    /**
     * In call mode 2 the hang-up is ignored until 1500 ms have passed since startTime: with
     * startTime 10000 and now 11000 the 1000 ms gap is too short and nothing happens. In other
     * modes hangUp runs at once.
     */
    private void delayedHangUp() {
        if (AVChatManager.getInstance().isCallMode(2)) {
            if (System.currentTimeMillis() - this.startTime >= 1500) {
                hangUp();
                return;
            }
            return;
        }
        hangUp();
    }

    /**
     * Its confirm action calls endCall and finishActivity directly instead of hangUp, so none of
     * the call messages from hangUp are sent from here.
     */
    public void showEndCallDialog() {
        final KXQCommon1Title1Desc2BtnDialog dialog = new KXQCommon1Title1Desc2BtnDialog(getContext());
        KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
        bean.setTitle("温馨提示");
        bean.setDesc("亲，你确定要结束视频对话？");
        bean.setOk("确定");
        bean.setCancel("取消");
        dialog.setBean(bean);
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int position, Object data) {
                dialog.dismiss();
                DorrerelInterface.endCall(2);
                VideoCallView.this.finishActivity();
            }

            @Override
            public void onAction(int position) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void answerVideoCall() {
        DorrerelInterface.videoAnswerCall(200, 1);
    }

    /**
     * Does nothing when the view is not hosted by RTCStreamingActivity.
     */
    public void finishActivity() {
        RTCStreamingActivity activity = this.streamingActivity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * An empty roomId is sent as ""; the response arrives in onSuccess under tag 101.
     */
    private void getLiveUserList() {
        new GetRoomUsersTask(this, 101).executeTask(new String[]{TextUtils.isEmpty(this.roomId) ? "" : this.roomId, "0", "20", "0"});
    }

    /**
     * Pushes the peer's user info to both gift views and the header, and loads the peer's avatar
     * into the small-window mask; does nothing while userInfo is null.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            this.giftAnimView.setmUserInfo(userInfo);
            this.circleGiftMultiView.setmUserInfo(this.userInfo);
            this.infoView.setData(this.userInfo);
            ImageLoader2.getInstance().loadImage(getContext(), StringHelper.nonNull(this.userInfo.getAvatar()), this.smallWindowAvatarView, 0);
        }
    }

    @Override
    public void onAnswerClick() {
        answerVideoCall();
    }

    /**
     * The camera is toggled first, so isCameraOff already reports the new state when the component
     * is restyled. The background and icon depend on whether the panel that owns the component is
     * the outgoing waiting view or the more view; for other owners only the label text changes.
     */
    @Override
    public void onComponentClick(@org.jetbrains.annotations.Nullable CallComponent callComponent) {
        toggleCamera();
        if (callComponent != null) {
            if (CommonUtil.isCameraOff()) {
                Object tag = callComponent.getTag();
                if (tag instanceof VideoCalloutWaitingView) {
                    callComponent.setCompBg(R.drawable.kxq_shape_radius_50black_bg);
                    callComponent.setCompSrc(R.drawable.kxq_camera_close);
                } else if (tag instanceof VideoCallMoreView) {
                    callComponent.setCompBg(R.drawable.kxq_shape_f2f3f5_radius_90);
                    callComponent.setCompSrc(R.drawable.kxq_camera_black_close);
                }
                callComponent.setCompTetxt("摄像头已关");
            } else {
                Object tag = callComponent.getTag();
                if (tag instanceof VideoCalloutWaitingView) {
                    callComponent.setCompBg(R.drawable.common_shape_white_radius_90_bg);
                    callComponent.setCompSrc(R.drawable.kxq_camera_black_open);
                } else if (tag instanceof VideoCallMoreView) {
                    callComponent.setCompBg(R.drawable.kxq_shape_f2f3f5_radius_90);
                    callComponent.setCompSrc(R.drawable.kxq_camera_black_open);
                }
                callComponent.setCompTetxt("摄像头已开");
            }
            // Applies the new background, icon and text to the component.
            callComponent.refresh();
        }
    }

    @Override
    public void onGiftClick() {
        AnalyticsUtil.onEvent(AnalyticsUtil.spLw);
        sendGift();
    }

    @Override
    public void showMoreView() {
        showCallView(new VideoCallMoreView(getContext()));
    }

    /**
     * errno 0 hides the follow button in the header; any other errno shows the response content as
     * a toast.
     */
    @Override
    public void showAddFollow(AddFollowBean addFollowBean) {
        if (addFollowBean.errno == 0) {
            VideoCallInfoView videoCallInfoView = this.infoView;
            if (videoCallInfoView != null) {
                videoCallInfoView.getTv_focus().setVisibility(View.GONE);
                return;
            }
            return;
        }
        ToastHelper.show(addFollowBean.getContent());
    }

    /**
     * Passes the tip to the presenter once setPresenter has supplied one; otherwise the tip is
     * dropped.
     */
    @Override
    public void showTip(@org.jetbrains.annotations.Nullable String tip) {
        ChatContracts.IVideoCallPresenter callPresenter = this.presenter;
        if (callPresenter != null) {
            callPresenter.showTip(tip);
        }
    }

    /**
     * Closing the more, recharge or recharge-type panel brings back the in-call busy panel;
     * closing any other panel leaves the container as it is.
     */
    @Override
    public void onViewDismiss(@org.jetbrains.annotations.Nullable BaseNewVideoCallView baseNewVideoCallView) {
        if (baseNewVideoCallView instanceof VideoCallMoreView) {
            showCallView(new VideoCallBusyView(getContext()));
        } else if (baseNewVideoCallView instanceof KXQVideoRechargeView) {
            showCallView(new VideoCallBusyView(getContext()));
        } else if (baseNewVideoCallView instanceof KXQVideoRechargeTypeView) {
            showCallView(new VideoCallBusyView(getContext()));
        }
    }

    @Override
    public void showRechargeTypeView(CallProductDataBean callProductDataBean) {
        KXQVideoRechargeTypeView rechargeTypeView = new KXQVideoRechargeTypeView(getContext());
        rechargeTypeView.setCallProductDataBean(callProductDataBean);
        showCallView(rechargeTypeView);
    }

    @Override
    public void onRechargeTypeResult(KXQRechargeTypeBean kXQRechargeTypeBean) {
        showCallView(new VideoCallBusyView(getContext()));
    }

    /**
     * init runs before the panel is attached, and the old panel is removed so the container holds
     * one panel at a time. The container and the child params are both resized because the
     * container's own height decides how much room the child gets.
     */
    private void showCallView(BaseNewVideoCallView baseNewVideoCallView) {
        baseNewVideoCallView.init();
        this.callComponentContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = this.callComponentContainer.getLayoutParams();
        // The child defaults to full width and wrapped height.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full-screen panels fill the container, the others sit above the bottom edge
        if (baseNewVideoCallView instanceof VideoCallMoreView) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.bottomMargin = 0;
        } else if (baseNewVideoCallView instanceof KXQVideoRechargeView) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.bottomMargin = 0;
        } else if (baseNewVideoCallView instanceof KXQVideoRechargeTypeView) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            childParams.bottomMargin = 0;
        } else {
            // Other panels wrap their height and sit 71 dp above the container's bottom.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            childParams.bottomMargin = DensityUtil.dp2px(ApplicationBase.appContext, 71.0f);
        }
        this.callComponentContainer.setLayoutParams(layoutParams);
        // Routes the new panel's callbacks back to this view, which is how onViewDismiss and the
        // click handlers are reached.
        baseNewVideoCallView.setOnVideoCallClickListener(this);
        this.callComponentContainer.addView(baseNewVideoCallView, childParams);
    }

    /**
     * Logs the pay event and opens the common dialog screen with index 10, the same route
     * showInsufficientBalanceDialog uses.
     */
    @Override
    public void openCommonDialog() {
        AnalyticsUtil.onEvent(AnalyticsUtil.spPay);
        ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", 10).navigation();
    }

    @Override
    public void onComponentSelected(@org.jetbrains.annotations.Nullable CallComponent callComponent) {
        VideoCallClickListener videoCallClickListener = this.clickListener;
        if (videoCallClickListener != null) {
            videoCallClickListener.OnVideoCallClick(callComponent);
        }
    }

    /**
     * Flips the camera and the local mask flag together: "1" means the camera was just closed and
     * the local view should be masked. A command message then goes out through callHelper, and
     * both masks are redrawn.
     */
    private void toggleCamera() {
        if (CommonUtil.isCameraOff()) {
            UserManager.getInstance().setLocalMaskShow("0");
            AVChatManager.getInstance().openCamera();
        } else {
            UserManager.getInstance().setLocalMaskShow("1");
            AVChatManager.getInstance().closeCamera();
        }
        this.callHelper.sendCommandMessage("", 0, "", 0L);
        refreshSmallWindowMask();
    }

    /**
     * Hides both masks first, so a flag that is neither "0" nor "1" leaves them hidden. When the
     * windows are swapped, the activity's mask follows the peer flag and the small-window mask
     * follows the local flag; otherwise the roles are reversed. Example: not swapped, local "1"
     * and peer "0" show the activity mask and hide the small-window mask.
     */
    public void refreshSmallWindowMask() {
        String localMaskShow = UserManager.getInstance().getLocalMaskShow();
        this.streamingActivity.setMaskVisible(8);
        setSmallWindowMask(8);
        if (this.streamingActivity.isWindowSwapped) {
            if ("0".equals(smallWindowMaskShow)) {
                this.streamingActivity.setMaskVisible(8);
            } else if ("1".equals(smallWindowMaskShow)) {
                this.streamingActivity.setMaskVisible(0);
            }
            if ("0".equals(localMaskShow)) {
                setSmallWindowMask(8);
                return;
            } else {
                if ("1".equals(localMaskShow)) {
                    setSmallWindowMask(0);
                    return;
                }
                return;
            }
        }
        if ("0".equals(localMaskShow)) {
            this.streamingActivity.setMaskVisible(8);
        } else if ("1".equals(localMaskShow)) {
            this.streamingActivity.setMaskVisible(0);
        }
        if ("0".equals(smallWindowMaskShow)) {
            setSmallWindowMask(8);
        } else if ("1".equals(smallWindowMaskShow)) {
            setSmallWindowMask(0);
        }
    }

    /**
     * Does nothing until setmRoomid has given a room id; the dialog also uses fragmentManager, so
     * setmFragmentManager must run first.
     */
    private void sendGift() {
        if (TextUtils.isEmpty(this.roomId)) {
            return;
        }
        BeautyConfigHelper.showGiftDialog(true, this.fragmentManager, com.xinmei.android.R.id.fl_container, this.roomId, "", ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo(), this.userInfo, "", new FastCallBack() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1) {
                    // For callback code 1 the data is expected to be a Boolean.
                    VideoCallView.this.isRechargeShown = ((Boolean) data).booleanValue();
                }
            }

            @Override
            public void onCallback(int code, Object view, Object data, Object extra) {
                // Code 117 leads to recharge: a FragmentActivity host with the recharge dialog
                // enabled gets the recharge dialog, and any other case falls back to
                // showInsufficientBalanceDialog.
                if (code == 117) {
                    if (!(VideoCallView.this.getContext() instanceof FragmentActivity) || !RechargeConfig.getInstance().isRechargeDialogEnabled()) {
                        VideoCallView.this.showInsufficientBalanceDialog();
                        return;
                    }
                    // Inside the streaming activity, callStatus is set to 1 before the recharge dialog opens.
                    if (VideoCallView.this.streamingActivity != null) {
                        VideoCallView.this.streamingActivity.callStatus = 1;
                    }
                    CommonUtil.showRechargeDialog((FragmentActivity) VideoCallView.this.getContext(), "");
                }
            }
        });
        // Set once the dialog has been requested.
        this.isRechargeShown = true;
    }

    /**
     * Inside the streaming activity it marks callStatus 1 and opens the common dialog screen.
     * Elsewhere it shows a tips dialog whose confirm button opens the recharge page when the
     * context is an Activity; that path needs fragmentManager set.
     */
    public void showInsufficientBalanceDialog() {
        RTCStreamingActivity activity = this.streamingActivity;
        if (activity != null) {
            activity.callStatus = 1;
            ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", 10).navigation();
            return;
        }
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你余额不足！");
        dialog.setCancelText("取消");
        dialog.setOkText("去充值");
        dialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String content) {
                if (VideoCallView.this.context instanceof Activity) {
                    CommonUtil.openRechargePage((Activity) VideoCallView.this.context);
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(this.fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void onNetEvent(ErrorItem errorItem) {
    }

    @Override
    public void onStart(int tag, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> map) {
    }

    /**
     * Only tag 101 is handled. A body with errno 0 and a data field changes nothing, errno 502
     * hangs up the call, and errno 619 with a msg inside data shows that msg in the tips view.
     * Example: {"errno":619,"data":{"msg":"hi"}} sets the tip text to "hi". A body that fails to
     * parse or has no errno is ignored, and JSON errors are only logged.
     */
    @Override
    public void onSuccess(int tag, Map<String, Object> map) {
        JSONObject result;
        if (101 == tag) {
            String resultStr = (String) map.get("resultStr");
            try {
                if (!StringUtils.isEmpty(resultStr) && (result = JsonUtils.parseJson(resultStr, false)) != null && result.has("errno")) {
                    int errno = result.optInt("errno");
                    if (errno != 0 || !result.has("data")) {
                        if (502 == errno) {
                            hangUp();
                        } else if (619 == errno && result.has("data")) {
                            JSONObject data = result.getJSONObject("data");
                            if (data.has("msg")) {
                                String msg = data.getString("msg");
                                this.tipsView.setText(msg);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLogs.log("Ryan", "jsonError--" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onCancel(int tag, Map<String, Object> map) {
    }

    @Override
    public void setPresenter(ChatContracts.IVideoCallPresenter callPresenter) {
        this.presenter = callPresenter;
    }

    public void setCall_out(boolean callOut) {
        this.callOut = callOut;
    }

    /**
     * GONE is stored as given but applied as INVISIBLE, so the gift view and the time label keep
     * their layout space. The clock reads the stored GONE and then does not make the label visible
     * again.
     */
    public void setComponentVisibility(int visibility) {
        this.componentVisibility = visibility;
        Logger.log(TAG, "送礼物", "setComponentVisibility visibility:" + visibility);
        if (View.GONE == visibility) {
            this.circleGiftMultiView.setVisibility(View.INVISIBLE);
            this.timeText.setVisibility(View.INVISIBLE);
        } else {
            this.circleGiftMultiView.setVisibility(visibility);
            this.timeText.setVisibility(visibility);
        }
    }

    /**
     * Besides storing the manager, installs giftCallback so ads requested by the gift animation
     * view open through this manager.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.giftAnimView.setmFragmentManager(fragmentManager);
        this.giftAnimView.setCallback(this.giftCallback);
        this.circleGiftMultiView.setmFragmentManager(fragmentManager);
    }

    /**
     * For code 123 the value must be a String URL; other codes are ignored.
     */
    private FastCallBack giftCallback = new FastCallBack() {
        @Override
        public void onCallback(int code, Object value, Object data, Object extra) {
            // For code 123, value carries the ad URL string.
            if (code == 123) {
                showAdDialog((String) value);
            }
        }

        @Override
        public void onResult(int code, Object data) {
        }
    };

    /**
     * Needs fragmentManager, which is set before giftCallback is installed in setmFragmentManager.
     */
    private void showAdDialog(String adUrl) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setAdUrl(adUrl);
        dialog.show(this.fragmentManager.beginTransaction(), "LiveAdFragmentDialog");
    }

    public void setmIsActivityPaused(boolean paused) {
        this.isActivityPaused = paused;
        VideoChatGiftAnimView videoChatGiftAnimView = this.giftAnimView;
        if (videoChatGiftAnimView != null) {
            videoChatGiftAnimView.setmIsActivityPaused(paused);
        }
    }

    public void setMatch(boolean fromMatch) {
        AppLogs.log("Ryan", "fromMatch=setMatch=" + this.isFromMatch);
        this.isFromMatch = fromMatch;
    }

    /**
     * The same id is the room for callHelper's messages, the receiver for circle gifts, and the
     * filter onMessageReceived compares against.
     */
    public void setmRoomid(String roomId) {
        this.roomId = roomId;
        this.callHelper.setRoomId(roomId);
        this.circleGiftMultiView.setmReceiverId(roomId);
    }

    public void setOnVideoCallClickListener(VideoCallClickListener videoCallClickListener) {
        this.clickListener = videoCallClickListener;
    }

    /**
     * A null argument clears the field but leaves callHelper and the views as they were.
     */
    public void setmUserinfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            this.callHelper.setUserInfo(userInfo);
            refreshUserInfo();
        }
    }

    public void setCallingUserid(String callingUserid) {
        this.callingUserid = callingUserid;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Replaces the construction time that delayedHangUp measures its 1500 ms guard from.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The mask image, avatar and text always share one visibility.
     */
    public void setSmallWindowMask(int visibility) {
        this.smallWindowMaskView.setVisibility(visibility);
        this.smallWindowAvatarView.setVisibility(visibility);
        this.smallWindowMaskText.setVisibility(visibility);
    }

    /**
     * Only messages whose sender id contains "roomchat" and whose second "_" segment equals roomId
     * are used. Example: sender "roomchat_77_9" with roomId "77" passes, and "9" later becomes the
     * gift sender id. Type 0 updates the peer mask flag, type 6 carries a gift, and type 7 is
     * shown as a chat line.
     */
    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        super.onMessageReceived(chatMessage);
        String fromUserid = chatMessage.getFromUserid();
        if (StringUtils.isEmpty(fromUserid)) {
            return;
        }
        if (fromUserid.contains("roomchat")) {
            String[] parts = fromUserid.split("_");
            if (StringUtils.isNotEmpty(this.roomId) && this.roomId.equals(parts[1])) {
                if (chatMessage.getCommType() == 0) {
                    // Only maskshow values "0" and "1" change the peer flag and redraw the masks;
                    // other values are ignored.
                    if (chatMessage.getUserExt() != null && ("0".equals(chatMessage.getUserExt().maskshow) || "1".equals(chatMessage.getUserExt().maskshow))) {
                        smallWindowMaskShow = chatMessage.getUserExt().maskshow;
                        refreshSmallWindowMask();
                        return;
                    }
                    return;
                }
                if (chatMessage.getCommType() == 6) {
                    try {
                        JSONObject body = new JSONObject(chatMessage.getBody());
                        // The body must hold a gift object and a Forward array; the first Forward
                        // entry is taken as the receiver id, or "" when the array is empty.
                        Gift gift = GiftParser.parseGift(body.getJSONObject("gift").toString());
                        String forwardJson = body.getJSONArray("Forward").toString();
                        JSONArray forwardArray = new JSONArray(forwardJson);
                        String senderName = "";
                        String receiverId = forwardArray.length() > 0 ? forwardArray.getString(0) : "";
                        String senderAvatar = body.has("avatar") ? body.getString("avatar") : "";
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(senderAvatar);
                        liveGift.setImage(gift.getImage());
                        if (!StringUtils.isEmpty(chatMessage.getShowName())) {
                            senderName = chatMessage.getShowName();
                        }
                        liveGift.setGiftSender(senderName);
                        // The gift count is read from the message's file length field.
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // A sender id with no third segment drops the gift before any animation is
                        // queued.
                        if (parts.length <= 2) {
                            return;
                        }
                        liveGift.setGiftSenderId(parts[2]);
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftReceiverId(receiverId);
                        liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
                        liveGift.setGiftReceiver(StringHelper.nonNull(ApplicationBase.getUserInfo().getNickname()));
                        // A body without giftNum counts as one gift.
                        String giftNum = body.has("giftNum") ? body.getString("giftNum") : "1";
                        if (body.has("version")) {
                            liveGift.setVersion(body.getString("version"));
                        }
                        // A gift whose multi is "1" and whose anim_type is empty or "0" goes to
                        // the multi-gift display.
                        if (!StringUtils.isEmpty(gift.getMulti()) && (StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
                            if ("1".equals(gift.getMulti())) {
                                liveGift.setGiftNum(giftNum);
                                this.giftAnimView.addMultiGift(liveGift);
                            }
                        }
                        // A non-empty anim_type other than "0" goes to the animation queue;
                        // because this test is the opposite of the anim_type test above, a gift
                        // takes at most one of the two paths.
                        if (!StringUtils.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            liveGift.setGiftNum(giftNum);
                            this.giftAnimView.giftAnimQueue.add(liveGift);
                            this.giftAnimView.playGiftAnim();
                            return;
                        }
                        return;
                    } catch (JSONException ignored) {
                        return;
                    }
                }
                if (chatMessage.getCommType() == 7) {
                    this.giftAnimView.showMessage(chatMessage);
                }
            }
        }
    }

    /**
     * Cancels any earlier poll, then fetches the room user list at once and every 6000 ms; ticks
     * run on the timer's thread and are skipped while roomId is empty.
     */
    public void startPollTimer() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTask.cancel();
        }
        this.pollTimer = new Timer();
        this.pollTask = new TimerTask() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(VideoCallView.this.roomId)) {
                    VideoCallView.this.getLiveUserList();
                }
            }
        };
        this.pollTimer.schedule(this.pollTask, 0L, 6000L);
    }

    /**
     * callOut picks both the waiting text and the panel, outgoing waiting for outgoing calls and
     * incoming waiting otherwise, so setCall_out must run first.
     */
    public void showWaitingView() {
        this.waitingAnimContainer.removeAllViews();
        VideoWaitingAnimView videoWaitingAnimView = new VideoWaitingAnimView(getContext());
        this.waitingAnimContainer.addView(videoWaitingAnimView);
        if (this.callOut) {
            videoWaitingAnimView.getTv_waiting_desc().setText("等待接听");
            showCallView(new VideoCalloutWaitingView(getContext()));
        } else {
            videoWaitingAnimView.getTv_waiting_desc().setText("邀请你视频通话");
            showCallView(new VideoCallinWaitingView(getContext()));
        }
    }

    /**
     * Starts the call clock, shows the busy panel and removes the waiting animation.
     */
    public void showBusyView() {
        startCallTimer();
        showCallView(new VideoCallBusyView(getContext()));
        this.waitingAnimContainer.removeAllViews();
    }

    /**
     * Answers at once only for incoming calls that came from an auto-mode match.
     */
    public void tryAutoAnswer() {
        if (isAutoMatch() && !this.callOut) {
            answerVideoCall();
        }
    }

    /**
     * Releases the gift and tip views and cancels both timers. When callHelper holds a message, an
     * incoming call that never connected is reported as missed, both as a chat message and as a
     * broadcast, and that message is then written to the recent-message list.
     */
    @Override
    public void release() {
        super.release();
        this.giftAnimView.release();
        this.tipsView.release();
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTask.cancel();
        }
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTask.cancel();
        }
        if (this.callHelper != null && this.callHelper.getMessage() != null) {
            if (!this.callOut && !this.isConnected) {
                this.callHelper.sendMissedMessage();
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_VIDEO_CALL_MISSED));
            }
            RecentMessageUtils.updateRecentMessage(this.callHelper.getMessage());
        }
    }
}

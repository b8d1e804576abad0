/*
 * Shows the action bar under a viewed user's profile. It holds one of three like-state button
 * rows, or a single remove-from-blacklist button when that user is on the current user's local
 * blacklist. setData and the EVENT_CODE_0057 bus event both run updateButtons, which checks the
 * blacklist and then picks a row from is_light and favorited_status, starting or stopping the SVGA
 * like animations to match. Button clicks become numeric result codes for the ResultCallback. The
 * blacklist button instead runs MoveOutBlackListTask and gets its outcome through onSuccess22. The
 * view registers on the default EventBus when built, and release undoes that registration.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.R;
import com.obdario.callback.ResultCallback;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.more.asynctask.MoveOutBlackListTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.relation.db.BlackListDb;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.http.NetState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移出黑名单 | 私信 | 语音 | 喜欢 | 超级喜欢
 */
@EventMarker
public class UserinfoBottomView3 extends FrameLayout
        implements View.OnClickListener, ResultListener {
    /**
     * onSuccess22 reacts only to results carrying this action id.
     */
    public static final int ACTION_REMOVE = 6;

    private LinearLayout styleOneLayout; //样式1:没有喜欢 ，喜欢|语音|私信
    private LinearLayout likeButton;//喜欢

    private LinearLayout styleTwoLayout; //样式2:自己喜欢了，没有被喜欢 ，喜欢|语音|私信
    private LinearLayout superLikeButton1;//喜欢
    private SVGAImageView superLikeImage1;
    private TextView waitingText;

    private LinearLayout styleThreeLayout; //样式3:自己喜欢了，也被对方喜欢了。相互喜欢： 聊天|语音|私信
    private LinearLayout superLikeButton2;//喜欢
    private SVGAImageView superLikeImage2;

    private LinearLayout callButton;//语音
    private LinearLayout sendMessageButton;//站内信

    private LinearLayout removeBlackListLayout;//移出黑名单按钮

    /**
     * Set only when the hosting context is a UserInfoDetailActivity; without it hasTargetUser is
     * false, so clicks do nothing and the blacklist row never appears.
     */
    private UserInfoDetailActivity detailActivity;
    /**
     * Receives the codes from onClick; clicks are dropped while it is null.
     */
    private ResultCallback layoutCallback;
    /**
     * Updated by onSuccess22 once a removal succeeds.
     */
    private UserInfoCache blackListHelper = new UserInfoCache();

    public UserinfoBottomView3(Context context) {
        this(context, null);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @EventMarker, so this check passes and the view subscribes on
        // creation; release must be called to unregister it.
        if (UserinfoBottomView3.class.isAnnotationPresent(EventMarker.class)) {EventBus.getDefault().register(this);}
        LayoutInflater.from(context).inflate(R.layout.userinfo_bottom_view3, this);
        initViews();
    }

    public void release() {
        if (UserinfoBottomView3.class.isAnnotationPresent(EventMarker.class)) {EventBus.getDefault().unregister(this);}
    }

    public void refresh() {
    }

    /**
     * 维护所有操作按钮的样式及状态· 应该调用setData
     * @param userInfo 用户信息
     */
    private void updateButtons(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The blacklist lookup uses the passed userInfo, while hasTargetUser checks
        // detailActivity.userInfo; the blacklist row shows only when both hold.
        boolean is_black = BlackListDb.forUser(UserManager.getInstance().getUserId()).isInBlackList(StringHelper.emptyIfNull(userInfo.getUserid()));
        if (hasTargetUser()
                && is_black) {//拉黑
            styleOneLayout.setVisibility(View.GONE);
            styleTwoLayout.setVisibility(View.GONE);
            styleThreeLayout.setVisibility(View.GONE);
            removeBlackListLayout.setVisibility(View.VISIBLE);
        } else {//可操作状态
            showButtonsByStatus(userInfo);//刷出相应的心动按钮
            removeBlackListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据状态显示按钮
     *
     * @param userInfo 用户信息
     */
    private void showButtonsByStatus(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // is_light "1" takes priority and shows row three without touching the animations.
        // Otherwise favorited_status "2" gives row three, and "1" gives row two with
        // superLikeImage2 animated. Anything else, including null, gives row one with
        // superLikeImage1 animated.
        if ("1".equals(userInfo.getIs_light())) {
            this.styleOneLayout.setVisibility(View.GONE);
            this.styleTwoLayout.setVisibility(View.GONE);
            this.styleThreeLayout.setVisibility(View.VISIBLE);
        } else {
            if ("2".equals(userInfo.getFavorited_status())) {//相互心动
                styleOneLayout.setVisibility(View.GONE);
                stopSuperLikeAnim(superLikeImage1);

                styleTwoLayout.setVisibility(View.GONE);
                stopSuperLikeAnim(superLikeImage2);

                styleThreeLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(userInfo.getFavorited_status())) {//仅自己
                styleOneLayout.setVisibility(View.GONE);
                stopSuperLikeAnim(superLikeImage1);

                styleTwoLayout.setVisibility(View.VISIBLE);
                playSuperLikeAnim(superLikeImage2);

                styleThreeLayout.setVisibility(View.GONE);
            } else {//无心动
                styleOneLayout.setVisibility(View.VISIBLE);
                playSuperLikeAnim(superLikeImage1);

                styleTwoLayout.setVisibility(View.GONE);
                stopSuperLikeAnim(superLikeImage2);

                styleThreeLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 是否有目标用户
     */
    private boolean hasTargetUser() {
        return detailActivity != null
                && detailActivity.userInfo != null
                && !StringUtils.isEmpty(detailActivity.userInfo.getUserid());
    }

    private void initViews() {
        // The context must be the activity itself; a wrapped context leaves detailActivity null.
        if (this.getContext() instanceof UserInfoDetailActivity) {
            this.detailActivity = (UserInfoDetailActivity) this.getContext();
        }

        styleOneLayout = (LinearLayout) findViewById(R.id.ll_button_style_1);
        styleTwoLayout = (LinearLayout) findViewById(R.id.ll_button_style_2);
        styleThreeLayout = (LinearLayout) findViewById(R.id.ll_button_style_3);

        likeButton = (LinearLayout) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(this);
        superLikeButton1 = (LinearLayout) findViewById(R.id.btn_super_like_1);
        superLikeButton1.setOnClickListener(this);
        superLikeImage1 = (SVGAImageView) findViewById(R.id.iv_super_like_1);
        waitingText = (TextView) findViewById(R.id.btn_waiting);
        waitingText.setOnClickListener(this);

        superLikeButton2 = (LinearLayout) findViewById(R.id.btn_super_like_2);
        superLikeButton2.setOnClickListener(this);
        superLikeImage2 = (SVGAImageView) findViewById(R.id.iv_super_like_2);

        callButton = (LinearLayout) findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);
        sendMessageButton = (LinearLayout) findViewById(R.id.btn_send_message);
        sendMessageButton.setOnClickListener(this);

        removeBlackListLayout = (LinearLayout) findViewById(R.id.ll_remove_black_list);
        removeBlackListLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> data;
        // Nothing happens without a target user. Each button sends an empty map with its own code:
        // like 6, super like 8, message 3, call 4, waiting 7. A fast repeat click, as judged by
        // ClickUtils, returns early.
        if (hasTargetUser()) {
            switch (v.getId()) {
                case R.id.btn_super_like_1://向对方发送超级心动
                case R.id.btn_super_like_2:
                    if (layoutCallback != null) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        data = new HashMap<String, Object>();
                        layoutCallback.onResult(8, data);
                    }
                    break;
                case R.id.btn_send_message:
                    if (layoutCallback != null) {//发消息
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        data = new HashMap<String, Object>();
                        layoutCallback.onResult(3, data);
                    }
                    break;
                case R.id.btn_call://打电话
                    if (layoutCallback != null) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        data = new HashMap<String, Object>();
                        layoutCallback.onResult(4, data);
                    }
                    break;
                case R.id.btn_waiting://等待回复
                    if (layoutCallback != null) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        data = new HashMap<String, Object>();
                        layoutCallback.onResult(7, data);
                    }
                    break;
                case R.id.btn_like://向对方发送心动
                    if (layoutCallback != null) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        data = new HashMap<String, Object>();
                        layoutCallback.onResult(6, data);
                    }
                    break;
                case R.id.ll_remove_black_list://移出黑名单
                    if (hasTargetUser()) {
                        // When offline, a message is shown and no request is made; otherwise
                        // MoveOutBlackListTask reports back to this view as its ResultListener.
                        if (!NetState.checkNetConnection()) {//断网
                            DialogUtils.showMessage(
                                    detailActivity,
                                    "网络异常，请检查网络",
                                    Toast.LENGTH_LONG);
                            break;
                        }
                        new MoveOutBlackListTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid()});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread; only EVENT_CODE_0057 is handled, re-applying the button state for
     * the activity's current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0057":
                if (hasTargetUser()) {
                    updateButtons(detailActivity.userInfo);
                }
                break;
        }
    }

    /**
     * 更新视图
     * @param data 用户信息
     */
    public void setData(UserInfo data) {
        // Null data leaves the current buttons as they are.
        if (data == null) {
            return;
        }
        updateButtons(data);
    }

    public void setLayoutCallback(ResultCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }


    /**
     * Restarts an animation that is already decoded. Otherwise it shows the static image, decodes
     * the SVGA asset asynchronously and starts the animation on completion; a decode error leaves
     * the static image in place.
     */
    private void playSuperLikeAnim(SVGAImageView ivSuperLike) {
        if (ivSuperLike == null) {
            return;
        }
        if (ivSuperLike.getDrawable() instanceof SVGADrawable) {
            ivSuperLike.startAnimation();
        } else {
            ivSuperLike.setImageResource(R.drawable.kxq_shouye_boom_light);
            ivSuperLike.setLoops(-1);
            SVGAParser.Companion.shareParser().init(getContext());
            SVGAParser.Companion.shareParser().decodeFromAssets("boom_light/boom_light.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    if (ivSuperLike != null) {
                        ivSuperLike.setImageDrawable(drawable);
                        ivSuperLike.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Acts only on a decoded animation; resetting to the static resource means the next
     * playSuperLikeAnim decodes the asset again.
     */
    private void stopSuperLikeAnim(SVGAImageView ivSuperLike) {
        if (ivSuperLike == null) {
            return;
        }
        if (ivSuperLike.getDrawable() instanceof SVGADrawable) {
            ivSuperLike.clear();
            ivSuperLike.stopAnimation();
            ivSuperLike.setImageResource(R.drawable.kxq_shouye_boom_light);
        }
    }

    /**
     * 移出黑名单
     */
    @Override
    public void onSuccess22(int actionId, Map<String, Object> resultMap) {
        if (actionId == ACTION_REMOVE && hasTargetUser()) {
            // Expects a Boolean under "suc", and nothing changes when it is false. On true, the
            // row switches back to the like buttons, the local cache entry is dropped, a
            // confirmation is shown and EVENT_CODE_0025 is posted.
            if ((Boolean) resultMap.get("suc")) {
                removeBlackListLayout.setVisibility(View.GONE);
                if (hasTargetUser()) {//移出黑名单后更新所有按钮状态
                    showButtonsByStatus(detailActivity.userInfo);
                }
                blackListHelper.removeFromBlackList(detailActivity.userInfo.getUserid());
                DialogUtils.showMessage(
                        detailActivity,
                        "移出成功",
                        Toast.LENGTH_SHORT);
                EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0025"));
            }
        }
    }

    @Override
    public void onStart2(int actionId, Map<String, Object> resultMap) {
    }

    @Override
    public void onProgress(int actionId, Map<String, Object> resultMap) {
    }

    @Override
    public void onFailure2(int actionId, Map<String, Object> resultMap) {
    }
}

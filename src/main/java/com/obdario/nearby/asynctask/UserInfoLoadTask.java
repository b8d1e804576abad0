/*
 * Loads one user's detail for a given context type, merges it into the locally cached copy, saves
 * it and returns it to the AsyncTaskCallback. doInBackground takes the user id as the first
 * argument and passes the constructor's type to NetApi.getUserDetail. The type also decides the
 * fallback on failure and whether chat preferences are written. A successful answer with a user id
 * updates the bubble-gift cache, the user store, the follow status and, for the logged-in user,
 * ApplicationBase.loginUserInfo. An answer without a user id is returned as parsed.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserBaseInfoCache;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

/**
 * 封装功能包括：
 * 1、获取网络更新用户信息；
 * 2、保存用户信息到本地数据库；
 * 3、更新UI显示；
 */
public class UserInfoLoadTask extends BaseAsyncTask<String, Integer, UserInfo> {

    /**
     * Type values for the constructor. Of these, RECENT_TYPE and CHAT_TYPE change which branches
     * doInBackground takes.
     */
    public static final String RECENT_TYPE = "recent";
    public static final String MAIN_TAB = "maintab";
    public static final String CHAT_TYPE = "chat";
    /**
     * Errno for which an answer without a user id gets the requested userId written back into it.
     */
    public static final int ERRNO_RETRY = 104;
    public static final int ERRNO_BLOCKED = 105;
    public static final String TOP_RECENT_TYPE = "top_recent";

    private UserInfoCache userStore = new UserInfoCache();
    /**
     * Defaults to empty, which matches none of the type constants and so takes the plain path: no
     * fallback and no chat preferences.
     */
    private String type = "";

    public UserInfoLoadTask(AsyncTaskCallback callback) {
        super(callback);
    }

    public UserInfoLoadTask(AsyncTaskCallback callback, String type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected UserInfo doInBackground(String... args) {

        String userId = args[0];

        NetResult.NetResponse response = NetApi.getUserDetail(userId, type);
        String result = response.success && response.code == 200 ? response.data : null;
        UserInfo userInfo = null;
        // With no usable body, the recent type gets a placeholder UserInfo carrying only the user
        // id and a retry count of 1. Any other type returns null.
        if (StringUtils.isEmpty(result)) {
            if (RECENT_TYPE.equals(type)) {
                UserInfo info = new UserInfo();
                info.setUserid(userId);
                info.setApiRetryCount(1);
                userInfo = info;
            } else {
                return null;
            }
        } else {
            userInfo = new JsonParser().fromJson(result, UserInfo.class);
            // Only an answer with a non-empty user id is cached and merged; any other answer goes
            // to the errno check below.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                // The bubble gift is cached as JSON under a shared key and reset to an empty
                // string when absent, so a value from an earlier answer is not kept.
                if (userInfo.getBubble_gift() != null) {
                    CacheManager.getInstance().putString("KEY_BUBBLE_GIFT", new JsonParser().toJson(userInfo.getBubble_gift()));
                } else {
                    CacheManager.getInstance().putString("KEY_BUBBLE_GIFT", "");
                }

                if (CHAT_TYPE.equals(type)) {

                    // These chat-only preferences are keyed by the logged-in user's id appended to
                    // the key, not by the fetched user's id.
                    PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserManager.getInstance().getUserId(), userInfo.getGift_subicon());
                    PreferenceHelper.getInstance().putString("chat_KEY_CHAT_TRUTH_ICON_SHOW" + UserManager.getInstance().getUserId(), userInfo.getShow_true_words_icon());
                }

                // When a cached copy exists, the fresh fields are copied onto it and it replaces
                // userInfo, so local fields not listed here survive the refresh.
                UserInfo oldBean = userStore.queryUserInfo(userInfo.getUserid());
                if (oldBean != null) {
                    oldBean.setTop_desc(userInfo.getTop_desc());
                    oldBean.setRegistertime(userInfo.getRegistertime());
                    // Username, isfollowed, favorited status, light state and boom light tag
                    // overwrite only when the new value is non-empty. The other fields are copied
                    // even when null or empty.
                    if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getUsername())) {
                        oldBean.setUsername(userInfo.getUsername());
                    }
                    oldBean.setAge(userInfo.getAge());
                    oldBean.setAvatar(userInfo.getAvatar());
                    oldBean.setAvatar_large(userInfo.getAvatar_large());
                    oldBean.setDistance(userInfo.getDistance());
                    oldBean.setFriendly(userInfo.getFriendly());
                    oldBean.setFriendly_ext(userInfo.getFriendly_ext());
                    oldBean.setFriendly_icon_show(userInfo.getFriendly_icon_show());
                    oldBean.setFriendly_url(userInfo.getFriendly_url());
                    oldBean.setGender(userInfo.getGender());
                    oldBean.setMessage_tips(userInfo.getMessage_tips());
                    oldBean.setMingold(userInfo.getMingold());
                    oldBean.setMsglist_redheart_show(userInfo.getMsglist_redheart_show());

                    oldBean.setMsglist_friendly(StringUtils.toSafeString(userInfo.getMsglist_friendly()));
                    oldBean.setNickname(userInfo.getNickname());
                    oldBean.setRemark(userInfo.getRemark());
                    oldBean.setRetract(userInfo.getRetract());
                    oldBean.setAvatar_verify(userInfo.getAvatar_verify());
                    oldBean.setActivity_list(userInfo.getActivity_list());
                    oldBean.setLove_tree(userInfo.getLove_tree());
                    oldBean.setUserid(userInfo.getUserid());
                    oldBean.setIntimacy_conf(userInfo.getIntimacy_conf());
                    oldBean.setLocation(userInfo.getLocation());
                    oldBean.setIs_red_name_list(userInfo.getIs_red_name_list());
                    oldBean.setIs_red_name(userInfo.getIs_red_name());
                    oldBean.setCar_icon(userInfo.getCar_icon());
                    oldBean.setNobility_level(userInfo.getNobility_level());
                    oldBean.setTruenameverify(userInfo.getTruenameverify());
                    oldBean.setShow_tree(userInfo.getShow_tree());
                    oldBean.setVideo_redpoint(userInfo.getVideo_redpoint());
                    oldBean.setMsglist_hollow_show(userInfo.getMsglist_hollow_show());
                    if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getIsfollowed())) {
                        oldBean.setIsfollowed(userInfo.getIsfollowed());
                    }

                    oldBean.setLove_crystal_icon(userInfo.getLove_crystal_icon());
                    oldBean.setLove_looks_icon(userInfo.getLove_looks_icon());
                    oldBean.setXq_status(userInfo.getXq_status());
                    oldBean.setVip(userInfo.getVip());
                    oldBean.setGift_expire(userInfo.getGift_expire());
                    oldBean.setLogin_desc(userInfo.getLogin_desc());

                    // 验证信息,手机，实名认证
                    oldBean.setMobile_verify(userInfo.getMobile_verify());
                    oldBean.setReal_verify(userInfo.getReal_verify());
                    oldBean.setUser_desc(userInfo.getUser_desc());
                    oldBean.setLike_sum(userInfo.getLike_sum());

                    oldBean.setIntimacy_show_love(userInfo.getIntimacy_show_love());

                    // 收藏标识
                    if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getFavorited_status())) {
                        oldBean.setFavorited_status(userInfo.getFavorited_status());
                    }
                    // 亮灯状态
                    if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getIs_light())) {
                        oldBean.setIs_light(userInfo.getIs_light());
                    }
                    if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getBoom_light_tag())) {
                        oldBean.setBoom_light_tag(userInfo.getBoom_light_tag());
                    }

                    // 未接听模式
                    oldBean.setUnreceived_config(userInfo.getUnreceived_config());

                    oldBean.setLight_info(userInfo.getLight_info());

                    oldBean.setFace_num(userInfo.getFace_num());

                    userInfo = oldBean;
                }

                // Saves the merged or fresh object. Save errors are swallowed, so the result is
                // returned either way.
                saveUserInfo(userInfo);

                // An empty isfollowed skips the follow-status write instead of storing an empty
                // status.
                if (com.obdario.common.util.StringUtils.isNotEmpty(userInfo.getIsfollowed())) {
                    userStore.updateFollowStatus(userInfo.getUserid(),
                            com.obdario.common.util.StringUtils.nullToEmpty(userInfo.getIsfollowed()),
                            CommonUtil.getCurrentTime());
                }

                // 修改当前用户缓存的资料
                if (ApplicationBase.getLoginUser() != null && userInfo.getUserid().equals(ApplicationBase.getLoginUser().getUserid())) {
                    // The merged object itself becomes the shared login info, so later changes to
                    // this object show there as well.
                    ApplicationBase.loginUserInfo = userInfo;
                }
            } else {
                // An answer without a user id keeps its parsed fields. With errno 104 it also gets
                // the requested id: requesting user "42" and receiving errno 104 returns a
                // UserInfo with userid "42".
                if (userInfo != null && userInfo.getErrno() == ERRNO_RETRY) {
                    userInfo.setUserid(userId);
                }
            }
        }
        return userInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Checks the display name before updating the user store. A null userInfo is ignored, and
     * exceptions from either step are caught and dropped.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if(userInfo!=null) {
            try {
                //检测是否更新了用户昵称，根据情况更新备注名
                updateRemarkName(userInfo);
                userStore.updateUserInfo(userInfo);
            } catch (Exception e) {
            }
        }
    }

    //检测是否更新了用户昵称，根据情况更新备注名
    private void updateRemarkName(UserInfo userInfo) {
        // Requires a logged-in user, because getLoginUser is dereferenced here; any exception
        // raised here lands in saveUserInfo's catch.
        UserBaseInfo baseInfo = UserBaseInfoCache.getInstance(ApplicationBase.getLoginUser().getUserid()).getUserBaseInfo(userInfo.getUserid());
        if (baseInfo != null) {
            // Only a non-empty nickname that differs from the cached one triggers the update. The
            // display name becomes the cached remark when one is set, and the new nickname
            // otherwise.
            if (!TextUtils.isEmpty(userInfo.getNickname()) && !userInfo.getNickname().equals(baseInfo.getNickname())) {
                CommonUtil.updateDisplayName(baseInfo.getUserid(), TextUtils.isEmpty(baseInfo.getRemark()) ? userInfo.getNickname() : baseInfo.getRemark());
            }
        }
    }

    /**
     * Sets the inherited callback field to null; this does not stop a task that is already
     * running.
     */
    public void clearCallback() {
        this.callback = null;
    }
}

/*
 * Loads one page of the follow list and parses it into a FocusBean with gson. For page 0 with a
 * non-empty list, it refreshes remark names for users whose nickname changed, stores each user's
 * follow state and record in a UserInfoCache, and broadcasts FOLLOW_CHANGED. The page index
 * arrives as the first execution parameter, is sent as a string, and is parsed as a number only
 * for the page-0 check.
 */
package com.obdario.me.asynctask;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.report.ErrorReporter;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserBaseInfoCache;

import java.util.List;

public class FollowListTask extends BaseAsyncTask<String, Integer, FocusBean> {

    /**
     * Created once per task in the constructor and used by saveFollowList for follow info and user
     * records.
     */
    UserInfoCache cache;

    public FollowListTask(AsyncTaskCallback callback) {
        super(callback);
        cache = new UserInfoCache();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FocusBean doInBackground(String... params) {
        // Requires at least one execution parameter; it is sent to the API unchanged.
        final String pageIndex = params[0];
        NetResult.NetResponse netResponse = NetApi.getFollowList(pageIndex);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }

        if (StringHelper.isEmpty(result)) {
            return null;
        }

        FocusBean focusBean = null;
        try {
            focusBean = gson.fromJson(result, FocusBean.class);
            // Only the first page refreshes the local follow cache
            if (focusBean != null && Integer.parseInt(pageIndex) == 0 && CollectionUtils.isNotEmpty(focusBean.getData())) {
                saveFollowList(focusBean.getData());
            }
        } catch (Exception e) {
            // If gson throws, focusBean stays null and a hint with the raw body is logged. A
            // non-numeric page index throws NumberFormatException after parsing has succeeded, so
            // the parsed bean is still returned with no cache write and no report.
            if (!(e instanceof NumberFormatException)) {
                ErrorReporter.logHint("Gson解析异常", "followlist.php 接口异常:" + result);
            }
        }
        return focusBean;
    }

    /**
     * For each user, the remark name is checked first, then follow state and the user record are
     * stored. A single broadcast goes out after the whole loop, not one per user.
     */
    private void saveFollowList(List<UserBaseInfo> userList) {
        for (int i = 0; i < userList.size(); i++) {
            UserBaseInfo user = userList.get(i);
            updateRemark(user);
            cache.updateFollowInfo(user.getUserid(), user.getIsfollowed(), user.getDateline());
            cache.saveUser(user);
        }
        ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.FOLLOW_CHANGED));
    }

    /**
     * Looks up the remote user in the current user's UserBaseInfoCache. When a cached entry exists
     * and the remote nickname is non-empty and differs, the remark name is set from the cached
     * remark, or from the cached nickname when no remark is stored. Example: cached nickname "A",
     * empty remark and remote nickname "B" sets the remark name to "A".
     */
    private void updateRemark(UserBaseInfo remote) {
        UserBaseInfo cache = UserBaseInfoCache.getInstance(ApplicationBase.getCurrentUser().getUserid()).getUser(remote.getUserid());
        if(cache != null && !TextUtils.isEmpty(remote.getNickname()) && !remote.getNickname().equals(cache.getNickname())){
            CommonUtil.setRemarkName(cache.getUserid(), (TextUtils.isEmpty(cache.getRemark()) ? cache.getNickname() : cache.getRemark()));
        }
    }
}

/*
 * Loads a page of the friend list and rebuilds the current user's UserBaseInfoCache from that
 * page. Each user is also saved to a UserInfoCache and given a remark name. The bean is then
 * returned with its data swapped for everything the rebuilt cache holds. The current user's friend
 * count is set from the size of the fetched page.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserBaseInfoCache;

import java.util.ArrayList;
import java.util.List;

public class FriendListTask extends BaseAsyncTask<Integer, Integer, FriendBean> {

    private UserInfoCache cache;

    public FriendListTask(AsyncTaskCallback callback) {
        super(callback);
        cache = new UserInfoCache();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FriendBean doInBackground(Integer... params) {
        // Needs at least one Integer parameter; a null element fails on unboxing.
        final int pageIndex = params[0];
        NetResult.NetResponse netResponse = NetApi.getFriendList(pageIndex);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }

        if (StringHelper.isEmpty(result)) {
            return null;
        }

        FriendBean bean = new JsonParser().parse(result, FriendBean.class);
        if (bean != null && bean.getData() != null) {
            // Counts only this page; for example, a page of 20 friends sets friend_num to "20"
            // regardless of any other page.
            int count = bean.getData().size();
            ApplicationBase.getCurrentUser().setFriend_num(String.valueOf(count));
            saveFriends(bean.getData());
            // Read back after saveFriends, so it normally holds the users just saved; if it comes
            // back null or empty, the parsed list is kept.
            ArrayList<UserBaseInfo> friendList = UserBaseInfoCache.getInstance(ApplicationBase.getCurrentUser().getUserid()).getAll();
            if(friendList != null && friendList.size() > 0) {
                bean.setData(friendList);
            }
        }
        return bean;
    }

    /**
     * Clears the friend cache first, so afterwards it contains only this list. The remark name
     * falls back to the nickname when the remark is empty: remark "" and nickname "X" set "X".
     */
    private void saveFriends(List<UserBaseInfo> userList) {
        UserBaseInfoCache friendCache = UserBaseInfoCache.getInstance(ApplicationBase.getCurrentUser().getUserid());
        friendCache.clear();
        for (int i = 0; i < userList.size(); i++) {
            UserBaseInfo user = userList.get(i);
            cache.saveUser(user);
            friendCache.saveUser(user);
            CommonUtil.setRemarkName(user.getUserid(), (TextUtils.isEmpty(user.getRemark()) ? user.getNickname() : user.getRemark()));
        }
    }
}

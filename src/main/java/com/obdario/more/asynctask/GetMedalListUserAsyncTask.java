/*
 * Loads a user's badge list in the background and parses the reply with Gson into a MedalListBean.
 * The user id is the first task argument. The bean holds the total count, the lit count and the
 * badge entries. Results go to an AsyncTaskCallback through CallbackAsyncTask rather than to a
 * TaskCallback.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.MedalEntity;

import java.util.ArrayList;

/**
 * 获取用户徽章列表
 *
 */
public class GetMedalListUserAsyncTask extends CallbackAsyncTask<String, Integer, GetMedalListUserAsyncTask.MedalListBean> {

    public GetMedalListUserAsyncTask(AsyncTaskCallback callbackTask) {
        super(callbackTask);
    }

    @Override
    protected MedalListBean doInBackground(String... args) {
        // execute must receive at least one argument, or reading args[0] throws
        // ArrayIndexOutOfBoundsException.
        NetResponse netResponse = NetApi.getMedalList(args[0]);
        String medalListBeanString = null;
        // Unlike the other requests here, only the HTTP code is checked, not the success flag.
        if (netResponse.code == 200) {
            final String responseString = netResponse.content;
            if (!StringUtils.isNullOrEmpty(responseString)) {
                medalListBeanString = responseString;
                if(!TextUtils.isEmpty(medalListBeanString)){
                    return gson.fromJson(medalListBeanString, MedalListBean.class );
                }
            }
        }

        // Reached on a non-200 code or on empty content.
        return null;
    }

    public static class MedalListBean extends BaseBean{
        /**
         * count and lightup_num stay strings exactly as sent, so callers convert them before doing
         * arithmetic.
         */
        private String count; //徽章总数
        private String lightup_num; //点亮的徽章数
        private ArrayList<MedalEntity> data; //徽章列表
        private String show_lines;

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getData() {
            return data;
        }

        public String getLightup_num() {
            return lightup_num;
        }

        public String getShow_lines() {
            return show_lines;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setData(ArrayList<MedalEntity> data) {
            this.data = data;
        }

        public void setLightup_num(String lightup_num) {
            this.lightup_num = lightup_num;
        }

        public void setShow_lines(String show_lines) {
            this.show_lines = show_lines;
        }
    }
}

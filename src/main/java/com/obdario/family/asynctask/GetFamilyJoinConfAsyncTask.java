/*
 * Reads a family's join settings with NetApi.getFamilyJoinConf, using the first execute argument,
 * and parses them with gson into a GetFamilyJoinConfBean. Its data object holds status, no_check,
 * charm_level and tuhao_level as strings. A failed request, a non-200 status, an empty body and a
 * JsonSyntaxException all end in null.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;

/**
 * 获取家族加入配置
 *
 */
public class GetFamilyJoinConfAsyncTask extends BaseAsyncTask<String, Integer, GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean> {

    public GetFamilyJoinConfAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GetFamilyJoinConfBean doInBackground(String... objs) {
        // Only objs[0] is read; execute with no arguments throws before any request is made.
        NetResult.NetResponse netResponse = NetApi.getFamilyJoinConf(objs[0]);

        String resultStr = null;

        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }

        if (StringUtils.isEmpty(resultStr)) {
            return null;
        } else {
            try {
                // A malformed body throws JsonSyntaxException, which is caught and turned into
                // null, the same result as an empty reply.
                return gson.fromJson(resultStr, GetFamilyJoinConfBean.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

    }

    public static class GetFamilyJoinConfBean extends BaseBean {

        /**
         * Null when the reply has no data object, so callers must check it before reading any
         * fields.
         */
        private GetFamilyJoinConfDataBean data;

        public GetFamilyJoinConfDataBean getData() {
            return data;
        }

        public void setData(GetFamilyJoinConfDataBean data) {
            this.data = data;
        }

        /**
         * All four values stay strings exactly as the JSON gives them; no numeric conversion
         * happens here.
         */
        public static class GetFamilyJoinConfDataBean implements Serializable {

            private String status;
            /**
             * Starts as an empty string rather than null, so a reply without no_check leaves
             * getNo_check returning "".
             */
            private String no_check = "";
            private String charm_level;
            private String tuhao_level;

            public String getCharm_level() {
                return charm_level;
            }

            public String getNo_check() {
                return no_check;
            }

            public String getStatus() {
                return status;
            }

            public String getTuhao_level() {
                return tuhao_level;
            }

            public void setCharm_level(String charm_level) {
                this.charm_level = charm_level;
            }

            public void setNo_check(String no_check) {
                this.no_check = no_check;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTuhao_level(String tuhao_level) {
                this.tuhao_level = tuhao_level;
            }
        }
    }
}

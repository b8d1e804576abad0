/*
 * Fetches batch-accost data for a user, with an optional target, and parses the JSON reply with
 * the inherited gson into a BatchAccostBean. A non-200 reply or an empty body gives null.
 * BatchAccostBean and its nested AccostNumBean are plain holders whose fields Gson fills by name.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;
import java.util.List;

public class BatchAccostAsyncTaskNew extends BaseAsyncTask<Void, Integer, BatchAccostAsyncTaskNew.BatchAccostBean> {
    private String userId;
    private String targetId;

    /**
     * Leaves targetId null, and the null is passed unchanged to NetApi.getBatchAccost.
     */
    public BatchAccostAsyncTaskNew(AsyncTaskCallback asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    public BatchAccostAsyncTaskNew(AsyncTaskCallback asyncTaskCallback, String userId, String targetId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * 任务开始初始化相关操作
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 用于后台执行相关逻辑操作
     */
    @Override
    protected BatchAccostBean doInBackground(Void... params) {
        String response = null;
        NetResult.NetResponse rsp = NetApi.getBatchAccost(userId, targetId);
        // Only a successful transport with status 200 yields a body; otherwise response stays null
        // and the method returns null.
        if (rsp.success && rsp.code == 200) {
            response = rsp.body;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        return gson.fromJson(response, BatchAccostBean.class);
    }

    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field silently leaves it
     * null or zero after parsing. Serializable lets the whole bean, including the accost_num list,
     * be stored or passed wherever Java serialization is used.
     */
    public static class BatchAccostBean extends BaseBean implements Serializable {
        private String hide_time;
        private String       img_url;
        private List<AccostNumBean> accost_num;
        /**
         * Held as an int, so a JSON value that is not numeric makes gson.fromJson throw instead of
         * producing a bean.
         */
        private int                 time;
        private String title;
        private String tips;
        private String custom_msg;
        private String button;
        private String md5;

        public String getHide_time() {
            return hide_time;
        }

        public void setHide_time(String hide_time) {
            this.hide_time = hide_time;
        }



        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public List<AccostNumBean> getAccost_num() {
            return accost_num;
        }

        public void setAccost_num(List<AccostNumBean> accost_num) {
            this.accost_num = accost_num;
        }

        /**
         * Both values are kept as the strings received and are not converted to numbers or flags
         * here. Like the outer bean, this class must stay Serializable for the enclosing list to
         * serialize.
         */
        public static class AccostNumBean implements Serializable {
            private String num;
            private String selected;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }
    }
}

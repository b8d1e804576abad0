/*
 * Praises a comment using the fields collected in CommentPraisesparams and returns the parsed
 * CommentPraisesBean to the task callback. The caller's obj is copied onto the result so the
 * callback can tell which item the response belongs to.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.CommentPraisesBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;

/**
 * @Description 评论赞后台，
 * CommentPraisesAsyncTask.CommentPraisesparams :请求参数
 * CommentPraisesBean:返回数据类型，
 */
public class CommentPraisesAsyncTask extends ApiAsyncTask<String, Integer, CommentPraisesBean> {

    /**
     * Shares its name with the doInBackground varargs, which shadow it there; that is why the
     * method reads this.params.
     */
    private CommentPraisesparams params;

    public CommentPraisesAsyncTask(TaskCallback<CommentPraisesBean> callback, CommentPraisesparams commentPraisesparams) {
        super(callback);
        this.params = commentPraisesparams;
    }

    @Override
    protected CommentPraisesBean doInBackground(String... params) {
        // The execute arguments are ignored; only the constructor parameters are sent.
        NetResult.NetResponse response = NetApi.praiseComment(this.params);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        // A failure or an empty body yields null; a parsed bean gets obj attached, and a null
        // parse is returned as is.
        if (StringUtils.isNotEmpty(json)) {
            CommentPraisesBean bean = parser.fromJson(json, CommentPraisesBean.class);
            if (bean != null) {
                bean.setObj(this.params.getObj());
            }
            return bean;
        }
        return null;
    }

    public static class CommentPraisesparams implements Serializable {

        /**
         * Fields default to empty strings, so the getters return empty rather than null for ids
         * that were never set.
         */
        private String blog_id = "";
        private String c_id = "";
        private String c_userid = "";
        private Object obj;


        public String getBlog_id() {
            return blog_id;
        }

        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getC_userid() {
            return c_userid;
        }

        public void setC_userid(String c_userid) {
            this.c_userid = c_userid;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}

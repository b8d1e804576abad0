/*
 * Sends a report built from a ReportParams object and delivers the outcome by where the report
 * came from. For chat, family and hall messages, the reply's content is shown as a toast.
 * Otherwise the raw reply goes to the listener with type 1, but only if the listener is a
 * NewChatActivity or a ReportPhotosDescAcivity. ReportParams is a serializable holder whose fields
 * describe what is reported and where.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.view.activity.ReportPhotosDescAcivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 举报异步线程类
 */
public class ReportAsynctask extends AsyncTask<String, Void, String> {
    /**
     * Supplied at construction; doInBackground ignores its own varargs and reads only this object.
     */
    private ReportParams                     params;
    private ResultListener listener;

    public ReportAsynctask(ResultListener listener, ReportParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResult.NetResponse rsp = NetApi.report(params);
        String response = null;
        // Without a 200 reply, response stays null, so onPostExecute receives null.
        if (rsp.success && rsp.code == 200){
            response = rsp.body;
            if ( response == null ) {
                return null;
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> callbackMap = new HashMap<>();
        callbackMap.put("result",s);
        // In this branch the listener is never called. For comefrom "msg_family" with a reply
        // whose content is non-empty, only a toast appears. A null or empty reply, or one with
        // empty content, shows nothing.
        if (params != null && ("msg_chat".equals(params.getComefrom()) || "msg_family".equals(params.getComefrom()) || "msg_hall".equals(params.getComefrom()))) {
            if (StringUtils.isNotEmpty(s)) {
                JsonParser jsonParser = new JsonParser();
                BaseBean baseBean = jsonParser.parse(s, BaseBean.class);
                if (baseBean != null && StringUtils.isNotEmpty(baseBean.content)) {
                    ToastUtils.showToast(baseBean.content);
                }
            }
        } else {
            // Any other comefrom, including a null params, goes to the listener. A listener of any
            // class other than the two checked receives nothing, even on success.
            if (listener != null){
                if (listener instanceof NewChatActivity) {
                    listener.onSuccess22(1,callbackMap);
                }
                if (listener instanceof ReportPhotosDescAcivity) {
                    listener.onSuccess22(1,callbackMap);
                }
            }
        }
    }
    /**
     * Serializable lets a filled-in set of report fields be stored or passed wherever Java
     * serialization is used. Unset fields stay null or zero.
     */
    public static class ReportParams implements Serializable{
        private String userid;
        private String mid;
        private String content;
        private int type;
        private String comefrom;
        private String img_url;
        private long photo_id;
        private String family_id;
        private String comment_id;
        private long blog_id;
        private String pic;
        private String room_id;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public long getBlog_id() {
            return blog_id;
        }

        public void setBlog_id(long blog_id) {
            this.blog_id = blog_id;
        }

        public String getFamily_id() {
            return family_id;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getComefrom() {
            return comefrom;
        }

        public void setComefrom(String comefrom) {
            this.comefrom = comefrom;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public long getPhoto_id() {
            return photo_id;
        }

        public void setPhoto_id(long photo_id) {
            this.photo_id = photo_id;
        }
    }
}

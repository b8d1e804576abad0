/*
 * Loads the about-me section for the key given at construction through NetApi.getUserAboutMeInfo
 * and parses it with beanParser into a UserAboutMeInfo. When parsing gives a bean, its DataBean is
 * first passed to the inherited resultHandler, and the bean is then returned. The DataBean holds
 * the default text, the description, a picture list that reuses
 * UserAboutMeDataBean.DataBean.PicData, and a VerifyBean whose status is one of four string codes.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * 关于我
 */
public class UserAboutMeInfoAsyncTask extends ApiAsyncTask<String, Integer, UserAboutMeInfoAsyncTask.UserAboutMeInfo> {

    private String requestKey;

    /**
     * The constructor argument is named operate, but it is stored as requestKey and sent unchanged
     * to getUserAboutMeInfo.
     */
    public UserAboutMeInfoAsyncTask(TaskCallback<UserAboutMeInfo> taskCallback, String operate) {
        super(taskCallback);
        this.requestKey = operate;
    }

    @Override
    protected UserAboutMeInfo runInBackground(String... strings) throws JSONException {
        NetResponse netResponse = NetApi.getUserAboutMeInfo(requestKey);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;

        if (StringUtils.isEmpty(result)) {
            return null;
        }
        UserAboutMeInfo aboutMeInfo = beanParser.parse(result, UserAboutMeInfo.class);
        if (aboutMeInfo != null){
            // handle runs whenever a bean was parsed, even when getData returns null.
            resultHandler.handle(aboutMeInfo.getData());
        }

        return aboutMeInfo;
    }




    public static class UserAboutMeInfo extends BaseBean {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            private String default_content;
            private String description;
            private VerifyBean verify;
            /**
             * The picture type is shared with UserAboutMeDataBean, so a change to PicData affects
             * both beans.
             */
            private List<UserAboutMeDataBean.DataBean.PicData> pic;

            public String getDefault_content() {
                return default_content;
            }

            public String getDescription() {
                return description;
            }

            public List<UserAboutMeDataBean.DataBean.PicData> getPic() {
                return pic;
            }

            public VerifyBean getVerify() {
                return verify;
            }

            public void setDefault_content(String default_content) {
                this.default_content = default_content;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * setPic stores the given list reference itself, so later changes to that list show
             * through getPic.
             */
            public void setPic(List<UserAboutMeDataBean.DataBean.PicData> picBeans) {
                this.pic = picBeans;
            }

            public void setVerify(VerifyBean verify) {
                this.verify = verify;
            }

            /**
             * Serializable like its enclosing DataBean, so a DataBean with verify set can still be
             * written with Java serialization.
             */
            public static class VerifyBean implements Serializable {

                public static final String STATUS_NOT_COMMIT = "-1";//未提交
                public static final String STATUS_WAITING = "0";//审核中
                public static final String STATUS_PASS = "1";//已认证
                public static final String STATUS_NO_PASS = "2";//未通过

                private String desc;

                /**
                 * status is a String code, so compare it with equals against the constants:
                 * "1".equals(status) matches STATUS_PASS, and a null status matches none of the
                 * four.
                 */
                private String status;//认证状态（0审核中1已认证2未通过-1未提交）

                public String getDesc() {
                    return desc;
                }

                public String getStatus() {
                    return status;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

        }
    }
}

/*
 * Loads the verification centre page from NetApi.getVerifyInfo and parses it with a new JsonParser
 * into a GetVerifyInfoBean. The bean carries the page title, tips and bottom text, plus a list of
 * AuthenticationCenterBean entries, each of which may hold a DescBean and a PopopInfo. A failed
 * call, a status other than 200 or an empty body returns null; otherwise the parsed bean is
 * returned unchanged.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class GetVerifyinfoAsyncTask extends ApiAsyncTask<String, Integer, GetVerifyinfoAsyncTask.GetVerifyInfoBean> {

    public GetVerifyinfoAsyncTask(TaskCallback<GetVerifyInfoBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected GetVerifyInfoBean runInBackground(String... strings) throws JSONException {
        // getVerifyInfo takes no arguments, so the values passed to execute do not change the
        // request.
        NetResponse netResponse = NetApi.getVerifyInfo();

        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        // Each call builds a new JsonParser here instead of using the inherited beanParser.
        GetVerifyInfoBean bean = new JsonParser().parse(result, GetVerifyInfoBean.class);

        return bean;

    }



    /**
     * Page-level reply: three strings describe the page, and list holds one entry per verification
     * item. Every field is null until it is set.
     */
    public static class GetVerifyInfoBean extends BaseBean{

        /**
         * Field names use snake_case, and the getters and setters keep the same spelling, for
         * example getBottom_content for bottom_content.
         */
        private String bottom_content;
        private String page_title;
        private String tips;
        private List<AuthenticationCenterBean> list;

        public String getBottom_content() {
            return bottom_content;
        }

        public String getPage_title() {
            return page_title;
        }

        public String getTips() {
            return tips;
        }

        public List<AuthenticationCenterBean> getList() {
            return list;
        }

        public void setBottom_content(String bottom_content) {
            this.bottom_content = bottom_content;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setList(List<AuthenticationCenterBean> list) {
            this.list = list;
        }

        /**
         * One verification item. It is Serializable, and so are DescBean and PopopInfo, because
         * Java serialization of an item with desc or popop_info set would throw
         * NotSerializableException if those types were not.
         */
        public static class AuthenticationCenterBean implements Serializable {

            private String button_after;
            private String button_desc;
            private DescBean desc;
            private String err_content;
            private String icon;
            private String icon_checked;
            /**
             * The field is spelled popop_info, and its getter and setter follow that spelling, so
             * rename all three together.
             */
            private PopopInfo popop_info;
            /**
             * sort is a String, so ordering by it compares text: "10" sorts before "2" unless the
             * value is first parsed to a number.
             */
            private String sort;
            /**
             * status is also a String. Compare it with equals, not ==, since == tests object
             * identity.
             */
            private String status;
            private String tag;
            private String title;

            public String getButton_after() {
                return button_after;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public DescBean getDesc() {
                return desc;
            }

            public String getErr_content() {
                return err_content;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public PopopInfo getPopop_info() {
                return popop_info;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_after(String button_after) {
                this.button_after = button_after;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public void setDesc(DescBean desc) {
                this.desc = desc;
            }

            public void setErr_content(String err_content) {
                this.err_content = err_content;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIcon_checked(String icon_checked) {
                this.icon_checked = icon_checked;
            }

            public void setPopop_info(PopopInfo popop_info) {
                this.popop_info = popop_info;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Description parts for an item, held as three plain strings that stay null until set.
             */
            public static class DescBean implements Serializable {

                private String img;
                private String prefix;
                private String suffix;

                public String getImg() {
                    return img;
                }

                public String getPrefix() {
                    return prefix;
                }

                public String getSuffix() {
                    return suffix;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setPrefix(String prefix) {
                    this.prefix = prefix;
                }

                public void setSuffix(String suffix) {
                    this.suffix = suffix;
                }
            }

            /**
             * Popup content for an item: a button tag, its text and a message, all plain strings.
             */
            public static class PopopInfo implements Serializable {

                private String button_tag;
                private String button_text;
                private String message;

                public String getButton_tag() {
                    return button_tag;
                }

                public String getButton_text() {
                    return button_text;
                }

                public String getMessage() {
                    return message;
                }

                public void setButton_tag(String button_tag) {
                    this.button_tag = button_tag;
                }

                public void setButton_text(String button_text) {
                    this.button_text = button_text;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }
        }
    }
}

/*
 * Fetches one page of the visitors of a user and saves each returned visitor in the local user
 * store before handing back the parsed GetVisitorListBean. loadData first makes the network call
 * with userId, offset and pageSize. It then parses the body with the inherited parser. For each
 * VisitorEntity in data, it deletes any stored row with that userid and saves a UserInfo built
 * from the entity's fields. The store is opened for the user id held in shared preferences, not
 * for the userId passed to the constructor. GetVisitorListBean carries the visitor list together
 * with a total string, nobility and look flags, and button texts with an optional ButtonInfo.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.user.db.UserDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class GetVisitorListAsynacTaskNew extends ApiAsyncTask<String, Integer, GetVisitorListAsynacTaskNew.GetVisitorListBean> {

    private String userId;
    /**
     * With the shorter constructor, paging starts at offset 0 with a page size of 100. For
     * example, the first request asks for visitors 0 through 99.
     */
    private int offset = 0;
    private int pageSize = 100;

    public GetVisitorListAsynacTaskNew(String userId, TaskCallback<GetVisitorListBean> callback) {
        super(callback);
        this.userId = userId;
    }

    /**
     * Lets the caller page through visitors. For example, an offset of 100 with a page size of 50
     * would ask for the next fifty after the first hundred.
     */
    public GetVisitorListAsynacTaskNew(TaskCallback<GetVisitorListBean> callback, String userId, int offset, int pageSize) {
        super(callback);
        this.userId = userId;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override protected GetVisitorListBean loadData(String... strings) throws JSONException {
        String response = null;
        NetResult.NetResponse netResponse = NetApi.getVisitorList(userId, offset, pageSize);
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        // A failed call, a status other than 200 or an empty body returns null before any parsing
        // or database work.
        if (StringHelper.isEmpty(response)) {
            return null;
        }
        GetVisitorListBean dataBean = parser.parse(response, GetVisitorListBean.class);
        if (dataBean != null) {
            //把新来的访客数据持久化
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            // A null or empty list skips persistence, and the bean is still returned to the
            // callback.
            if (CollectionUtils.isNotEmpty(dataBean.getData())) {
                for (VisitorEntity entity : dataBean.getData()) {
                    // A stored row of the visitor is deleted and saved again from the entity.
                    userDao.deleteUserById(entity.getUserid());
                    // Only the listed profile fields are copied into the new UserInfo. Any other
                    // columns the stored row had before the delete are not carried over.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserid(entity.getUserid());
                    userInfo.setNickname(entity.getNickname());
                    userInfo.setAvatar(entity.getAvatar());
                    userInfo.setAge(entity.getAge());
                    userInfo.setGender(entity.getGender());
                    userInfo.setUsername(entity.getUsername());
                    userInfo.setNobility_level(entity.getNobility_level());
                    userInfo.setTruenameverify(entity.getTruenameverify());
                    userInfo.setAvatar_verify(entity.getAvatar_verify());
                    userDao.saveUser(userInfo);
                }
            }
        }
        return dataBean;
    }

    /**
     * Parsed straight from the reply. Most fields are kept as strings, including total and the is_
     * flags, so callers compare text rather than numbers.
     */
    public static class GetVisitorListBean extends BaseBean {

        public static final String VISITME = "visitme";
        public static final String MYVISIT = "myvisit";

        private String is_nobility;
        private String is_look;
        private String nobility_default_level;
        private String total;
        /**
         * The visitors of this page. It may be null when the reply has no data array, and loadData
         * guards against that case.
         */
        private List<VisitorEntity> data;
        private String button_desc;
        private String button_tag;
        private ButtonInfo button_info;

        public String getIs_nobility() {
            return is_nobility;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public String getNobility_default_level() {
            return nobility_default_level;
        }

        public void setNobility_default_level(String nobility_default_level) {
            this.nobility_default_level = nobility_default_level;
        }

        public String getIs_look() {
            return is_look;
        }

        public void setIs_look(String is_look) {
            this.is_look = is_look;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<VisitorEntity> getData() {
            return data;
        }

        public void setData(List<VisitorEntity> data) {
            this.data = data;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public ButtonInfo getButton_info() {
            return button_info;
        }

        public void setButton_info(ButtonInfo button_info) {
            this.button_info = button_info;
        }

        /**
         * Nested button texts of the reply: a description, two extra lines and a tag. It is
         * Serializable so it can be passed along with the bean.
         */
        public static class ButtonInfo implements Serializable {

            private String button_desc;

            private String desc_1;

            private String desc_2;

            private String tag;

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public String getDesc_1() {
                return desc_1;
            }

            public void setDesc_1(String desc_1) {
                this.desc_1 = desc_1;
            }

            public String getDesc_2() {
                return desc_2;
            }

            public void setDesc_2(String desc_2) {
                this.desc_2 = desc_2;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

        }

    }

}

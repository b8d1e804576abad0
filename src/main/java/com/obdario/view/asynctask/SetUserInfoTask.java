/*
 * Sends a map of user-info fields through NetApi.setUserInfo and turns the JSON reply into a
 * SetUserInfoBean. It does this by overriding two hooks of BaseNetAsyncTask: request() builds the
 * network call and parseResponse() parses the reply. UserInfoKeys holds the field names to use as
 * keys in that map.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;

public class SetUserInfoTask extends BaseNetAsyncTask<SetUserInfoBean> {

    /**
     * Field name to value map given at construction. It may be null, in which case no request is
     * made.
     */
    private HashMap<String, String> requestParams;

    public SetUserInfoTask(Callback2<SetUserInfoBean> callback, HashMap<String, String> hashMap) {
        super(callback);
        this.requestParams = hashMap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected NetResult.NetResponse request() {
        // A null map means there is nothing to send, so request() returns null instead of calling
        // the network.
        if (this.requestParams == null) {
            return null;
        }
        return NetApi.setUserInfo(this.requestParams);
    }

    @Override
    protected SetUserInfoBean parseResponse(String json) {
        // Parsing uses the inherited jsonParser. If it returns null, the null is returned without
        // any key copy or error handling.
        SetUserInfoBean setUserInfoBean = jsonParser.parse(json, SetUserInfoBean.class);
        if (setUserInfoBean != null) {
            // The "key" entry from the request is copied onto the parsed bean, so the result
            // records which key the request carried.
            if (this.requestParams.containsKey("key")) {
                setUserInfoBean.setKey(this.requestParams.get("key"));
            }
            // A nonzero errno goes to the shared errorHandler, but the bean is still returned.
            // Callers therefore receive error results too.
            if (setUserInfoBean.getErrno() != 0) {
                errorHandler.handle(setUserInfoBean);
            }
        }
        return setUserInfoBean;
    }

    /**
     * Wire names for the request map keys. For example, put(UserInfoKeys.nickname, value) sends
     * the field "nickname".
     */
    public interface UserInfoKeys {
        public static final String avatarVerify = "avatar_verify";
        public static final String birthday = "birthday";
        public static final String comeFrom = "comefrom";
        public static final String education = "education";
        public static final String extCar = "ext_car";
        public static final String extHouse = "ext_house";
        public static final String extIncome = "ext_income";
        public static final String extLiving = "ext_living";
        public static final String extMarital = "ext_marital";
        public static final String extUniversity = "ext_university";
        public static final String extUniversityName = "ext_university_name";
        public static final String extWeight = "ext_weight";
        public static final String gender = "gender";
        public static final String height = "height";
        public static final String hometownCity = "hometown_c";
        public static final String hometownProvince = "hometown_p";
        public static final String job = "job";
        public static final String key = "key";
        public static final String loveGoal = "love_goal";
        public static final String myAvatarPrefix = "my_avatar_";
        public static final String nickname = "nickname";
        public static final String signText = "signtext";
        public static final String wechat = "wechat";
    }
}

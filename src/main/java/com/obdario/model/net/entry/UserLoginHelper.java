/*
 * Wraps the account server calls used at sign-in and on the profile. Each static method makes one
 * NetApi request and treats it as answered only when the transport succeeded with HTTP 200. It
 * then reads the JSON body's errno and content fields and folds them into a UserLoginInfo,
 * ActionResult, ErrorItem or a fixed-order String array. A successful login also writes the user's
 * id, gender, blank-profile flag and credentials into several preference stores and notifies other
 * components by broadcast. saveCard and saveAvatarImage build on getAvatarUrls and share its array
 * layout {errno, large, small, content}.
 */
package com.obdario.model.net.entry;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.AppConstants;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ThreadUtils;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.task.ActionResult;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.ImageSaver;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.db.dao.UserInfoDao;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.photo.PhotoBitmapHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;

import org.json.JSONObject;

/**
 * Holds no state beyond TAG: everything lives in the application-wide preferences and
 * ApplicationBase. isLoggedIn is the only instance method; the rest are static.
 */
public class UserLoginHelper {
    public static final String TAG = "UserLoginHelper";
    /**
     * 是否已经登录
     */
    public boolean isLoggedIn(){
        // Login status rests only on a non-empty stored userid; the token is not checked, so
        // clearing the userid preference is what makes this return false.
        String userid = ApplicationBase.userPrefs.getString("userid", "");
        if (StringUtils.isEmpty(userid)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 用户登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public static UserLoginInfo login(String country, String username, String password,boolean isAutoLogin, String checked, String token_params){
        // Starts with an empty UserLoginInfo so that a failed transport still returns an object.
        // Only an empty body on a 200 answer yields null, so callers must handle both cases.
        UserLoginInfo userInfo = new UserLoginInfo();
        NetResult.NetResponse response = NetApi.login(country, username, password, checked, token_params);
        // success covers the transport and code the HTTP status. Any other outcome skips parsing
        // and copies the HTTP code and raw body into errno and content in the else branch below.
        if (response.success && response.code == 200) {
            try {
                // The object is built again here, so the one created above survives only for the
                // non-200 branch.
                userInfo = new UserLoginInfo();
                String result = response.result;
                AppLogs.log("=====用户登录===result===");
                if (StringUtils.isEmpty(result)){
                    return null;
                }
                JSONObject jsonObject = ResponseParser.parseObject(result, false);
                // errno falls back to -1 when the field is missing or not an int. That value
                // matches no branch below, so the object returns carrying errno -1 and the content
                // text.
                int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                String content = ResponseParser.getString(jsonObject, "content");
                userInfo.errno = errno;
                userInfo.content = content;
                if (errno == 0) {
                    String userid = ResponseParser.getString(jsonObject, "userid");
                    String token = ResponseParser.getString(jsonObject, "token");
                    String isblank = ResponseParser.getString(jsonObject, "isblank");
                    AppLogs.logWithTag("chenyu","系统返回的isblank:" +isblank );

                    String gender = ResponseParser.getString(jsonObject, "gender");
                    String avatar = ResponseParser.getString(jsonObject, "avatar");
                    String reset_pw = ResponseParser.getString(jsonObject, "reset_pw");
                    // Credentials and flags are stored only when both userid and token are
                    // present. An errno of 0 without them returns an object carrying just errno
                    // and content.
                    if (!StringUtils.isEmpty(userid) && !StringUtils.isEmpty(token)){
                        userInfo.setUserCountry(country);
                        userInfo.setLoginUserName(username);
                        userInfo.setUserPassword(password);
                        userInfo.setUserid(userid);
                        userInfo.setToken(token);
                        userInfo.setGender(gender);
                        userInfo.setAvatar(avatar);
                        userInfo.setIsblank(isblank);
                        // isGirl is true for every gender value other than "1", including an empty
                        // or missing one.
                        AppPrefs.putUserBoolean("isGirl", !"1".equals(gender));
                        // isblank must be a decimal integer string here. A missing or non-numeric
                        // value makes parseInt throw, and the catch below then skips the remaining
                        // steps: stored credentials, crash-report id and broadcast. userInfo keeps
                        // the fields already set.
                        ApplicationBase.userPrefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                        // Writes country, user name and password under the keys setArea,
                        // setUserName and setPassword in a separate preference store;
                        // loginAndSavePassword fills the same keys.
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setArea",country,"setUserName",username,"setPassword",password);
                        // login_set_password is true only when reset_pw is exactly "0"; a missing
                        // value stores false.
                        PreferenceHelper.getInstance().putBoolean("login_set_password", TextUtils.equals("0", reset_pw));
                        // Only a manual login records last_login_type as false. An auto-login
                        // leaves the earlier value, and loginAndSavePassword sets it true.
                        if (!isAutoLogin){
                            AppPrefs.putUserBoolean("last_login_type", false);
                        }

                        // Tags crash reports with this userid. The scene tag is set only when
                        // DensityUtil enables it, and any failure there is swallowed so it cannot
                        // abort the login.
                        CrashReport.setUserId(ApplicationBase.appContext,userid);
                        if (DensityUtil.isSceneTagEnabled(ApplicationBase.appContext)) {
                            try {
                                CrashReport.setUserSceneTag(ApplicationBase.appContext, 7);
                            } catch (Exception e) {
                            }
                        }
                        // isblank is non-null and numeric here, since parseInt above succeeded.
                        // When it is "1" the thread sleeps 3000 ms before sending
                        // ACTION_BLANK_INFO, so the call returns about three seconds later.
                        if (isblank.equals("1")){
                            Thread.sleep(3000);
                            Intent intent = new Intent(BroadcastActions.ACTION_BLANK_INFO);
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }
                } else if (errno == 612) {
                    Intent intent = new Intent(BroadcastActions.ACTION_ACCOUNT_BLOCKED);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    MessageSender.send(content, 1, 612);

                    String appealUrl = ResponseParser.getString(jsonObject, "appeal_url");
                    // A null appeal_url leaves any earlier stored url in place, so getAppealUrl
                    // may return one from a previous block.
                    if (appealUrl != null) {
                        AppPrefs.commitUserString("account_appeal_url",appealUrl);
                    }
                } else if (errno == 613) {
                    Intent intent = new Intent(BroadcastActions.ACTION_ACCOUNT_BLOCKED);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    MessageSender.send(content, 5, 613);
                }
            } catch (Exception e) {
                // Any parse or preference failure is only logged; the method still returns
                // userInfo with whatever fields were set before the exception.
                AppLogs.logException(e);
            }
        } else {
            // errno then holds response.code, for example 500 for a server error, and content
            // holds the raw body rather than a parsed message.
            userInfo.errno = response.code;
            userInfo.content = response.result;
        }

        return userInfo;
    }

    /**
     * @param telephone 手机号
     */
    public static ActionResult requestCode(String telephone){
        // Starts as failed. On HTTP 200, data becomes the content text that ContentParser extracts
        // from the body and success is set; this method does not look at the server's errno
        // itself.
        ActionResult actionResult = new ActionResult(false);
        NetResult.NetResponse response = NetApi.requestCode(telephone);
        if (response.success && response.code == 200) {
            actionResult.setData(NetResult.ContentParser.parse(response.result, 0).content);
            actionResult.setSuccess(true);
        }else{
            // On failure the raw body is passed back unparsed as data.
            actionResult.setData(response.result);
        }

        return actionResult;
    }

    /**
     * Success here means only that the HTTP call returned 200, and data is the whole unparsed
     * body. On failure data is the generic network error text instead of the body, unlike
     * requestCode.
     */
    public static ActionResult sendRequest(String code, String SMS_type) {
        ActionResult actionResult = new ActionResult();
        NetResult.NetResponse response = NetApi.sendRequest(code,SMS_type);
        if (response.success && response.code == 200) {
            String result = response.result;
            actionResult.setSuccess(true);
            actionResult.setData(result);
        }else{
            actionResult.setSuccess(false);
            actionResult.setData(ResourceUtils.getString(R.string.http_network_response));
        }
        return actionResult;
    }

    /**
     * [数类]：获取头像信息。
     *
     * [返回]数组：其中	1、errno（int）	错误码		- 0表示无错误
     * 2、avatar（string）	头像url地址
     * 3、content（string）	错误描述。
     */
    public static String[] getAvatarInfo() {
        // These defaults describe a network failure: errno "1", an empty url and the generic
        // network message. They are returned unchanged when the transport fails.
        String errno = "1";
        String msg = ResourceUtils.getString(R.string.http_network_response);
        String url = "";

        NetResult.NetResponse response = NetApi.requestAvatarInfo();
        if (response.success && response.code == 200) {
            // Once the call succeeds the message is cleared, so an empty 200 body returns {"1",
            // "", ""} with no message, unlike a transport failure.
            msg = "";
            try {
                String result = response.result;
                if (StringUtils.isEmpty(result)){
                    return new String[]{errno,url,msg};
                } else {
                    JSONObject jsonObject = ResponseParser.parseObject(result, false);
                    // errno is kept as text, and a missing field becomes "-1". If parsing throws,
                    // values set before the throw are kept and returned.
                    errno = String.valueOf(ResponseParser.getInt(jsonObject, "errno", -1));
                    msg = ResponseParser.getString(jsonObject, "content");
                    url = ResponseParser.getString(jsonObject, "avatar");
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }

        }
        return new String[]{errno,url,msg};

    }

    /**
     * [数类]：获取信息头像等信息。
     *
     * [返回]数组：其中	1、errno（int）	错误码		- 0表示无错误
     * 2、avatar（string）	头像
     * 3、content（string）	错误描述。
     */
    public static String[] getSimpleInfo(String will_userid,String user_id) {
        // Uses the same defaults, parsing and array layout as getAvatarInfo; only the request
        // differs, taking the two user ids.
        String errno = "1";
        String msg = ResourceUtils.getString(R.string.http_network_response);
        String url = "";

        NetResult.NetResponse response = NetApi.requestSimpleInfo(will_userid,user_id);
        if (response.success && response.code == 200) {
            msg = "";
            try {
            String result = response.result;
                if (StringUtils.isEmpty(result)){
                    return new String[]{errno, url, msg};
                } else {
                    JSONObject jsonObject = ResponseParser.parseObject(result, false);
                    errno = String.valueOf(ResponseParser.getInt(jsonObject, "errno", -1));
                    msg = ResponseParser.getString(jsonObject, "content");
                    url = ResponseParser.getString(jsonObject, "avatar");
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }

        }
        return new String[]{errno, url, msg};

    }

    /**
     * [数类]：获取头像信息。
     *
     * [返回]数组：其中	1、errno（int）	错误码		- 0表示无错误
     * 2、avatar_large（string）
     * 3、avatar（string）
     * 4、content（string）	错误描述。
     */
    public static String[] getAvatarUrls(String userid, String token) {
        // Here the message starts empty and gets the network text only when the transport fails.
        // saveCard and saveAvatarImage read the returned array by index 0 to 3.
        String errno = "1";
        String msg = "";
        String large = "";
        String small = "";

        NetResult.NetResponse response = NetApi.requestAvatarUrls(userid,token);
        if (response.success && response.code == 200) {
            try {
            String result = response.result;
                if (StringUtils.isEmpty(result)){
                    // An empty 200 body returns {"1", "", "", ""}. saveCard then falls into its
                    // generic failure path, because "1" is neither 0, 313 nor 1001–1003, and shows
                    // the fixed save-failed text.
                    return new String[]{errno, large, small, msg};
                } else {
                    JSONObject jsonObject = ResponseParser.parseObject(result, false);
                    errno = String.valueOf(ResponseParser.getInt(jsonObject, "errno", -1));
                    msg = ResponseParser.getString(jsonObject, "content");
                    small = ResponseParser.getString(jsonObject, "avatar");
                    large = ResponseParser.getString(jsonObject, "avatar_large");
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }

        } else {
            msg = ResourceUtils.getString(R.string.http_network_response);
        }
        return new String[]{errno, large, small, msg};

    }

    /**
     * Sends a photo of the user for the avatar check ({@code type} "2": the photo taken on the
     * verification screen). Returns {errno ("0" accepted), the photo's path, the server's text}.
     */
    public static String[] uploadAuthPhoto(String path, String type) {
        String errno = "1";
        String msg = ResourceUtils.getString(R.string.http_network_response);
        // The request's parameters follow the script path as alternating name and value pairs.
        NetResult.NetResponse response = NetApi.call("user", "/uploadauthphoto.php", "filepath", path, "type", type);
        // This method and uploadAvatar also check response for null. Parsing is not inside a try
        // block here, so an exception from ResponseParser reaches the caller; an empty body leaves
        // the defaults {"1", path, network text}.
        if (response != null && response.success && response.code == 200 && !StringUtils.isEmpty(response.result)) {
            JSONObject jsonObject = ResponseParser.parseObject(response.result, false);
            errno = String.valueOf(ResponseParser.getInt(jsonObject, "errno", -1));
            msg = ResponseParser.getString(jsonObject, "content");
        }
        return new String[]{errno, path, msg};
    }

    /**
     * Makes the uploaded picture at avatar (its url) the user's avatar ({@code type} "0": chosen
     * on the profile screen). The answer's code is the server's errno (0: done), its message the
     * server's text and its data {errno, avatar_large, avatar, content}.
     */
    public static ErrorItem uploadAvatar(String avatar, String type) {
        // The default code -1 with the network message stands for a transport failure or an empty
        // body. setData is called only on a parsed answer.
        ErrorItem item = new ErrorItem(-1, ResourceUtils.getString(R.string.http_network_response));
        NetResult.NetResponse response = NetApi.call("user", "/avatar.php", "action", "upload", "avatar", avatar, "type", type);
        if (response != null && response.success && response.code == 200 && !StringUtils.isEmpty(response.result)) {
            JSONObject jsonObject = ResponseParser.parseObject(response.result, false);
            item.setCode(ResponseParser.getInt(jsonObject, "errno", -1));
            item.setMessage(ResponseParser.getString(jsonObject, "content"));
            // Uses the same order getAvatarUrls returns, with errno rendered as text.
            item.setData(new String[]{String.valueOf(item.getCode()), ResponseParser.getString(jsonObject, "avatar_large"),
                    ResponseParser.getString(jsonObject, "avatar"), item.getMessage()});
        }
        return item;
    }

    /**
     * [数类]：更新用户个人资料。
     */
    public static ActionResult updateUserInfo(UserInfo userinfo) {
        // Handled like requestCode: HTTP 200 sets success and data to the parsed content text,
        // otherwise data is the raw body.
        ActionResult actionResult = new ActionResult(false);
        NetResult.NetResponse response = NetApi.updateUserInfo(userinfo);
        if (response.success && response.code == 200) {
            actionResult.setData(NetResult.ContentParser.parse(response.result, 0).content);
            actionResult.setSuccess(true);
        }else {
            actionResult.setData(response.result);
        }
        return actionResult;
    }

    /**
     * [任务]：请求保存名片。
     */
    public static ActionResult saveCard(String userId, String token) {
        // Uploads nothing itself; it only asks for the current avatar urls and classifies the
        // answer.
        ActionResult actionResult = new ActionResult(false);
        String[] result = getAvatarUrls(userId, token);
        // Success needs errno "0" and a small url other than empty, while the large url only has
        // to be non-null. The refresh flag is keyed by the current user's id, not by userId.
        if ("0".equals(result[0]) && result[1] != null && !"".equals(result[2])) {
            AppPrefs.putUserBoolean((ApplicationBase.currentUser.getUserid() + "_card_refresh"), true);
            actionResult.setSuccess(true);
            actionResult.setData(result);
        } else if ("313".equals(result[0])) {
            actionResult.setSuccess(false);
            try {
                if (!TextUtils.isEmpty(result[3])) {
                    actionResult.setData(result[3]);
                } else {
                    actionResult.setData("上传成功，等待后台审核");
                }
            } catch (Exception e) {
                actionResult.setData("上传成功，等待后台审核");
            }
        } else {
            // errno from getAvatarUrls is always an integer string ("1" or a String.valueOf int),
            // so parseInt succeeds. Errno "0" with an empty small url also ends up here, parses to
            // 0 and gets the save-failed text. 1001–1003 return an ErrorItem with the code and
            // server text, and put the text in extra as well.
            if (1001 == Integer.parseInt(result[0]) || 1002 == Integer.parseInt(result[0]) || 1003 == Integer.parseInt(result[0])) {
                actionResult.setSuccess(false);
                ErrorItem errorItem = new ErrorItem(Integer.parseInt(result[0]),result[3]);
                actionResult.setExtra(result[3]);
                actionResult.setData(errorItem);

            } else {
                // Other codes return the server text or, if it is empty, a fixed "save failed, try
                // again" message.
                actionResult.setSuccess(false);
                try {
                    if (!TextUtils.isEmpty(result[3])) {
                        actionResult.setData(result[3]);
                    } else {
                        actionResult.setData("图片保存失败，请重试!");
                    }
                } catch (Exception e) {
                    actionResult.setData("图片保存失败，请重试!");
                }

            }
        }
        return actionResult;
    }

    /**
     * [数类]：保存头像图片。
     */
    public static ActionResult saveAvatarImage(String userId, String path, boolean isSmallPic, String token) {
        ActionResult actionResult = new ActionResult(false);
        Bitmap bmp = BitmapLoader.loadBitmap(path);
        // Loads the picture at path and passes it to ImageSaver with the logged-in user's id. The
        // avatar check below runs only when that call returns a non-null value, and that value
        // becomes the extra on a 1001–1003 answer.
        String error = ImageSaver.saveBitmapToJpeg(bmp, ApplicationBase.getLoginUser().getUserid());
        if (error != null) {
            String[] result = getAvatarUrls(userId, token);
            if ("0".equals(result[0]) && result[1] != null && !"".equals(result[2])) {
                AppPrefs.putUserBoolean((ApplicationBase.currentUser.getUserid() + "_card_refresh"), true);
                // The local file name is derived from the small avatar url, so the cached bitmap
                // and the moved original share one name.
                String name = MediaManager.getAvatarFileName(result[2]);
                // Saves the bitmap under that name, moves the original file to the large-avatar
                // path and decodes the small-avatar path. BitmapFactory.decodeFile returns null
                // when it cannot read the file, so extra may be null.
                boolean isComplete = PhotoBitmapHelper.saveBitmap(bmp, name, false);
                if (isComplete) {
                    File file = new File(path);
                    File toFile = new File(MediaManager.getAvatarPath(name, true));
                    file.renameTo(toFile);
                    Bitmap small = BitmapFactory.decodeFile(MediaManager.getAvatarPath(name, false));

                    actionResult.setSuccess(true);
                    actionResult.setData(result);
                    // The small bitmap is returned as extra only when isSmallPic asks for it.
                    if (isSmallPic) {
                        actionResult.setExtra(small);
                    }
                } else {
                    actionResult.setSuccess(false);
                    actionResult.setData("图片保存失败，请重试!");
                    BitmapLoader.recycle(null);
                }
            } else if ("313".equals(result[0])) {
                actionResult.setSuccess(false);
                try {
                    if (!TextUtils.isEmpty(result[3])) {
                        actionResult.setData(result[3]);
                    } else {
                        actionResult.setData("上传成功，等待后台审核");
                    }
                } catch (Exception e) {
                    actionResult.setData("上传成功，等待后台审核");
                }
            } else {
                if (1001 == Integer.parseInt(result[0]) || 1002 == Integer.parseInt(result[0]) || 1003 == Integer.parseInt(result[0])) {
                    actionResult.setSuccess(false);
                    ErrorItem errorItem = new ErrorItem(Integer.parseInt(result[0]),result[3]);
                    actionResult.setExtra(error);
                    actionResult.setData(errorItem);
                } else {
                    actionResult.setSuccess(false);
                    try {
                        if (!TextUtils.isEmpty(result[3])) {
                            actionResult.setData(result[3]);
                        } else {
                            actionResult.setData("图片保存失败，请重试!");
                        }
                    } catch (Exception e) {
                        actionResult.setData("图片保存失败，请重试!");
                    }

                }
            }
            // Whatever the server answered, the file at path is deleted and bmp recycled after the
            // result is built. The small bitmap in extra comes from a separate decode, so
            // recycling bmp leaves it intact.
            FileUtils2.deleteFile(path);
            BitmapLoader.recycle(bmp);
        } else {
            // When ImageSaver returns null nothing is sent and the answer is a fixed "avatar file
            // save failed" message; the file at path is not deleted in this branch.
            actionResult.setData("头像文件保存失败，请重试");
            BitmapLoader.recycle(bmp);
        }
        return actionResult;
    }

    /**
     * 登录并且保存服务器返回的用户密码
     */
    public static UserLoginInfo loginAndSavePassword(String country, String username, String password, String code){
        // Follows login's flow, but the request also carries code, and the password stored is the
        // one in the answer's password field, not the argument.
        UserLoginInfo userInfo = new UserLoginInfo();
        NetResult.NetResponse response = NetApi.loginForPassword(country,username, password,code);
        if (response.success && response.code == 200) {
            try {
                userInfo = new UserLoginInfo();
                String result = response.result;
                if (StringUtils.isEmpty(result)){
                    return null;
                }
                JSONObject jsonObject = ResponseParser.parseObject(result, false);
                int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                String content = ResponseParser.getString(jsonObject, "content");
                userInfo.errno = errno;
                userInfo.content = content;
                if (errno == 0) {
                    String userid = ResponseParser.getString(jsonObject, "userid");
                    String token = ResponseParser.getString(jsonObject, "token");
                    String isblank = ResponseParser.getString(jsonObject, "isblank");
                    String gender = ResponseParser.getString(jsonObject, "gender");
                    String avatar = ResponseParser.getString(jsonObject, "avatar");
                    String password_temp = ResponseParser.getString(jsonObject, "password");
                    // Unlike login, it sets no country or user name on the result, registers no
                    // crash-report id, and always records last_login_type as true.
                    if (!StringUtils.isEmpty(userid) && !StringUtils.isEmpty(token)){
                        userInfo.setUserid(userid);
                        userInfo.setToken(token);
                        userInfo.setUserPassword(password_temp);
                        userInfo.setIsblank(isblank);
                        userInfo.setGender(gender);
                        userInfo.setAvatar(avatar);
                        AppPrefs.putUserBoolean("isGirl", !"1".equals(gender));
                        ApplicationBase.userPrefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                        AppPrefs.putUserBoolean("last_login_type", true);
                        // Overwrites the saved password with the server's value and blanks the
                        // area and user name, the same three keys login fills.
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setPassword",password_temp,"setArea","","setUserName","");
                        // There is no three-second pause before this broadcast, unlike login.
                        if ("1".equals(isblank))
                        {
                            Intent intent = new Intent(BroadcastActions.ACTION_BLANK_INFO);
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }

                    }
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        } else {
            userInfo.errno = response.code;
            userInfo.content = response.result;
        }

        return userInfo;
    }

    /**
     * 获取账号申诉链接
     */
    public static String getAppealUrl() {
        // A stored appeal url comes from a 612 login answer; when none is stored or it is empty,
        // the fixed appeal help url is used.
        String url = AppPrefs.getUserString("account_appeal_url",null);
        if (SdkStringUtils.isEmpty(url)) {
            url = AppConstants.HelpUrls.APPEAL;
        }
        return url;
    }

    /**
     * 获取用户资料
     */
    public static ActionResult getUserInfo(String userid) {
        ActionResult actionResult = new ActionResult();
        Logger.debug(TAG, "getUserInfo:" + userid);
        Logger.debug(TAG, "主线程:" + ThreadUtils.isMainThread());
        NetResult.NetResponse response = NetApi.requestUserInfo(userid);
        if (response.success && response.code == 200) {
            String result = response.result;
            // The parser builds a UserInfo from the raw body. A null result means the body could
            // not be read, and it is reported with the network error text.
            UserInfo userInfo = new UserInfoParser().parseUserInfo(result);
            if (userInfo != null) {
                // Only errno 0 saves the profile through UserInfoDao before returning it. A server
                // error returns its content text and leaves the stored copy untouched.
                if (userInfo.getErrno() == 0) {
                    new UserInfoDao().saveUserInfo(userInfo);
                    actionResult.setSuccess(true);
                    actionResult.setData(userInfo);
                } else {
                    actionResult.setSuccess(false);
                    actionResult.setData(userInfo.getContent());
                }
            } else {
                actionResult.setSuccess(false);
                actionResult.setData(ResourceUtils.getString(R.string.http_network_response));
            }
        } else {
            actionResult.setSuccess(false);
            actionResult.setData(ResourceUtils.getString(R.string.http_network_response));
        }
        return actionResult;
    }

}

/*
 * Loads a user's guard info and parses it with Gson into a GuardBean. When errno is 0 and data is
 * present, it replaces that user's cached guard list in GuardRepository. It also writes the tips
 * message, watch price and message into static holders keyed by user, which other code reads after
 * the task. The bean goes to the AsyncTaskCallback through CallbackAsyncTask, and null means too
 * few params or a failed request.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.db.GuardRepository;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONException;

/**
 *  守护信息task
 */
public class GuardInfoTask extends CallbackAsyncTask<String, Integer, GuardBean> {

    public GuardInfoTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected GuardBean runInBackground(String... params) throws JSONException {
        ArrayList<UserGuardInfo> guardUserInfoArrayList = new ArrayList<>();
        // params[0] is the user id; it and the next two values are passed straight to
        // getGuardInfo, so fewer than three params yield null.
        if (params.length < 3) {
            return null;
        }
        String userId = params[0];
        NetResult.NetResponse netResponse = NetApi.getGuardInfo(params[0], params[1],params[2]);
        String response = netResponse.content;
        if (netResponse.success && netResponse.statusCode == 200) {
            if (!TextUtils.isEmpty(response)) {
                // The repository is scoped by the logged-in user id from shared preferences, while
                // its rows are keyed by the viewed userId.
                GuardRepository guardRepository = GuardRepository.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                UserInfoParser parser = new UserInfoParser();
                // gson is inherited from CallbackAsyncTask; parseGuardList below reparses the same
                // raw response for the list.
                GuardBean guardBean = gson.fromJson(response, GuardBean.class);
                if(guardBean != null){
                    if ((guardBean.getData()!=null) && (guardBean.getErrno() == 0)) {
                        guardUserInfoArrayList = parser.parseGuardList(userId, response);
                        // The delete runs before the inserts even when the new list is empty, so
                        // an empty server list clears the cached guards for that user.
                        guardRepository.deleteByUserId(userId);//删除对应的列表信息
                        if (guardUserInfoArrayList != null && guardUserInfoArrayList.size() > 0) {
                            for (int i = 0; i < guardUserInfoArrayList.size(); i++) {
                                //存储守护信息
                                guardRepository.insert(userId, guardUserInfoArrayList.get(i));
                            }
                        }
                    }

                    // These static writes happen whenever the bean parses, even when errno is not
                    // 0; only the repository update depends on errno.
                    UserInfoParser.tipsMessage = guardBean.getTips_message();//存储提示文字

                    // A blank watch price is stored as "0" and a blank message as "", so readers
                    // of these maps never see an empty price.
                    com.obdario.common.constants.UserConstants.userGuradGoldmap.put(userId, TextUtils.isEmpty(guardBean.getWatch_price()) ? "0":guardBean.getWatch_price());//存储观看费用

                    com.obdario.common.constants.UserConstants.userGuradTipsmap.put(userId, TextUtils.isEmpty(guardBean.getMessage()) ? "":guardBean.getMessage());//存储提示话语

                    return guardBean;
                }
            }

        }
        return null;
    }
}

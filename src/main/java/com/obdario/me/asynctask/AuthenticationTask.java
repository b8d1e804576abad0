/*
 * Sends a name and ID card number to the authentication endpoint and parses the reply into an
 * AuthenticationResult. Both values are fixed at construction, and the task takes no execution
 * parameters.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AuthenticationTask extends ApiAsyncTask<Void, Void, AuthenticationResult> {

    private String name;
    private String idCard;

    /**
     * Neither value is validated here, so empty strings are sent as given.
     */
    public AuthenticationTask(TaskCallback<AuthenticationResult> taskCallback, String name, String idCard){
        super(taskCallback);
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    protected AuthenticationResult doInBackground(Void... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.authenticate(name, idCard);
        // Starts as an empty string instead of null; the isEmpty check below treats both alike, so
        // a failed request still returns null.
        String result = "";
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        if (StringUtils.isEmpty(result)){
            return null;
        }
        return new JsonParser().parse(result, AuthenticationResult.class);
    }
}

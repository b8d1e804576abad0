/*
 * Tells the server that an access instruction was clicked, working off the UI thread, and returns
 * the parsed reply as a BaseBean. The loadData override makes the call with the id given to the
 * constructor. It parses the body with the parser it inherits, and gives null when the request
 * fails or the body is empty.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AccessInstructionAsyncTask extends ApiAsyncTask<String, String, BaseBean> {

    public static final String ENTER_INSTRUCTION = "enter";
    public static final String CARD_INSTRUCTION = "card";

    private String instructionId;

    public AccessInstructionAsyncTask(String instructionId, TaskCallback<BaseBean> callback) {
        super(callback);
        this.instructionId = instructionId;
    }

    @Override protected BaseBean loadData(String... strings) throws JSONException {
        String response = null;
        NetResult.NetResponse netResponse = NetApi.AccessInstructionClick(instructionId);
        // Only a response flagged as successful with HTTP 200 keeps its body. Any other outcome
        // leaves response null, so the empty check below returns null rather than parsing.
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        if (StringHelper.isEmpty(response)) {
            return null;
        }
        return parser.parse(response, BaseBean.class);
    }
}

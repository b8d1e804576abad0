/*
 * Sends one chat message on a plain AsyncTask. doInBackground marks the local message row with
 * state 4 through ChatMessageDao, then calls either the plain send or the extra-data send.
 * onPostExecute hands the raw NetResponse to the FastCallBack with code 1. The DAO instance is
 * chosen by the userid stored in shared preferences when the task is built.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatMessageSendTask extends AsyncTask<String, Integer, NetResult.NetResponse> {

    private FastCallBack listener;
    /**
     * Stays empty with the sourceTag constructor, just as sourceTag stays empty with the toUserId
     * constructor.
     */
    private String toUserId = "";

    private ChatMessageDao chatDao;
    private String messageId = "";
    private String extraData = "";
    private String sourceTag = "";

    public ChatMessageSendTask(String toUserId, FastCallBack callback) {
        listener = callback;
        this.toUserId = toUserId;
        chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    public ChatMessageSendTask(FastCallBack callback, String sourceTag) {
        listener = callback;
        chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        this.sourceTag = sourceTag;
    }

    @Override
    protected NetResult.NetResponse doInBackground(String... params) {
        // Execute expects type, content and message id in that order, plus an optional fourth
        // extra-data string; fewer than three arguments throws.
        String type = params[0];
        String content = params[1];
        messageId = params[2];
        if (params.length >= 4) {
            extraData = params[3];
        }
        //消息发送状态设置
        chatDao.updateState(messageId, 4);
        // With extra data the call carries no sourceTag; without it, the plain call sends
        // sourceTag.
        if (StringUtils.isEmpty(extraData)){
            return NetApi.sendMessage(type, content, toUserId, sourceTag);
        }else {
            return NetApi.sendMessageWithExtra(type, content, extraData, toUserId);
        }
    }

    @Override
    protected void onPostExecute(NetResult.NetResponse netResponse) {
        if( listener!=null ){
            // The response may report failure; the listener gets it unchanged and must check
            // success itself.
            listener.onCallback( 1,netResponse ) ;//传入NetResponse
        }
        super.onPostExecute(netResponse);
    }
}

/*
 * Asks the server whether a red packet is still valid. The packet id, and optionally its type, are
 * captured at construction and sent through NetApi.checkRedPacket in the background. The body is
 * parsed with Gson into CheckRedPacketBean, whose status field carries the answer.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 检测红包状态
 */
public class CheckRedPacketAsynacTask extends ApiAsyncTask<String, Integer, CheckRedPacketAsynacTask.CheckRedPacketBean> {

    private String packetId;
    /**
     * Defaults to empty, so the two-argument constructor sends an empty type rather than null.
     */
    private String packetType = "";

    public  CheckRedPacketAsynacTask(String packetId, TaskCallback<CheckRedPacketBean> taskCallback) {
        super(taskCallback);
        this.packetId = packetId;
    }

    public CheckRedPacketAsynacTask(TaskCallback<CheckRedPacketBean> taskCallback, String packetId, String packetType) {
        super(taskCallback);
        this.packetId = packetId;
        this.packetType = packetType;
    }

    @Override
    protected CheckRedPacketBean runInBackground(String... strings) {
        // 发送检测红包有效性请求
        NetResult.NetResponse nr = NetApi.checkRedPacket(packetId,packetType);
        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body yields null instead of a bean.
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        return gson.fromJson(content, CheckRedPacketBean.class);
    }

    public static class CheckRedPacketBean extends BaseBean {

        /**
         * Kept as the raw string from the JSON; this class does not interpret its values.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}

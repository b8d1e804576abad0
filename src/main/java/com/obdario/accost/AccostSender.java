/*
 * Runs one accost as a chain of asynchronous steps. It first fetches accost info for the target.
 * If no gift is offered or the balance is below the gift price, it shows a recharge prompt and
 * stops; otherwise AccostManager sends the gift, stores a local record and reports the accost.
 * Each instance holds the target, the reported id and the context, plus optional text that is
 * saved with the record. Each path calls the ResultCallback at most once. A self-accost inside
 * sendAccostRequest returns without calling it.
 */
package com.obdario.accost;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.asynctask.AccostAsyncTask;

/**
 * 搭讪发送类
 * 获取搭讪信息后赠送礼物、记录搭讪并上报
 */
public class AccostSender {

    private String userId; // 搭讪对象用户ID
    /**
     * Used as accostUserId in the info request and in the report request, and passed to
     * saveAccostRecord.
     */
    private String targetId;
    /**
     * Null unless setAccostText ran. It is used only as the saved record text; the gift intent
     * takes msg_info content instead.
     */
    private String accostText;
    /**
     * The recharge dialog needs a FragmentActivity and the gift service needs an Activity. With
     * other contexts, those steps are skipped without notice.
     */
    private Context context;

    public AccostSender(Context context, String userId, String targetId) {
        this.userId = userId;
        this.targetId = targetId;
        this.context = context;
    }

    /**
     * 发送搭讪
     * @param callback 发送结果回调
     */
    public void sendAccost(ResultCallback callback) {
        // 第一步：获取搭讪信息
        requestAccost(userId, targetId, new AccostCallback() {
            @Override
            public void onAccost(AccostInfo accostInfo) {
                // A missing msg_info gives an empty msgId, which is still reported. A missing gift
                // never gets past the balance check below.
                String giftId = accostInfo.getGift_info() == null ? "" : accostInfo.getGift_info().getId();
                String msgId = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();

                // 第二步：余额不足时（服务器也不给礼物）提示并结束
                if (accostInfo.getGift_info() == null || CommonUtil.getBalance() < StringUtils.parseNumber(accostInfo.getGift_info().getPrice())) {
                    if (context instanceof FragmentActivity) {
                        CommonUtil.showRechargeDialog((FragmentActivity) context, "");
                    }
                    if (callback != null) {
                        callback.onFailed(0, "余额不足");
                    }
                    return;
                }

                // 发送礼物搭讪消息
                AccostManager.getInstance().sendGiftAccost(context, userId, accostInfo);

                // 第三步：记录搭讪行为
                AccostManager.getInstance().saveAccostRecord(userId, targetId, AccostSender.this.accostText);

                // 第四步：发送搭讪请求
                AccostManager.getInstance().sendAccostRequest(userId, giftId, msgId, targetId, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        // Success carries null data, so callers cannot read the accost info from
                        // it. By this point the gift has been sent and the record saved, and a
                        // report failure does not undo either.
                        if (callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (callback != null) callback.onFailed(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 使用回调方式获取搭讪信息
     * @param userId 搭讪对象用户ID
     * @param accostUserId 随请求上报的参数
     * @param callback 获取结果回调
     */
    private void requestAccost(String userId, String accostUserId, AccostCallback callback) {
        // Fetches accost info with empty gift and message ids. The same callback is also handed to
        // the task's last constructor argument.
        AccostAsyncTask task = new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
            @Override
            public void onSuccess(AccostInfoBean result) {
                if (callback != null) {
                    // Precondition: the task must deliver a non-null result with usable data,
                    // because getData() is called directly and sendAccost dereferences what it
                    // returns.
                    callback.onAccost(result.getData());
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (callback != null) {
                    // Unlike sendAccostRequest, this does not replace a null errorItem, so the
                    // task must pass a non-null one.
                    callback.onFailed(errorItem.getCode(), errorItem.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, "", "", accostUserId, callback);
        task.startTask(new String[0]);

    }

    /**
     * Read when the info request succeeds, so it must be set before calling sendAccost for the
     * text to be recorded.
     */
    public String getAccostText() { return accostText; }

    public void setAccostText(String accostText) { this.accostText = accostText; }

}

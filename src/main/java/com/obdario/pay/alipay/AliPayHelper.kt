/*
 * Starts an Alipay payment from an encrypted signed order. The sign string is turned into bytes
 * and decrypted by CipherUtil, and the text is passed as order info to PayTask.payV2 on a new
 * thread. The outcome is then reported to the optional listener on the UI thread.
 */
package com.obdario.pay.alipay

import android.app.Activity
import android.text.TextUtils
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.log.Logger
import com.alipay.sdk.app.PayTask
import com.obdario.more.entity.PayResult
import com.obdario.pay.codec.util.CipherUtil

object AliPayHelper {

    /** The helper itself, for Java callers that reach it as AliPayHelper.instance. */
    @JvmField
    val instance: AliPayHelper = this

    interface OnAliPayListener {
        fun onPaySuccess()
        fun onPayFailure(resultStatus: String?)
    }

    @JvmStatic
    fun payByAlipay(activity: Activity?, alipay_sign: String?, onAliPayListener: OnAliPayListener?) {
        // This and the early returns below skip the listener entirely, so a null activity, empty
        // sign or failed decryption produces no callback.
        if (activity == null || StringUtils.isEmpty(alipay_sign)) {
            return
        }
        val signBytes = CipherUtil.decrypt(StringUtils.toBytes(alipay_sign)) ?: return
        val orderInfo = String(signBytes)
        if (StringUtils.isEmpty(orderInfo)) {
            return
        }
        // payV2 blocks until the payment flow ends, so it runs off the main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            activity.runOnUiThread {
                val payResult = PayResult(result as Map<String?, String?>)
                val resultStatus = payResult.resultStatus
                Logger.i("resultStatus" + resultStatus)
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onAliPayListener?.onPaySuccess()
                } else {
                    onAliPayListener?.onPayFailure(resultStatus)
                }
            }
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

}

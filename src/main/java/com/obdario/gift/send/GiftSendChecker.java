/*
 * Decides whether a gift send should be stopped, and opens a dialog activity when it is. It only
 * steps in during an active audio or video call, when the coins left after the call's running
 * charge cannot cover the gifts. A lazily created singleton also holds an on/off flag and builds
 * the gift fragment.
 */
package com.obdario.gift.send;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtil;
import com.obdario.gift.view.GiftCommonFragment;
import com.obdario.nearby.util.TimeUtil;

/* 
 * 发礼物前检查和拦截工具
 */
public class GiftSendChecker {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile GiftSendChecker instance;
    /**
     * Only read through isEnabled; shouldBlockGiftSend does not consult it.
     */
    private boolean enabled=false;


    private GiftSendChecker() {
    }

    public static GiftSendChecker getInstance(){
        if (instance == null) {
            synchronized (GiftSendChecker.class) {
                if (instance == null) {
                    instance = new GiftSendChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 创建礼物界面
     */
    public Fragment createGiftFragment(String method){
        return new GiftCommonFragment(method);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Example: price 10 per minute and 61 elapsed seconds give ceil(61/60.0)=2 minutes, so 20
     * coins are due. A balance of "100" leaves 80, and three gifts at price "30" need 90, so the
     * send is blocked and true is returned.
     */
    public boolean shouldBlockGiftSend(Context context, Gift gift, String giftCount, String coinBalance) {

        if (gift == null || context==null) {
            return false;
        }

        // Outside any call no charge is running, so the send is never blocked here.
        if (CommonUtil.isAudioCalling() || CommonUtil.isVideoCalling()) {
            // An empty balance string falls back to the balance that CommonUtil reports.
            if (StringUtils.isEmpty(coinBalance)) {
                coinBalance = String.valueOf(CommonUtil.getCoinBalance());
            }

            //当前扣费
            double aDouble = AudioChatService.pricePerMinute;
            // With a zero or negative per-minute price no charge is reserved, so the send is
            // allowed.
            if (aDouble < 0 || aDouble <=0) {
                return false;
            }

            //耗费多少
            double coinSoon = aDouble * Math.ceil(TimeUtil.elapsedSeconds / 60.0);
            //剩余多少
            double coinLeft = com.obdario.common.util.StringUtils.toDouble(coinBalance) - coinSoon;

            //送出多少
            double allGiftsCoin = com.obdario.common.util.StringUtils.toDouble(gift.getPrice()) * com.obdario.common.util.StringUtils.toInt(giftCount);

            // Strictly less-than, so a balance that exactly covers the gifts still lets the send
            // go through.
            if (coinLeft < allGiftsCoin) {
                //余额不足以送出礼物时弹出提示框
                Intent intent = new Intent(context, CommonDialogActivity.class);
                // NEW_TASK is required because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

        }

        return false;
    }

    public int getGiftLimit(String giftId){
        // Returns 20000 for every id; giftId is not read.
        return 20000;
    }


}

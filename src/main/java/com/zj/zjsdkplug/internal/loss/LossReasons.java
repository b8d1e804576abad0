package com.zj.zjsdkplug.internal.loss;

import java.util.HashMap;
import java.util.Map;

/** The loss notice sent to a bidding network that lost an auction. */
public final class LossReasons {
    private LossReasons() {
    }

    public static Map<String, Object> buildLossInfo(int lossReason, int winnerEcpm) {
        Map<String, Object> map = new HashMap<>();
        map.put("LOSS_REASON", lossReason);
        map.put("AUCTION_PRICE", String.valueOf(winnerEcpm));
        return map;
    }
}

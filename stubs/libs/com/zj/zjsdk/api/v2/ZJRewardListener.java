// Stand-in for the ZJ ad SDK (API v2) ZJRewardListener.
package com.zj.zjsdk.api.v2;

import java.util.Map;

public interface ZJRewardListener {
    void onRewardVerify(Map<String, Object> extra);
}

// Stand-in for Aliyun Player SDK's PlayerConfig (player options).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mPositionTimerIntervalMs = 500;
}

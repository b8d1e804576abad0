package com.zj.zjsdkplug.internal.reward;

/** The reward a rewarded request names, and whether its video plays with sound. */
public class RewardInfo {
    public String userId = "";
    public String rewardName = "";
    public int rewardAmount;
    public String extra = "";
    public boolean volumeOn = true;
}

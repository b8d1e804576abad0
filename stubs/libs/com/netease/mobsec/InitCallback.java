// Stand-in for NetEase Yidun's InitCallback (anti-cheat SDK init result).
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}

package com.obdario.live.sdk.entity;

/**
 * Description: 流状态监听器
 */
public interface StreamStateListener {

    /**
     * 拉流和推流状态回调
     *
     * @param streamInfo 流信息
     * @param streamState 状态类型
     * @param errorCode 错误码
     * @param extendedState 扩展的流状态信息
     */
    void onStreamState(StreamInfo streamInfo, StreamState streamState, int errorCode, String extendedState);


}

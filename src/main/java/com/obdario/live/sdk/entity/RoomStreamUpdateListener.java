package com.obdario.live.sdk.entity;

import java.util.List;

/**
 * Description: 房间流更新监听
 */
public interface RoomStreamUpdateListener {

    /**
     * 房间流更新回调
     *
     * @param updateType 房间流更新类型
     * @param streamInfos 更新的流信息列表
     */
    void onRoomStreamUpdate(RoomStreamState updateType, List<StreamInfo> streamInfos);


}

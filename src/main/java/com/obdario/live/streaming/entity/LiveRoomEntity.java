package com.obdario.live.streaming.entity;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LiveRoomEntity implements Serializable {
    private static final long serialVersionUID = -90923891730198L;
    public String roomid;//直播房间id
    public String msgroomid;//消息群组房间id
    public String roomtoken;
    public String live_model;//直播间模式
    public String private_live_msg;
    public Object pushaddr;//推流地址对象

    public ArrayList<LiveMenu> liver_menu;

    /**
     * pushaddr is round-tripped through Gson into a map. id and title are replaced by
     * DensityUtil.encode output when non-empty, and other keys pass through unchanged. id and
     * title must be strings there. A null pushaddr makes fromJson return null, so "null" is returned.
     */
    public String getJsonPushaddr() {
        Gson gson = new Gson();
        String pushs = gson.toJson(pushaddr);
        Map<String, String> map = gson.fromJson(pushs, Map.class);
        if (map == null) {
            return pushs;
        }
        String id = map.get("id");
        if (!StringUtils.isEmpty(id)){
            String encode = DensityUtil.encode(id);
            map.put("id", encode);
        }
        String title = map.get("title");
        if (!StringUtils.isEmpty(title)){
            String encode = DensityUtil.encode(title);
            map.put("title", encode);
        }
        return gson.toJson(map);
    }

    @Override
    public String toString() {
        // Calls getJsonPushaddr(), so printing this entity encodes the push address; a null
        // pushaddr prints as "null".
        return "LiveRoomEntity{" +
                "roomid='" + roomid + '\'' +
                ", msgroomid='" + msgroomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", pushaddr='" + getJsonPushaddr() + '\'' +
                '}';
    }
}

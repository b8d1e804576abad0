package com.obdario.chat.view;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.List;

/** The buttons of the chat's "more" menu for each menu panel type. */
public class ChatMenuUtil {
    public static final int PHOTO = 0, CAMERA = 1, VIDEO = 2, VOICE_CALL = 3, VIDEO_CALL = 4, GIFT = 5;

    public static List<MediaMenuInfo> getMenus(MyViewFlowsType type) {
        List<MediaMenuInfo> menus = new ArrayList<>();
        menus.add(new MediaMenuInfo(PHOTO, "相册"));
        menus.add(new MediaMenuInfo(CAMERA, "拍摄"));
        if (type != MyViewFlowsType.ChatMenu_CutVideo_Voice && type != MyViewFlowsType.ChatMenu_CutVideoOnly) {
            menus.add(new MediaMenuInfo(VIDEO, "视频"));
        }
        if (type == MyViewFlowsType.ChatMenu_Full || type == MyViewFlowsType.ChatMenu_CutGift) {
            menus.add(new MediaMenuInfo(VOICE_CALL, "语音通话"));
            menus.add(new MediaMenuInfo(VIDEO_CALL, "视频通话"));
        }
        if (type != MyViewFlowsType.ChatMenu_CutGift) {
            menus.add(new MediaMenuInfo(GIFT, "礼物"));
        }
        return menus;
    }

    public static List<MediaMenuInfo> toMenuItems(List<MediaMenuInfo> menus) {
        return new ArrayList<>(menus);
    }
}

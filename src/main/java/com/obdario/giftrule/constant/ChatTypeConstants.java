/*
 * String codes naming each chat context: live, chat room, video chat and new chat.
 */
package com.obdario.giftrule.constant;

public interface ChatTypeConstants {
    /**
     * 直播
     */
    String live = "live";
    /**
     * 聊天室
     */
    String chatRoom = "chat_room";
    /**
     * 视频聊天
     */
    String chatVideo = "chat_video";
    /**
     * 新聊天
     */
    String newChat = "new_chat";

}

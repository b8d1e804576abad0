/*
 * Groups chat constants into nested interfaces whose fields are implicitly public, static and
 * final. They cover intent extras, emoji codes, preference keys, inline message tags, chat types,
 * a module name, a numeric limit and fixed call-status display texts.
 */
package com.obdario.chat.constant;

public class ChatConstants {

    /**
     * Matches the literal prefix written into every ChatEventCodes value and most ChatPrefKeys
     * values. Those strings are not built from this constant, so changing it does not change them.
     */
    public static final String PREFIX = "chat_";

    public interface ChatExtras {
        String SEND_MSG_DATA = "SEND_MSG_DATA";
        String MODE_FORWARD = "MODE_FORWARD";
        String NEED_RECREATE = "NEED_RECREATE";
    }

    /**
     * Each value is the lowercase hex suffix of its constant name, for example EMOJI_26B1 is
     * "26b1".
     */
    public interface EmojiCodes {
        String EMOJI_1F50F = "1f50f";
        String EMOJI_1F5FF = "1f5ff";
        String EMOJI_1F52B = "1f52b";
        String EMOJI_26B1 = "26b1";
        String EMOJI_1F4D1 = "1f4d1";
        String EMOJI_1F4B9 = "1f4b9";
        String EMOJI_1F4E4 = "1f4e4";
        String EMOJI_1F4E9 = "1f4e9";
        String EMOJI_2712 = "2712";
        String EMOJI_1F4CA = "1f4ca";
        String EMOJI_1F4CF = "1f4cf";
        String EMOJI_1F530 = "1f530";
    }

    public interface PreferenceKeys {
        String KEY_LONG_PRESS_TIP_BOOLEAN = "KEY_LONG_PRESS_TIP_BOOLEAN";
        String KEY_CHATROOM_FAST_MSG_ = "KEY_CHATROOM_FAST_MSG_";
    }

    /**
     * Angle-bracket tokens compared as exact strings, so letter case and brackets must match.
     */
    public interface MessageTags {
        String TIPS_IMG_TRUTH = "<tips_img_truth>";
        String TIPS_IMG_TRUTH_NO = "<tips_img_truth_no>";
        String TIPS_IMG_REAL = "<tips_img_real>";
        String TIPS_IMG_REAL_NO = "<tips_img_real_no>";
        String TIPS_IMG_RED = "<tips_img_red>";
        String IMG_RED_PACKET = "<img_red_packet>";
        String TIPS_IMG_NOBLE_1 = "<tips_img_noble_1>";
        String TIPS_IMG_NOBLE_2 = "<tips_img_noble_2>";
        String TIPS_IMG_NOBLE_3 = "<tips_img_noble_3>";
        String TIPS_IMG_NOBLE_4 = "<tips_img_noble_4>";
        String TIPS_IMG_NOBLE_5 = "<tips_img_noble_5>";
        String TIPS_IMG_NOBLE_6 = "<tips_img_noble_6>";
    }

    /**
     * Compare with the GiftRequestTask type constants, which share "family" and "roomchat" but use
     * "user" where this uses "chat".
     */
    public interface ChatTypes {
        String CHAT = "chat";
        String FAMILY = "family";
        String ROOMCHAT = "roomchat";
        String MYROOM = "myroom";
    }

    public interface ChatModules {
        String LOVE_TREE = "loveTree";
    }

    /**
     * A shared integer of 10 with no unit stated here.
     */
    public interface ChatLimits {
        int LIMIT = 10;
    }

    /**
     * Fixed display texts. CALL_DURATION ends with a full-width colon, unlike the others.
     */
    public interface CallTips {
        String MISSED_CALL = "未接来电";
        String REJECTED = "已拒绝";
        String CANCELLED = "已取消";
        String PEER_REJECTED = "对方已拒绝";
        String PEER_CANCELLED = "对方已取消";
        String CALL_DURATION = "通话时长：";
        String NO_ANSWER = "暂无人接听";
        String PEER_UNAVAILABLE = "对方暂时不方便接听";
    }
}

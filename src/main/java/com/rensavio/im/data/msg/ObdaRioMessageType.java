package com.rensavio.im.data.msg;

/**
 * The MsgType names of IM packets and the message types (commType) stored with chat messages.
 */
public class ObdaRioMessageType {
    private static final String[] NAMES = {"Text", "LongText", "Image", "Sound", "gift", "Tips", "RedPacket",
            "PrivateImage", "Video", "AudioCall", "VideoCall"};
    private static final int[] TYPES = {0, 7, 1, 2, 6, 8, 17, 9, 10, 3, 20};

    /** The commType of MsgType {@code msgType}; -1 for an unknown name. */
    public static int getCommonType(String msgType) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(msgType)) {
                return TYPES[i];
            }
        }
        return -1;
    }

    /** The MsgType of commType {@code commType}; "LongText" for the types sent as extended text. */
    public static String getMsgType(int commType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == commType) {
                return NAMES[i];
            }
        }
        return "LongText";
    }
}

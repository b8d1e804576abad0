package com.obdario.chat.view.viewflow;

/** The kinds of pages a face/menu panel shows; the code is what item clicks report. */
public enum MyViewFlowsType {
    NONE(0), DefaultFace(1), WXFace(2), DefaultFace2(3), DefaultGifFace(4), DefaultGifFace2(5), BigFace1(6),
    BigFace2(7), AlbumInfo(8), ChatMenu_Full(9), ChatMenu_Base(10), ChatMenu_CutGift(11),
    ChatMenu_CutVideo_Voice(12), ChatMenu_CutVideoOnly(13);

    private final int code;

    MyViewFlowsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type with code {@code code}, NONE when there is none. */
    public static MyViewFlowsType valueOfDefault(int code) {
        for (MyViewFlowsType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }
}

package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

import java.io.Serializable;

/**
 * One photo of a user's album (or the avatar, id -1): server id and order, image and thumbnail URLs,
 * local file, praise/tread counts.
 */
public class UserAlbumInfo extends NetWorkImageInfoBase implements Serializable {
    public long m_id;
    public int m_ord;
    /** 0 album photo, otherwise avatar. */
    public int m_type;
    public String userid;
    public String m_rensavioName;
    public String m_icoNetWorkUrl;
    public String m_saveName;
    public String m_desc;
    public long m_praiseCount;
    public long m_treadCount;
    public long m_myPraiseCount;
    public long m_myTreadCount;
    /** "1" private photo (locked until unlocked), other values as the server gives them. */
    public String status = "";
    public String unlock_times = "";
    /** Diamonds the unlock costs. */
    public String price = "";
    public String share = "";
    /** "1" when the viewer praised it. */
    public String is_praise = "";
    public String blog_id = "";
    public int flag;
    public int width;
    public int height;
}

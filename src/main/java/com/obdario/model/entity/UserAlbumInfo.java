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
}

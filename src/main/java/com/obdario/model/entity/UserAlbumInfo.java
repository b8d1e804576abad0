package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.model.bean.ImageViewInfo;

import java.io.Serializable;

/**
 * One photo of a user's album (or the avatar, m_id -1): its server id, owner, URLs (the large
 * image's m_imageNetWorkUrl is in the base), counts and state. status is the review state ("1"
 * approved); is_praise "1" when the viewer praised it.
 */
public class UserAlbumInfo extends NetWorkImageInfoBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public long m_id;
    public String userid = "";
    /** The owner's id, as the album pages name it. */
    public String m_rensavioName = "";
    public String m_icoNetWorkUrl = "";
    /** The local file of a photo being uploaded. */
    public String m_saveName = "";
    public String m_desc = "";
    public int m_ord;
    /** 0 album photo, 1 avatar. */
    public int m_type;
    public long m_praiseCount;
    public long m_treadCount;
    public long m_myPraiseCount;
    public long m_myTreadCount;
    public String status = "";
    public String is_praise = "0";
    public String unlock_times = "";
    public String price = "";
    public String share = "";
    public int width;
    public int height;
    private transient ImageViewInfo imageViewInfo;

    /** Where the photo's view sits on screen, for the zoom-in animation. */
    public ImageViewInfo getImageViewInfo() {
        return imageViewInfo;
    }

    public void setImageViewInfo(ImageViewInfo imageViewInfo) {
        this.imageViewInfo = imageViewInfo;
    }
}

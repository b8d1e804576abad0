package com.obdario.live.entity;

/** A downloadable gift animation package. */
public class LiveAnimBean implements java.io.Serializable {
    public String id;
    public String type;
    public String anim_zip;
    public String time_stamp;
    public int state;
}

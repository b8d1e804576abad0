package com.obdario.model.net.entry;

/**
 * An image kept on the server, by its network URL (base of the album entries).
 */
public class NetWorkImageInfoBase implements java.io.Serializable {
    public String m_imageNetWorkUrl;
}

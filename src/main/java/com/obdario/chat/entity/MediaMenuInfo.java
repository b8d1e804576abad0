package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MediaMenuInfo implements Serializable {
    public String m_MidiaId;
}

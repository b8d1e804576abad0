package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChangeVoiceEntity implements Serializable {
    public String logoResId;
    public String selctedLogoResId;
    public String titleResId;
}

package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChangeVoiceEntity implements Serializable {
    public int logoResId;
    public int selctedLogoResId;
    public int titleResId;
}

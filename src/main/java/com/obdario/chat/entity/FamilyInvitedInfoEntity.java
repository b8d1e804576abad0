package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class FamilyInvitedInfoEntity implements Serializable {
    private String button;
    private String logo;
    private String title;
    private String title_sub;

    public String getButton() {
        return button;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }
}

package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class JoinFamilyEntity implements Serializable {
    private String familyId;

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}

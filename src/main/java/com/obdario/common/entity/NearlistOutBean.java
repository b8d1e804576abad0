/*
 * Serializable holder for just the experience-card text, with no BaseBean parent; the value is
 * null until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class NearlistOutBean implements Serializable {
    private String experience_card_content;

    public String getExperience_card_content() {
        return experience_card_content;
    }

    public void setExperience_card_content(String experience_card_content) {
        this.experience_card_content = experience_card_content;
    }

}

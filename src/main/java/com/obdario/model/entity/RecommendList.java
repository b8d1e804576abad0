package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Users recommended to greet in one go, with the greeting offered and its price in gold coins.
 */
public class RecommendList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type = "";
    private String send_type = "";
    private String description = "";
    private String custom_msg = "";
    private String button_text = "";
    private String goldcoin = "";
    private ArrayList<RecommendEntity> recommendEntities = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustom_msg() {
        return custom_msg;
    }

    public void setCustom_msg(String custom_msg) {
        this.custom_msg = custom_msg;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public ArrayList<RecommendEntity> getRecommendEntities() {
        return recommendEntities;
    }

    public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }

    /** The entries the user kept selected. */
    public List<RecommendEntity> getSelectedRecommendEntities() {
        List<RecommendEntity> out = new ArrayList<>();
        if (recommendEntities != null) {
            for (RecommendEntity e : recommendEntities) {
                if (e != null && e.isSelected()) {
                    out.add(e);
                }
            }
        }
        return out;
    }
}

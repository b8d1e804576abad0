package com.obdario.ranking.entity;

/** A family on the family ranking. */
public class RankFamilyUser implements java.io.Serializable {
    private String id;
    private String name;
    private String logo;
    private String introduce;
    private String level_icon;
    private String prestige;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getPrestige() {
        return prestige;
    }
}

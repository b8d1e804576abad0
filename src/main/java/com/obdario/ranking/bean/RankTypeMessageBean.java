package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;

/** Event payload telling the ranking index which board is shown and its top user. */
public class RankTypeMessageBean {
    public String parentType;
    public String type;
    public RankingUser rankingUser;
}

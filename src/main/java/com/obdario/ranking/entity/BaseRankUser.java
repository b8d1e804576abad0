package com.obdario.ranking.entity;

/** Fields every ranking entry has. */
public class BaseRankUser implements java.io.Serializable {
}

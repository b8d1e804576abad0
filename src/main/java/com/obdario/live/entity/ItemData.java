package com.obdario.live.entity;

/** A beauty filter entry. */
public class ItemData {
    public String filterName;
    public String filterType;
    public int position;
}

package com.obdario.live.recyclerview;

/** View types of the items a MyRecycleAdapter shows. */
public class ItemViewType {
    /** A beauty filter entry. */
    public static final int FILTER = 1;
}

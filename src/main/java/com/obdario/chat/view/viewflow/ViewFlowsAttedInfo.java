package com.obdario.chat.view.viewflow;

/** What an album panel allows: whether the viewer may follow, and the owner's fan count. */
public class ViewFlowsAttedInfo {
    public boolean canAtted;
    public int fansCount;
}

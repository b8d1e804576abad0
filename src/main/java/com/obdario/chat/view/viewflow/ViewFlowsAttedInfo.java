package com.obdario.chat.view.viewflow;

public class ViewFlowsAttedInfo {
}

package com.obdario.chat.activity.fragment;

public interface ExpressPanelFragment {
    public interface ExpressionListener {
    }
}

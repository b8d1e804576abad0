package com.obdario.chat.view.kt;

public class KXQRechargeListView {
    public interface OnRechargeListener {
    }
}

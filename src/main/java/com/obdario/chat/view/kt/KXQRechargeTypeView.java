package com.obdario.chat.view.kt;

public class KXQRechargeTypeView {
    public interface OnRechargeTypeListener {
    }
}

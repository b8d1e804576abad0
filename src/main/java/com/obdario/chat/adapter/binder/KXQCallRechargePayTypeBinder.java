package com.obdario.chat.adapter.binder;

public class KXQCallRechargePayTypeBinder {
}

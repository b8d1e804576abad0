package com.obdario.chat.contract;

public class AccostView {
}

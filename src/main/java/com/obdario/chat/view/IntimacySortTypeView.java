package com.obdario.chat.view;

public interface IntimacySortTypeView {
    public interface OnIntimacySortTypeClickListener {
    }
}

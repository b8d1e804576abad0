package com.obdario.chat.adapter.holder;

public class InfoCardViewHolder {
}

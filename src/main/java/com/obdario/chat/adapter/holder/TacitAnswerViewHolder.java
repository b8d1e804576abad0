package com.obdario.chat.adapter.holder;

public class TacitAnswerViewHolder {
}

package com.obdario.chat.presenter;

public class ChatSquarePresenter {
}

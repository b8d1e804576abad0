package com.obdario.chat.presenter;

public interface ChatSquareContract {
    public interface Presenter {
    }
    public interface View {
    }
}

package com.obdario.chat.presenter;

public interface ChatContract {
    public interface Presenter {
    }
    public interface ViewAppraise {
    }
}

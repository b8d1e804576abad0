package com.rensavio.obdario.history.presenter;

public class ValraRaPresenter {
}

package com.rensavio.obdario.history.ui.adapter;

public class NamedTab {
}

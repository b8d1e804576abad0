package com.obdario.nearby.view.fragment;

public interface Callback {
}

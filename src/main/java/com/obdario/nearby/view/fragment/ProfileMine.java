package com.obdario.nearby.view.fragment;

public class ProfileMine {
}

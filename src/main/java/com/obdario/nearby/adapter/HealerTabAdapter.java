package com.obdario.nearby.adapter;

public class HealerTabAdapter {
}

package com.obdario.live.view.meteorshower;

// SKELETON
public class MeteorEngine {
    
}

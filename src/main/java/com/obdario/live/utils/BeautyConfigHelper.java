package com.obdario.live.utils;

// SKELETON
public class BeautyConfigHelper {
    
}

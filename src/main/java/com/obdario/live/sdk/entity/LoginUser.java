package com.obdario.live.sdk.entity;

// SKELETON
public class LoginUser {
    
}

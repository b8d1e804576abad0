package com.obdario.play.session;

// SKELETON
public class GameSession {
    
}

package com.obdario.game.view;

// SKELETON
public class GameH5ResultDialog extends android.app.Dialog {
    
}

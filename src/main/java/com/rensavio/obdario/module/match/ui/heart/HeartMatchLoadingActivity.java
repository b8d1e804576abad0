package com.rensavio.obdario.module.match.ui.heart;

import com.obdario.game.activity.GameMatchLoadingActivity;

/**
 * Waiting for a heart (text) match partner, opened from the message list's match card; back or
 * cancel ends the wait. The game match's waiting screen with its own words.
 */
public class HeartMatchLoadingActivity extends GameMatchLoadingActivity {

    @Override
    protected String waitingText() {
        return "正在为你匹配心动的人…";
    }
}

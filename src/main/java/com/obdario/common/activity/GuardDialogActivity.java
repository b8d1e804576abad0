package com.obdario.common.activity;

import android.app.Activity;

/**
 * The first guard dialog screen. GlobalMessageManager only tests for it, so no global message pops up over it; nothing in
 * the code opens it or reads anything from it.
 */
public class GuardDialogActivity extends Activity {
}

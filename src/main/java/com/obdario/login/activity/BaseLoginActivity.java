package com.obdario.login.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the login and registration screens (phone login, code entry, profile completion). They set
 * their own layout in onCreate; the app's screen behaviour (status bar, waiting dialog, events) comes
 * from {@link BaseObdaRioActivity}.
 */
public class BaseLoginActivity extends BaseObdaRioActivity {
}

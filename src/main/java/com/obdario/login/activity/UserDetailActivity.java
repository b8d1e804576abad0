package com.obdario.login.activity;

/**
 * The profile-completion screen under its older name: the same screen as {@link UserDetailActivity2};
 * only going back differs (the login title bar sends the user to the phone login from here).
 */
public class UserDetailActivity extends UserDetailActivity2 {
}

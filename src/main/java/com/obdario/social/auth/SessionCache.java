package com.obdario.social.auth;

public class SessionCache {
}

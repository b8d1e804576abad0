package com.obdario.session.manager;

public class SessionManager {
}

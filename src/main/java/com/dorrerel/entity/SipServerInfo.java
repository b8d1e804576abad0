package com.dorrerel.entity;

/**
 * One SIP server of the list the server hands out (sys./sipserv.php).
 */
public class SipServerInfo {
    public String ip;
    public int port;

    public SipServerInfo() {
    }

    public SipServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}

package com.dorrerel.interfaces;

/**
 * Receives SIP messages and their delivery reports: sender, receiver, Base64 body, status code, count and
 * the raw response body.
 */
public interface RecevierMessageInterface {
    void getMessgeContact(String from, String to, String message, int code, int count, String resbody);
}

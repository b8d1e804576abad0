package com.rensavio.im.receiver;

public class PhoneCallStateObserver {
    public static class PhoneCallStateEnum {
    }
}

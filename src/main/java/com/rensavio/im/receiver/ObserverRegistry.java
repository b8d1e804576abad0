package com.rensavio.im.receiver;

public class ObserverRegistry {
}

package com.rensavio.im.core;

public class IMClientManager {
}

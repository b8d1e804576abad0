package com.rensavio.im.service;

public class IMService {
}

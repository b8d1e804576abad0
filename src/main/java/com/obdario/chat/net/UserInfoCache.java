package com.obdario.chat.net;

public class UserInfoCache {
}

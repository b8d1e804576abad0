// Stand-in for NetEase IM (NIM) NotificationFoldStyle (how status-bar notifications fold).
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL, EXPAND, CONTACT
}

// Stand-in for NetEase IM (NIM) StatusBarNotificationConfig (message notification options).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public String notificationSound;
    public boolean notificationFolded = true;
    public NotificationFoldStyle notificationFoldStyle = NotificationFoldStyle.ALL;
    public boolean downTimeEnableNotification = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
}

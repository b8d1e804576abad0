package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A user's message settings: receiving messages, sound and vibration, do-not-disturb hours.
 * Switches are 1 (on) / 0 (off); the do-not-disturb times are "HH:mm".
 */
public class UserSet implements Serializable {
    public String m_UserId;
    public int m_receive_message = 1;
    public int m_receive_message_nomessage;
    public int m_system_sound = 1;
    public int m_shake = 1;
    /** Do-not-disturb target: 1 everyone, 0 strangers. */
    public int m_not_disturb_all;
    public String m_not_disturb_start;
    public String m_not_disturb_end;
    /** Do-not-disturb switch: 1 on, 0 off. */
    public int Not_Disturb_Start_Boolean;
    public int voice_video_notice = 1;
}

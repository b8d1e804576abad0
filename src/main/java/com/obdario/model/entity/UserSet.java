package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A user's message settings, stored on the device and on the server. Flags are 1 on, 0 off,
 * except m_system_sound where 0 means the sound is on. Quiet hours run from m_not_disturb_start to
 * m_not_disturb_end ("HH:mm"); m_not_disturb_all 1 makes them cover everything.
 */
public class UserSet implements Serializable {
    private static final long serialVersionUID = 1L;
    public String m_UserId = "";
    public int m_receive_message = 1;
    public int m_receive_message_nomessage = 1;
    public int m_system_sound = 0;
    public int m_shake = 1;
    public int voice_video_notice = 1;
    public int m_not_disturb_all = 0;
    public String m_not_disturb_start = "";
    public String m_not_disturb_end = "";
    public boolean Not_Disturb_Start_Boolean;
}

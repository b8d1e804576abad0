package com.obdario.live.entity;

import java.util.List;

/** Invite-for-red-packet progress: invited users, money earned and the packets. */
public class InvitedEntity {
    public String usernum;
    public String moneynum;
    public List<LiveRedPacket> data;
}

package com.obdario.airdrop.entity.request;

/** An air drop to start in a room: the gift dropped, how many packs and how many gifts in all. */
public class CallAirDropRequest {
    public String roomId;
    public String giftId;
    public String num;
    public String total;
}

package com.obdario.airdrop.entity;

import java.io.Serializable;

/** The air drop the server started: its id and the coins left to the sender. */
public class CallAirDropBean implements Serializable {
    public String id;
    public String goldcoin;
}

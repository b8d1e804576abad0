package com.obdario.common.entity;

import java.io.Serializable;

/** The "cupid" popup the server may attach to a nearby list or ask for; kept as received. */
public class CupidPopupInfo implements Serializable {
}

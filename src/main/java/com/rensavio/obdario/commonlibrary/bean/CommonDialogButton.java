package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A dialog's text and button settings sent by the server (e.g. the birthday pop-up).
 */
public class CommonDialogButton implements Serializable {
}

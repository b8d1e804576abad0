package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * The publish pop-up settings of the app configuration (publish_popup_conf).
 */
public class PublishPopupConf implements Serializable {
}

package com.obdario.me.model.bean;

/**
 * The custom-label entry of the label page: the class of labels the user may write in (its type,
 * title and longest label), which the custom label screen is opened with.
 */
public class CustomUserExtConf extends CustomLabel {
}

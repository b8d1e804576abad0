package com.obdario.daily.data;

import java.io.Serializable;

/**
 * The countdown part of a sign-in answer (countdown_info); the screens keep it whole.
 */
public class CountDownInfoBean implements Serializable {
}

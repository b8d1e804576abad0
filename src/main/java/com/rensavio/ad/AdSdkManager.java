package com.rensavio.ad;

/** {@link AdManager} under the name the app's advert package uses (its own class there is also called AdManager). */
public class AdSdkManager extends AdManager {
}

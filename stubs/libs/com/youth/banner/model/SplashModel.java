// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner.model;

/** One splash page: a Lottie animation (asset name) with a large and a small text. */
public class SplashModel {
    public String lottieUrl;
    public String textLarge;
    public String textSmall;
}

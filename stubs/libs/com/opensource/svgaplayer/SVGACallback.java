// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), not served on Maven Central. It does not decode the
// SVGA animation format: a movie shows its placeholder (dynamic image, if any) and its callbacks run in order.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}

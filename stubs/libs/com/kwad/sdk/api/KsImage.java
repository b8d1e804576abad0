// Stand-in for Kuaishou ad SDK (kwad) KsImage: an image of a native ad.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}

/*
 * Runnable posted to the photo view that starts the full-size load by calling loadImage with the
 * listener's holder and path.
 */
package com.obdario.dynamic.adapter;

class PostLoadRunnable implements Runnable {
    final PictureLoadListener listener;

    PostLoadRunnable(PictureLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.binder.loadImage(listener.holder, listener.url);
    }
}

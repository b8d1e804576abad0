/*
 * Sizes the content view to the list height minus the stored header height; for example, a 1200 px
 * list with a 300 px header gives 900 px.
 */
package com.obdario.dynamic.view;

class ListHeightRunnable implements Runnable {
    final HeaderHeightUpdater updater;

    ListHeightRunnable(HeaderHeightUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.params.height = updater.fragment.listView.getHeight() - updater.fragment.headerHeight;
        updater.fragment.contentView.setLayoutParams(updater.params);
    }
}

/*
 * Receives forwarded AbsListView scroll events and a loadNextPage request when scrolling nears the
 * end.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

public interface PreloadListener {

    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);

    void loadNextPage();

}

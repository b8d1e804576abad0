package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

/**
 * Pull-to-refresh and load-more events of RensaVioRefreshView.
 */
public interface RefreshListener {

    void onRefresh(View view);

    void onLoadMore(View view);
}

package com.obdario.more.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.callback.ResultListener;
import com.obdario.more.adapter.WatchAdapter;
import com.obdario.more.asynctask.WatchListAsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "Who guards me": the users guarding the signed-in user, loaded with the page's view and when the pager shows the page (the
 * list comes under "list", request 0); an empty list says so.
 */
public class WatchMeFrament extends BasePagerFragment implements ResultListener {

    private final ArrayList<WatchEntity> entries = new ArrayList<>();
    private WatchAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new WatchAdapter(inflater.getContext(), entries, false);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("还没有人守护你");
        emptyView.setPadding(40, 60, 40, 60);
        FrameLayout emptyHeader = new FrameLayout(inflater.getContext());
        emptyHeader.addView(emptyView);
        listView.addHeaderView(emptyHeader, null, false);
        listView.setAdapter(adapter);
        // loaded with its view, as MyWatchFrament beside it (WatchNewActivity tells the pages no selection)
        new WatchListAsyncTask(this).execute(0);
        return listView;
    }

    /** Loads the list when the page is shown (and on refresh). */
    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        new WatchListAsyncTask(this).execute(0);
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> resultMap) {
        if (tag != 0 || adapter == null) {
            return;
        }
        List<WatchEntity> list = resultMap == null ? null : (List<WatchEntity>) resultMap.get("list");
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        adapter.setWatchList(entries);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

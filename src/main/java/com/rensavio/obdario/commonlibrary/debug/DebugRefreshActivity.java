package com.rensavio.obdario.commonlibrary.debug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen for RensaVioRefreshView: pulling down reloads a numbered list, pulling up appends
 * the next page of 20 rows.
 */
public class DebugRefreshActivity extends BaseCommonActivity {

    private static final int PAGE = 20;
    private final List<String> rows = new ArrayList<>();
    private RensaVioRefreshView refreshView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
        refreshView = new RensaVioRefreshView(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(adapter);
        refreshView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(refreshView);
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(View view) {
                rows.clear();
                addPage();
            }

            @Override
            public void onLoadMore(View view) {
                addPage();
            }
        });
    }

    @Override
    protected void initDatas() {
        addPage();
    }

    private void addPage() {
        int start = rows.size();
        for (int i = 1; i <= PAGE; i++) {
            rows.add("第 " + (start + i) + " 行");
        }
        adapter.notifyDataSetChanged();
        refreshView.finishRefreshAndLoad();
    }
}

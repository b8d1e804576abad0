/*
 * Displays a grid of followed live entries, or an empty placeholder when there are none.
 * setFocusData switches between the two and feeds an adapter that is created once, on the first
 * non-empty list. That adapter is built from the view's own focusList and the column count given
 * to setNumColumns.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioGridView;
import com.obdario.R;
import com.obdario.find.adapter.LiveListAdapter;
import com.obdario.find.entity.LiveListEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveListFocusView extends LinearLayout {

    private Context context;

    private LinearLayout emptyLayout;
    private RensaVioGridView gridView;

    /**
     * The adapter holds this list, so it is refilled in place with clear and addAll rather than
     * replaced.
     */
    private List<LiveListEntity> focusList = new ArrayList<>();

    private LiveListAdapter adapter;

    private int numColumns;

    public LiveListFocusView(Context context) {
        this(context, null);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.ms_live_header_focus, this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        gridView = (RensaVioGridView) view.findViewById(R.id.gridView);
    }


    public void setFocusData(List<LiveListEntity> list) {
        // A null or empty list only swaps visibility; focusList keeps its old entries, which the
        // hidden grid still holds.
        if (ListUtils.isEmpty(list)) {
            emptyLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            focusList.clear();
            focusList.addAll(list);
            // The display mode is read only here, so setNumColumns must be called before the first
            // non-empty data to affect the adapter. Later calls change only the grid's column
            // count.
            if (adapter == null) {
                adapter = new LiveListAdapter(context, focusList);
                adapter.setDisplayMode(numColumns);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setNumColumns(int numColumns) {
        gridView.setNumColumns(numColumns );
        this.numColumns = numColumns ;
    }

}

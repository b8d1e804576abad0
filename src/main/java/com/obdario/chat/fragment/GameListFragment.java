/*
 * Shows a grid of game items and posts an event carrying the tapped item's id. setItems fills the
 * shared list, and setWrapWidth and the "type" argument choose the layout and the event code.
 * onCreateView reads the argument and then builds the grid once, so both setters must be called
 * before the view is created.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.chat.adapter.GameListItemAdapter;
import com.obdario.chat.model.bean.GameListBean.GameListBeanData.GameListItem;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseCommonFragment {

    private RecyclerView recyclerView;
    /**
     * An empty type sends the chat event and "2" sends the other event code. Any other value sends
     * nothing on click.
     */
    private String type = "";

    public GameListFragment() {
    }

    /**
     * The type is stored in the arguments Bundle rather than in a field, so it is restored when
     * the platform recreates the fragment through the no-argument constructor.
     */
    public GameListFragment(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    /**
     * This list is shared by reference with the adapter, so setItems changes what the adapter
     * shows.
     */
    private ArrayList<GameListItem> items = new ArrayList<>();

    /**
     * Layout, spacing and click handling are all fixed here, using the item count and wrapWidth as
     * they are at this moment.
     */
    private void setupRecyclerView() {
        GameListItemAdapter adapter = new GameListItemAdapter(items);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = wrapWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
        if (wrapWidth) {
            // In wrap mode every item gets its own column, so all items sit in one row separated
            // by 23dp gaps.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(items.size(), DensityUtils.dp2px(ApplicationBase.appContext, 23), 0, false, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Four columns leave three gaps. For example, with a 1080px screen at density 3, 298dp
            // is 894px, so each gap is (1080 - 894) / 3 = 62px.
            int itemSpace = (ApplicationBase.screenWidth - DensityUtils.dp2px(mContext, 298)) / 3;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemSpace, 0, false, false));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            GameListItem item = items.get(position);
            // The item is read from the shared list at click time, so the position indexes the
            // current contents.
            if ("".equals(type)) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_019", item.getId()));
            } else if ("2".equals(type)) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0091", item.getId()));
            }
        });
    }

    /**
     * This must be set before onCreateView, because setupRecyclerView reads it only once.
     */
    private boolean wrapWidth = false;

    public void setWrapWidth(boolean wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_bottom, container, false);
        recyclerView = view.findViewById(R.id.rv);
        // Without arguments, the type keeps its empty default.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        setupRecyclerView();
        return view;
    }

    /**
     * The list is replaced in place, so the adapter keeps the same list object.
     */
    public void setItems(List<GameListItem> data) {
        items.clear();
        items.addAll(data);
    }
}

package com.obdario.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.gift.adapter.GiftCommonItemAdapter;
import com.obdario.live.Fragment.GiftFragment;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The pages of the live, chat and video-call gift panels: a grid of gifts per page. A tapped gift is
 * announced as "live_selected_gift" with ACTION_LIVE_GIFT_SELECTED for the live panel (type 0) and
 * ACTION_GIFT_SELECTED for the others (2 chat, 3 video call).
 */
public class LiveGiftPagerAdapter extends FragmentStatePagerAdapter {
    private final int type;
    private final List<List<Gift>> pages;

    public LiveGiftPagerAdapter(GiftFragment host, Activity activity, int type, FragmentManager fm, List<List<Gift>> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.type = type;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        GiftPage page = new GiftPage();
        Bundle args = new Bundle();
        args.putString("action", type == 0 ? BroadcastActions.ACTION_LIVE_GIFT_SELECTED : BroadcastActions.ACTION_GIFT_SELECTED);
        args.putInt("page", position);
        page.setArguments(args);
        page.gifts.addAll(pages.get(position));
        return page;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof GiftPage) {
            GiftPage page = (GiftPage) item;
            page.gifts.clear();
            page.gifts.addAll(pages.get(position));
            View view = page.getView();
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                ((RecyclerView) view).getAdapter().notifyDataSetChanged();
            }
        }
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the gift list or the selection changes.
        return POSITION_NONE;
    }

    /** One page: a 4-column grid of gifts. */
    public static class GiftPage extends Fragment {
        final List<Gift> gifts = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            RecyclerView grid = new RecyclerView(inflater.getContext());
            grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
            MultiTypeAdapter adapter = new MultiTypeAdapter(gifts);
            GiftCommonItemAdapter binder = new GiftCommonItemAdapter(getActivity());
            binder.setPagerSelected(getArguments() == null ? 0 : getArguments().getInt("page"));
            binder.setOnItemClickListener(new BaseBinder.ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View view, Gift gift) {
                    if (getActivity() == null || getArguments() == null) {
                        return;
                    }
                    Intent intent = new Intent(getArguments().getString("action"));
                    intent.putExtra("live_selected_gift", gift);
                    getActivity().getApplicationContext().sendBroadcast(intent);
                }
            });
            adapter.register(Gift.class, binder);
            grid.setAdapter(adapter);
            return grid;
        }
    }
}

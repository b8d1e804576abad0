/*
 * Shows one page of gifts as a 4-column grid inside a lazily loaded fragment. Arguments give the
 * source ("indexfrom") and this page's index. The view is built once and reused. A tap records the
 * gift's position in static fields of GiftCommonFragment, chosen by the current tab type, and
 * broadcasts the gift; a long press opens the gift's tag link. Each time the page becomes visible,
 * items whose func is "2" are redrawn. setGifts only replaces the field; it does not pass a new
 * list to an adapter that already exists or notify it.
 */
package com.obdario.gift.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.adapter.GiftCommonItemAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class GiftViewFragment extends BaseLazyFragment {

    /**
     * Cached root view so that returning to this fragment reuses the same grid instead of
     * inflating and wiring it again.
     */
    private View rootView8;
    private RecyclerView recyclerView;
    private List<Gift> gifts = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private GiftCommonItemAdapter giftAdapter;
    /**
     * Only the value "new_chat" changes behaviour: it selects which broadcast action
     * sendGiftBroadcast uses.
     */
    private String indexFrom;
    /**
     * 当前在第几个pager
     */
    private int pagerSelected = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            indexFrom = getArguments().getString("indexfrom");
            // getInt yields 0 when the key is absent, matching the field's default.
            pagerSelected = getArguments().getInt("pagerSelected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from its old container
        // first; otherwise returning it to a new container would throw IllegalStateException.
        if (null != rootView8) {
            ViewGroup parent = (ViewGroup) rootView8.getParent();
            if (parent != null) {
                parent.removeView(rootView8);
            }
        } else {
            rootView8 = inflater.inflate(R.layout.live_gift_gridview, container, false);
            recyclerView = (RecyclerView) rootView8.findViewById(R.id.grid);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//防止刷新时，闪烁
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            // The first argument, 4, matches the span count of the GridLayoutManager above.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, DensityUtils.dp2px(mContext,2),
                    DensityUtils.dp2px(mContext,8), false, false);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            //初始化MultiTypeAdapter
            adapter = new MultiTypeAdapter(gifts);
            giftAdapter = new GiftCommonItemAdapter(getActivity());
            adapter.register(Gift.class, giftAdapter);
            giftAdapter.setPagerSelected(pagerSelected);
            giftAdapter.setOnItemClickListener(new BaseBinder.ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View view, Gift gift) {
                    if (view.getId() == R.id.rel_gift_item_root) {
                        // Position of the gift within this page's list, found with equals; the
                        // page index is stored alongside it as the row.
                        int columnIndex = gifts.indexOf(gift);
                        if (GiftCommonFragment.giftTabType == 0) {
                            // Tapping the gift that is already selected does nothing: no index is
                            // recorded and no broadcast is sent. Tab type 1 applies the same
                            // check.
                            if (GiftCommonItemAdapter.selectedGiftId != null && GiftCommonItemAdapter.selectedGiftId.equals(gift.getId())) {
                                return;
                            }
                            GiftCommonFragment.normalColumnIndex = columnIndex;
                            GiftCommonFragment.normalRowIndex = pagerSelected;
                        } else if (GiftCommonFragment.giftTabType == 1) {
                            if (GiftCommonItemAdapter.selectedGiftId != null && GiftCommonItemAdapter.selectedGiftId.equals(gift.getId())) {
                                return;
                            }
                            GiftCommonFragment.nobleColumnIndex = columnIndex;
                            GiftCommonFragment.nobleRowIndex = pagerSelected;
                        }

                        sendGiftBroadcast(gift);
                    }
                }
            });
            giftAdapter.setOnLongItemClickListener(new BaseBinder.LongItemClickListener<Gift>() {
                @Override
                public void OnLongItemClick(View view, Gift gift) {
                    if (view.getId() == R.id.rel_gift_item_root) {
                        // Nothing happens for gifts without a tag link.
                        if (!StringUtils.isEmpty(gift.getTag_url())) {
                            LinkOpener.open(gift.getTag_url(), getContext());
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView8;
    }

    @Override
    public void onLazyLoadVisible() {
        //每次切换刷新礼物列表
        Logger.log(TAG, "onLazyLoadVisible");
        // Skipped before onCreateView has built the adapter or when this page has no gifts;
        // refreshing by position leaves the other items unbound.
        if (adapter != null && CollectionUtils.isNotEmpty(gifts)) {
            for (int i=0;i<gifts.size();i++) {
                if ("2".equals(gifts.get(i).getFunc())) {
                    //只刷新func为2的条目
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }


    /**
     * A null list is turned into an empty one so that later size and indexOf calls on gifts do not
     * fail.
     */
    public void setGifts(List<Gift> list) {
        this.gifts = list;
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
    }

    private void sendGiftBroadcast(Gift gift) {
        // Both branches send the gift under the same extra key "live_selected_gift"; only the
        // action differs, so receivers of the new-chat and the normal gift panels each get only
        // their own selections.
        if ("new_chat".equals(indexFrom)) {
            Intent giftIntent = new Intent(BroadcastActions.ACTION_NEW_CHAT_SELECTED_GIFT);
            giftIntent.putExtra("live_selected_gift", gift);
            ApplicationBase.appContext.sendBroadcast(giftIntent);
        } else {
            Intent intent = new Intent(BroadcastActions.ACTION_SELECTED_GIFT);
            intent.putExtra("live_selected_gift", gift);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }
}

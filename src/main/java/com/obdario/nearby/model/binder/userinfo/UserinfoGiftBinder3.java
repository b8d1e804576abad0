/*
 * Binds the gift section of the user detail list: a title view over a nested four-column grid of
 * MyGift cells drawn by UserinfoGiftListBinder3. onBindViewHolder stores the UserinfoGiftBean as
 * the title view's tag and shows the title's enter indicator only when show_giftwall is "1". A tap
 * on the title reads that bean back; under the same flag, and only inside UserInfoDetailActivity,
 * it opens GiftWallActivity with the activity's user id.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGiftBinder3 extends ItemViewBinder<UserinfoGiftBinder3.UserinfoGiftBean, UserinfoGiftBinder3.ViewHolder>
        implements View.OnClickListener {



    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoGiftBean item) {
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        holder.titleView.setTag(item);
        if ("1".equals(item.getShow_giftwall())) {
            holder.titleView.setShowEnter(true);
        } else {
            holder.titleView.setShowEnter(false);
        }

        // Clearing before refilling means an empty gift list leaves the grid empty instead of
        // showing an older bean's gifts.
        holder.items.clear();
        if (CollectionUtils.isNotEmpty(item.getMyGifts())) {
            holder.items.addAll(item.getMyGifts());
        }
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_gift3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner, non-static class so it can give the enclosing binder to the title view as its
     * click listener; each holder owns its own adapter and Items list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        RecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            titleView.setOnClickListener(UserinfoGiftBinder3.this);
            recyclerView = itemView.findViewById(com.rensavio.im.R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter(items);
            // Each holder gets a new UserinfoGiftListBinder3 to draw its MyGift cells.
            adapter.register(MyGift.class, new UserinfoGiftListBinder3());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userinfoItemTitleView) {
            // The tag is the bean stored in onBindViewHolder.
            UserinfoGiftBean data = (UserinfoGiftBean) v.getTag();
            if ("1".equals(data.getShow_giftwall())
                    && v.getContext() instanceof UserInfoDetailActivity) {
                Intent intent = new Intent(v.getContext(), GiftWallActivity.class);
                // The user id comes from the host activity, not from the bean, and is passed as
                // the KEY_USERID extra.
                intent.putExtra("KEY_USERID", ((UserInfoDetailActivity) v.getContext()).getUserid());
                v.getContext().startActivity(intent);
            }
        }
    }


    /**
     * getTitle and setTitle are overridden to use this class's own title field, so the title
     * inherited from UserinfoBase stays unset for gift beans.
     */
    public static class UserinfoGiftBean extends UserinfoBase {
        private String title;
        private String show_giftwall;
        /**
         * setMyGifts copies into this list and never replaces it, so it is never null.
         */
        List<MyGift> myGifts = new ArrayList<>();

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        public String getShow_giftwall() {
            return show_giftwall;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * Clears, then copies; a null or empty argument leaves the list empty. For example,
         * passing three gifts and then null leaves zero.
         */
        public void setMyGifts(List<MyGift> myGifts) {
            this.myGifts.clear();
            if (CollectionUtils.isNotEmpty(myGifts)) {
                this.myGifts.addAll(myGifts);
            }
        }

        public void setShow_giftwall(String show_giftwall) {
            this.show_giftwall = show_giftwall;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }
    }

}

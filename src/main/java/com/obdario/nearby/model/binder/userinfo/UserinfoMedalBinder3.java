/*
 * Shows a medal section: a title with an optional count suffix and a horizontal strip of at most
 * four medal icons, which UserinfoMedalListBinder3 draws. onBindViewHolder refills the holder's
 * medalItems and notifies its adapter. A click, handled by the binder itself for every row, opens
 * GetMedalListActivity for the user whose profile the hosting UserInfoDetailActivity shows.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoMedalBinder3 extends ItemViewBinder<UserinfoMedalBinder3.UserinfoMedalBean, UserinfoMedalBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMedalBinder3.UserinfoMedalBean userinfoMedalBean) {
        holder.medalLayout.setTag(userinfoMedalBean);
        String title = StringUtils.nullToEmpty(userinfoMedalBean.getTitle());
        // The count is appended only when it is non-empty and parses above zero. Example: title
        // "Medals" with count "5" gives "Medals(5)", while count "0" leaves the title as it is.
        if (StringUtil.isNotEmpty(userinfoMedalBean.getCount()) && StringUtils.parseInt(userinfoMedalBean.getCount()) > 0) {
            title = title + "(" + userinfoMedalBean.getCount() + ")";
        }
        holder.titleView.setData(title);
        // Cleared on every bind, and the adapter is notified even when the list stays empty, so a
        // recycled holder never keeps the previous bean's medals.
        holder.medalItems.clear();
        if (CollectionUtils.isNotEmpty(userinfoMedalBean.getMedalEntities())) {
            // Only the first four medals are shown
            ArrayList<MedalEntity> list = null;
            // Example: with six medals, the entries at indices 0 to 3 are copied into a new
            // ArrayList, which matches the variable's type; with four or fewer, the bean's own
            // list is added directly.
            if (userinfoMedalBean.getMedalEntities().size() > 4) {
                list = new ArrayList<>(userinfoMedalBean.getMedalEntities().subList(0, 4));
            } else {
                list = userinfoMedalBean.getMedalEntities();
            }
            holder.medalItems.addAll(list);
        }
        holder.adapter.notifyDataSetChanged();
        holder.dividerView.setVisibility(userinfoMedalBean.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_medal: {
                // Unlike the label section, this does not check for the current user, so the medal
                // list opens for any viewed profile that has a user id.
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity context = (UserInfoDetailActivity)v.getContext();
                    if (context.userInfo == null || StringUtils.isEmpty(context.userInfo.getUserid())) {
                        return ;
                    }
                    // The activity receives the viewed user's id and nickname as extras.
                    Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                    intent.putExtra("userid", context.userInfo.getUserid());
                    intent.putExtra("KEY_SHOWNAME", context.userInfo.getNickname());
                    context.startActivity(intent);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_userinfoheader_medal3, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Like the label bean, medalEntities is created once and setMedalEntities copies into it, so
     * the getter never returns null.
     */
    public static class UserinfoMedalBean extends UserinfoBase {

        private String count;
        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        public void setMedalEntities(ArrayList<MedalEntity> medalEntities) {
            this.medalEntities.clear();
            this.medalEntities.addAll(medalEntities);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView3 titleView;
        View dividerView;
        RelativeLayout medalLayout;
        NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items medalItems = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            medalLayout = itemView.findViewById(R.id.rel_medal);
            medalLayout.setOnClickListener(UserinfoMedalBinder3.this);
            recyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            // The medal icons sit in a single horizontal row; nested scrolling is off, so the
            // strip does not take part in the outer list's scrolling.
            LinearLayoutManager layout = new LinearLayoutManager(itemView.getContext());
            layout.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layout);
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, 1));
            adapter = new MultiTypeAdapter(medalItems);
            // Each MedalEntity in medalItems is drawn by a new UserinfoMedalListBinder3, whose
            // spacer widths assume at most four items.
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder3());
            recyclerView.setAdapter(adapter);
        }
    }
}

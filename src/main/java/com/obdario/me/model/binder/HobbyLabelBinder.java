/*
 * Displays a list of configuration items as wrapping labels inside one list row. Each ViewHolder
 * owns a nested RecyclerView with a FlowLayoutManager and a MultiTypeAdapter that renders
 * ConfItemData through a UserExtConfBinder. onBindViewHolder refills the holder's items list from
 * the HobbyLabelBean and notifies the adapter. Clicks on an inner label, and on the row root,
 * reach this binder's onItemClickListener with the view and its ConfItemData.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.me.model.bean.UserExtConfBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 内容：标签个人中心
 */
public class HobbyLabelBinder extends BaseBinder<HobbyLabelBinder.HobbyLabelBean, HobbyLabelBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "UserExtConfBinder";

    @Override
    public void onClick(View v) {
        // Only clicks on the row root are handled. The item is read from the view's tag, so the
        // tag must be a ConfItemData or null, or the cast throws ClassCastException.
        if (v.getId() == R.id.rel_root) {
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData data = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag();
            if(onItemClickListener != null){
                onItemClickListener.OnItemClick(v, data);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull HobbyLabelBinder.ViewHolder holder, HobbyLabelBean bean) {
        // The shown labels are always replaced; a null or empty list leaves none.
        holder.items.clear();
        if (ListUtils.isNotEmpty(bean.getDatas())){
            holder.items.addAll(bean.getDatas());
        }
        // A full refresh is needed because the adapter reads the same items list that was just
        // cleared and refilled in place.
        holder.multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    @NonNull
    protected HobbyLabelBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_hobby_label, parent, false);
        return new HobbyLabelBinder.ViewHolder(view);
    }

    /**
     * Inner, not static, so it can set the binder itself as the root click listener and reach its
     * onItemClickListener when an inner label is tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        NestedRecyclerView recyclerView;

        /**
         * The adapter is built over this list, so it must be changed in place rather than
         * replaced, or the adapter keeps showing the old list.
         */
        List items = new ArrayList();
        MultiTypeAdapter multiTypeAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            rel_root = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            rel_root.setOnClickListener(HobbyLabelBinder.this);
            recyclerView = itemView.findViewById(com.rensavio.im.R.id.recyclerView);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            recyclerView.setLayoutManager(flowLayoutManager);
            multiTypeAdapter = new MultiTypeAdapter(items);
            UserExtConfBinder userExtConfBinder = new UserExtConfBinder();
            // Relays inner label clicks to whoever listens on this binder. The listener is checked
            // at click time, so one set after the holder is built still receives them.
            userExtConfBinder.setOnItemClickListener(new ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
                @Override
                public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, confItemData);
                    }
                }
            });
            // Only ConfItemData is registered, so the items list must hold only that type.
            multiTypeAdapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, userExtConfBinder);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }

    /**
     * Carries the label list for one row. datas may be null, which binds as no labels.
     */
    public static class HobbyLabelBean implements Serializable {
        private List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas;

        public HobbyLabelBean(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> itemData) {
            this.datas = itemData;
        }

        public List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> getDatas() {
            return datas;
        }

        public void setDatas(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }
    }
}

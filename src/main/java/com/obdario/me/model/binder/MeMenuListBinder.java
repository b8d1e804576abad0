/*
 * Binds a MeMenuListBean as a nested vertical list of MeMenuBean rows. Each bind replaces the
 * holder's layout manager and adapter, sending visible items to a MeMenuBinder and items flagged
 * hidden to MeMenuEmptyBinder. Row clicks reach whichever listener this binder held when the bind
 * ran.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuListBean;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class MeMenuListBinder extends BaseBinder<MeMenuListBean, MeMenuListBinder.ViewHolder> {

    public static final String TAG = "MeMenuListBinder";

    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_me_list_menu,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuListBean item) {

        // A null list clears the adapter on recycle_view and returns.
        if (item==null || item.getMeMenuBeanList()==null){
            holder.recycle_view.setAdapter(null);
            return;
        }

        RecyclerView recycle_view =  holder.recycle_view;
        recycle_view.setLayoutManager(new LinearLayoutManager(recycle_view.getContext(), RecyclerView.VERTICAL, false));
        recycle_view.setHasFixedSize(true);
        //设置适配器
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getMeMenuBeanList());
        MeMenuBinder meMenuBinder = new MeMenuBinder();
        // The listener is copied here, so setting a different one on this binder later affects
        // only rows bound after that.
        meMenuBinder.setOnItemClickListener(onItemClickListener);

        // 隐藏的菜单项使用空布局
        adapter.register(MeMenuBean.class).to(meMenuBinder,new MeMenuEmptyBinder()).withLinker(new Linker<MeMenuBean>() {
            @Override
            public int index(int i, @NonNull @NotNull MeMenuBean squareHallBean) {
                if (squareHallBean.isItemHide()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        recycle_view.setAdapter(adapter);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recycle_view;

        ViewHolder(View itemView) {
            super(itemView);
            recycle_view = itemView.findViewById(R.id.recycle_view);

        }
    }



}

/*
 * Binds a MeMenuLayoutBean as a nested four-column grid. Each bind builds a new MultiTypeAdapter
 * over the bean's MeMenuBean list, renders each entry with a fresh KXQMeMenuBinder, and forwards
 * that binder's item clicks to this binder's onItemClickListener.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuLayoutBean;

import me.drakeet.multitype.MultiTypeAdapter;

public class MeMenuLayoutBinder extends BaseBinder<MeMenuLayoutBean, MeMenuLayoutBinder.ViewHolder> {

    private static final String TAG = "CommonSpaceBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.kxq_adapter_me_menu_layout,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuLayoutBean item) {
        Context context = holder.itemView.getContext();
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getMeMenuBeans());

        KXQMeMenuBinder kxqMeMenuBinder = new KXQMeMenuBinder();
        // The outer listener is read when the click happens, not at bind time. A listener set on
        // this binder after binding still receives clicks, and with none set the click is dropped.
        kxqMeMenuBinder.setOnItemClickListener(new ItemClickListener<MeMenuBean>() {
            @Override
            public void OnItemClick(View view, MeMenuBean data) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view,data);
                }
            }
        });

        adapter.register(MeMenuBean.class,kxqMeMenuBinder);

        // The layout manager and adapter are replaced on every bind, so a reused holder shows only
        // the current bean's items.
        GridLayoutManager mManager = new GridLayoutManager(context,4);
        holder.menu_rv.setLayoutManager(mManager);

        holder.menu_rv.setAdapter(adapter);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView menu_rv;

        ViewHolder(View itemView) {
            super(itemView);
            menu_rv = itemView.findViewById(R.id.menu_rv);
        }
    }
}

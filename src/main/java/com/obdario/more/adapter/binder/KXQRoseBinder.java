/*
 * Shows exchange options as selectable rows and keeps a single selected item. A click on a row
 * stores that row's bean as the selection and refreshes the whole adapter, and the rebind then
 * marks the matching row as selected. Binding the selected row also passes it to
 * onItemClickListener, so the listener runs each time that row is bound, not only when it is
 * clicked.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.more.entity.ExchangeListDataBean;

public class KXQRoseBinder extends BaseBinder<ExchangeListDataBean, KXQRoseBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Set by the constructor as the starting selection; null means no row starts selected.
     */
    private ExchangeListDataBean selectedItem;

    public KXQRoseBinder(ExchangeListDataBean selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ExchangeListDataBean item) {
        // The bean is stored as the tag so that onClick can tell which item was tapped.
        holder.rechargeLayout.setTag(item);
        holder.coinView.setText(StringUtils.emptyIfNull(item.getTitle()));
        if(selectedItem != null){
            // Matches by reference or by equal id, so a selection kept from an older list still
            // finds its row in a new list, and the new object then replaces it; the selected
            // item's id must not be null here.
            boolean isSelected = selectedItem == item || selectedItem.getId().equals(item.getId());
            holder.rechargeLayout.setSelected(isSelected);
            if(isSelected){
                selectedItem = item;
                onItemClickListener.OnItemClick(holder.rechargeLayout,selectedItem);
            }
        }else{
            holder.rechargeLayout.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_rose_recharge) {
            ExchangeListDataBean dataBean = (ExchangeListDataBean) v.getTag();
            if(dataBean != null){
                selectedItem = dataBean;
                // Rebinding every row is what moves the highlight; the click itself never sets the
                // selected state.
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_kxq_rose, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rechargeLayout;
        TextView coinView;


        ViewHolder(View itemView) {
            super(itemView);
            rechargeLayout = itemView.findViewById(R.id.cl_rose_recharge);
            // The binder handles clicks for every row: it checks the view id and reads the tag set
            // during binding.
            rechargeLayout.setOnClickListener(KXQRoseBinder.this);
            coinView = itemView.findViewById(R.id.tv_coin);
        }
    }
}

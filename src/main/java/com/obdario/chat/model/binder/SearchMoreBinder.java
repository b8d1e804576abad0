/*
 * Binds a "see more" row in search results. When the row is tapped, it opens
 * MessageMoreSearchActivity with the row's search field and search type. The bean is stored as the
 * row layout's tag, so the one shared listener knows which row was tapped.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.model.bean.SearchMoreBean;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMoreBinder extends ItemViewBinder<SearchMoreBean, SearchMoreBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMoreBean item) {
        // Listener and tag are set on every bind because recycled views may have shown another
        // bean.
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setTag(item);
        holder.title.setText(item.getTitle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_search_more) {
            SearchMoreBean searchMoreBean = (SearchMoreBean) v.getTag();
            // An empty search field makes the tap do nothing; the tag is always present here
            // because onBindViewHolder sets it before attaching the listener.
            if (!TextUtils.isEmpty(searchMoreBean.getSearchField())) {
                Intent intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                intent.putExtra("searchField", searchMoreBean.getSearchField());
                // The bean's search type is forwarded unchanged for the next screen.
                intent.putExtra("searchType", searchMoreBean.getSearchType());
                v.getContext().startActivity(intent);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RelativeLayout itemLayout;


        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_search_more_title);
            itemLayout = ((RelativeLayout) view.findViewById(R.id.rel_search_more));
        }
    }

}

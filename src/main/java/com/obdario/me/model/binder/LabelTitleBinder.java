/*
 * Shows the header row of one interest-label category: an icon and a title with counts.
 * refreshData maps the bean's type to a drawable and a category name, and formats the title as
 * name(size/count). The payload overload only logs and defers to the default bind, which ends in
 * refreshData. LabelTitleBean carries the type, the two counts and an optional list of item
 * strings.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 内容：标签标题
 */
public class LabelTitleBinder extends ItemViewBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "LabelTitleBinder";

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds, for example, "name(3/5)" from size 3 and count 5. The middle parameter receives the
     * bean's size.
     */
    private String getTitle(String title, int type, int count) {
        return title + "(" + type + "/" + count + ")";
    }

    private void refreshData(@NonNull LabelTitleBinder.ViewHolder holder, @NonNull LabelTitleBinder.LabelTitleBean data) {
        String title = "";
        int resid = R.drawable.label_interest_motion;
        // Types 1 to 6 each select their own icon and name. Any other type, including 0, falls to
        // the default case and shows the same icon and name as type 1. Example: type 2, size 3 and
        // count 5 give the music icon and a title ending "(3/5)".
        switch (data.getType()) {
            case 1:
                resid = R.drawable.label_interest_motion;
                title = getTitle("运动", data.getSize(), data.getCount());
                break;
            case 2:
                resid = R.drawable.label_interest_music;
                title = getTitle("音乐", data.getSize(), data.getCount());
                break;
            case 3:
                resid = R.drawable.label_interest_food;
                title = getTitle("美食", data.getSize(), data.getCount());
                break;
            case 4:
                resid = R.drawable.label_interest_film;
                title = getTitle("电影", data.getSize(), data.getCount());
                break;
            case 5:
                resid = R.drawable.label_interest_book;
                title = getTitle("书籍和动漫", data.getSize(), data.getCount());
                break;
            case 6:
                resid = R.drawable.label_interest_travel;
                title = getTitle("旅行足迹", data.getSize(), data.getCount());
                break;
            default:
                resid = R.drawable.label_interest_motion;
                title = getTitle("运动", data.getSize(), data.getCount());
                break;
        }
        Logger.log(TAG,"resid=="+resid + " title=="+title);
        holder.iv_label_title.setImageResource(resid);
        // The title passes through StringUtils.toDisplayText before it is shown.
        holder.tv_label_title.setText(StringUtils.toDisplayText(title));

    }

    @NonNull
    @Override
    protected LabelTitleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_label_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item, @NonNull List<Object> payloads) {
        // The superclass call routes to the two-argument onBindViewHolder, so a payload update
        // rebinds the whole row. The payloads themselves are only logged.
        super.onBindViewHolder(holder, item, payloads);
        Logger.log(TAG,"payloads=="+payloads.size());
    }

    @Override
    protected void onBindViewHolder(@NonNull LabelTitleBinder.ViewHolder holder, @NonNull LabelTitleBinder.LabelTitleBean data) {
        refreshData(holder, data);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label_title;
        ImageView iv_label_title;

        ViewHolder(View itemView) {
            super(itemView);
            tv_label_title = itemView.findViewById(R.id.tv_label_title);
            iv_label_title = itemView.findViewById(R.id.iv_label_title);
        }
    }

    /**
     * type picks the category (1 to 6). size is the number shown before the slash, and count is
     * the number shown after it.
     */
    public static class LabelTitleBean implements Serializable {
        private int type;//标签类型
        private int size;//类型个数
        private int count;//类型总个数
        /**
         * Left null by the constructor and set only through setItemDatas.
         */
        private ArrayList<String> itemDatas;

        public LabelTitleBean(int type, int size, int count) {
            this.type = type;
            this.size = size;
            this.count = count;
        }

        /**
         * These names match, in order, the names refreshData uses for types 1 to 6.
         */
        public static final String SPORTS = "运动";
        public static final String MUSIC = "音乐";
        public static final String FOOD = "美食";
        public static final String MOVIE = "电影";
        public static final String BOOK = "书籍和动漫";
        public static final String TOUR = "旅行足迹";

        public int getCount() {
            return count;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}

// Stand-in for PictureSelector 2.x (com.luck.picture.lib.widget): drop-down list of media folders.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FolderPopWindow extends PopupWindow {

    public interface OnFolderClickListener {
        void onFolderClick(LocalMediaFolder folder);
    }

    private final Context context;
    private final List<LocalMediaFolder> folders = new ArrayList<>();
    private final BaseAdapter adapter;
    private OnFolderClickListener listener;

    public FolderPopWindow(Context context) {
        super(context);
        this.context = context;
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return folders.size();
            }

            @Override
            public Object getItem(int position) {
                return folders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(FolderPopWindow.this.context);
                row.setPadding(40, 30, 40, 30);
                LocalMediaFolder f = folders.get(position);
                row.setText(f.getName() + " (" + f.getImages().size() + ")" + (f.getCheckedNum() > 0 ? "  ✓" + f.getCheckedNum() : ""));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onFolderClick(folders.get(position));
                }
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    public void bindFolder(List<LocalMediaFolder> list) {
        folders.clear();
        folders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Marks in each folder how many of its media are selected. */
    public void notifyDataCheckedStatus(List<LocalMedia> selected) {
        Set<String> paths = new HashSet<>();
        if (selected != null) {
            for (LocalMedia m : selected) {
                paths.add(m.getPath());
            }
        }
        for (LocalMediaFolder f : folders) {
            int n = 0;
            for (LocalMedia m : f.getImages()) {
                if (paths.contains(m.getPath())) {
                    n++;
                }
            }
            f.setCheckedNum(n);
        }
        adapter.notifyDataSetChanged();
    }
}

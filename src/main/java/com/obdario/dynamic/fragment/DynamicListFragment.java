package com.obdario.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.callback.ResultListener;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.dynamic.adapter.MultiPicAdapter;
import com.obdario.dynamic.asynctask.DynamicDataTask;
import com.obdario.dynamic.blog.BlogCacheReader;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_CommentsList;
import com.obdario.dynamic.view.Dynamic_Details_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the dynamics feed: the blogs of one type (argument "dynamicTypeName"), 20 a page, in
 * the server's order. Pull to refresh reloads from the first page; a tap opens the dynamic's
 * detail page and the comment button its comment list.
 */
public class DynamicListFragment extends BaseDynamicListFragment implements ResultListener {

    private static final int PAGE_SIZE = 20;

    private final List<BlogEntity> blogs = new ArrayList<>();
    private MultiPicAdapter adapter;
    private String typeName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeName = StringUtils.nullToEmpty(getArguments().getString(DYNAMIC_TYPE_NAME));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new MultiPicAdapter(getActivity(), blogs, new FastCallBack() {
            @Override
            public void onCallBack(int flag, Object blog, Object position, Object extra) {
                if (flag == 103 && blog instanceof BlogEntity && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), Dynamic_CommentsList.class);
                    intent.putExtra("dy_id", ((BlogEntity) blog).getId());
                    intent.putExtra("dy_comments", ((BlogEntity) blog).getComments());
                    intent.putExtra("dy_uid", ((BlogEntity) blog).getUserid());
                    startActivity(intent);
                }
            }
        }, false);
        PullToRefreshListView listView = getListView();
        if (listView != null) {
            listView.getRefreshableView().setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        if (firstLoad || refresh || blogs.isEmpty()) {
            load();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        load();
    }

    private void load() {
        new DynamicDataTask(this).execute("", typeName, "", "0", String.valueOf(PAGE_SIZE), "");
    }

    @Override
    public void onSuccess22(int type, Map<String, Object> map) {
        PullToRefreshListView listView = getListView();
        if (listView != null) {
            listView.onRefreshComplete();
        }
        String result = map == null ? null : (String) map.get("resultStr");
        if (StringUtils.isEmpty(result)) {
            return;
        }
        List<BlogEntity> list = new BlogCacheReader().parseBlogList(result);
        blogs.clear();
        if (list != null) {
            blogs.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BlogEntity && ((BlogEntity) item).getIsUploadSuccess() == 0 && getActivity() != null) {
            Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
            intent.putExtra("entity", (BlogEntity) item);
            startActivity(intent);
        }
    }
}

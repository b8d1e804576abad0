package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obdario.callback.ResultListener;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.MultiPicAdapter;
import com.obdario.dynamic.asynctask.BlogActionAsyncTask;
import com.obdario.dynamic.asynctask.DynamicDataTask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.blog.BlogCacheReader;
import com.obdario.view.BaseFragmentActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's own dynamics, newest first, where they can be commented on or deleted.
 * The comment input panel places itself by inputOffset and the bar heights of this screen.
 */
public class MyBlogActivity extends BaseFragmentActivity implements ResultListener {

    private static final int PAGE_SIZE = 20;

    /** Extra space the comment input panel keeps above the keyboard. */
    public int inputOffset;

    protected final List<BlogEntity> blogs = new ArrayList<>();
    private MultiPicAdapter adapter;

    /** Whose dynamics are listed. */
    protected String getListedUserId() {
        return ApplicationBase.getCurrentUser() != null ? ApplicationBase.getCurrentUser().getUserid() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new MultiPicAdapter(this, blogs, new FastCallBack() {
            @Override
            public void onCallBack(int flag, Object blog, Object position, Object extra) {
                onBlogAction(flag, (BlogEntity) blog);
            }
        }, true);
        listView.setAdapter(adapter);
        setContentView(listView);
        String userId = getListedUserId();
        String gender = ApplicationBase.getCurrentUser() != null ? ApplicationBase.getCurrentUser().getGender() : "";
        new DynamicDataTask(this).execute(userId, userId, gender, "0", String.valueOf(PAGE_SIZE), "");
    }

    private void onBlogAction(int flag, BlogEntity blog) {
        if (flag == 103) {
            Intent intent = new Intent(this, Dynamic_CommentsList.class);
            intent.putExtra("dy_id", blog.getId());
            intent.putExtra("dy_comments", blog.getComments());
            intent.putExtra("dy_uid", blog.getUserid());
            startActivity(intent);
        } else if (flag == 104) {
            new BlogActionAsyncTask(this).execute(blog.getId());
        }
    }

    /** Height of the title bar in pixels. */
    public int getActionBarHeight() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    public int getStatusBarHeight() {
        return getStatusBarHeight(this);
    }

    /**
     * Type 0: the blog list arrived. Type 1: a delete answered; errno 0 takes the blog off the list.
     */
    @Override
    public void onSuccess22(int type, Map<String, Object> map) {
        String result = map == null ? null : (String) map.get("resultStr");
        if (type == 0) {
            if (StringUtils.isNotEmpty(result)) {
                blogs.clear();
                List<BlogEntity> list = new BlogCacheReader().parseBlogList(result);
                if (list != null) {
                    blogs.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (type == 1 && StringUtils.isNotEmpty(result)) {
            JSONObject json = JsonUtils.parseObject(result, false);
            if (json == null) {
                return;
            }
            if (json.optInt("errno", -1) == 0) {
                String blogId = (String) map.get("blogId");
                for (int i = 0; i < blogs.size(); i++) {
                    if (blogs.get(i).getId() != null && blogs.get(i).getId().equals(blogId)) {
                        blogs.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if (StringUtils.isNotEmpty(json.optString("content"))) {
                ToastUtil.showToast(json.optString("content"));
            }
        }
    }
}

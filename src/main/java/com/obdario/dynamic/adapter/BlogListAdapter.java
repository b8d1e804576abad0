package com.obdario.dynamic.adapter;

import android.content.Context;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

/**
 * The blog list adapter on screen. The latest one is kept in instance, so other screens (the
 * picture pager, the short-video room) can update a blog they changed in the visible list.
 */
public class BlogListAdapter extends MultiPicAdapter {

    public static BlogListAdapter instance;

    private final List<BlogEntity> blogs;

    public BlogListAdapter(Context context, List<BlogEntity> blogs, FastCallBack listener) {
        super(context, blogs, listener, false);
        this.blogs = blogs;
        instance = this;
    }

    /** The listed blog with this id, or null. */
    public BlogEntity getBlogById(String id) {
        if (blogs == null || id == null) {
            return null;
        }
        for (BlogEntity blog : blogs) {
            if (id.equals(blog.getId())) {
                return blog;
            }
        }
        return null;
    }

    public BlogEntity findBlogById(String id) {
        return getBlogById(id);
    }
}

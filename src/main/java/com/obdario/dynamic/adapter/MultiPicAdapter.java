package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;

import java.util.List;

/**
 * Rows of a blog list (hot or new): author, text, the first pictures and the action buttons.
 * Actions go to the listener's onCallBack(flag, blog, position, null): 101 gift, 102 share,
 * 103 comment, 104 delete (own blogs), 105 upload again (failed uploads), 106 author's profile.
 */
public class MultiPicAdapter extends BaseAdapter {

    private static final int MAX_PICTURES = 3;

    private final Context context;
    private final List<BlogEntity> blogs;
    private final FastCallBack listener;
    private final boolean showAuthor;

    public MultiPicAdapter(Context context, List<BlogEntity> blogs, FastCallBack listener, boolean hideAuthor) {
        this.context = context;
        this.blogs = blogs;
        this.listener = listener;
        this.showAuthor = !hideAuthor;
    }

    /** Replaces the blog at this index (e.g. after its counts changed) without a reload. */
    public void updateItem(int index, BlogEntity blog) {
        if (blogs != null && index >= 0 && index < blogs.size()) {
            blogs.set(index, blog);
        }
    }

    @Override
    public int getCount() {
        return blogs == null ? 0 : blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        final BlogEntity blog = blogs.get(position);
        if (showAuthor) {
            LinearLayout author = new LinearLayout(context);
            ImageView avatar = new ImageView(context);
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            ImageLoader2.getInstance().loadImage(context, blog.getAvatar(), avatar, 0);
            TextView name = new TextView(context);
            name.setText(blog.getNickname());
            author.addView(avatar, new LinearLayout.LayoutParams(size, size));
            author.addView(name);
            author.setOnClickListener(v -> send(106, blog, position));
            row.addView(author);
        }
        TextView text = new TextView(context);
        text.setText(blog.getDescription());
        row.addView(text);
        List<BlogImageEntity> pictures = blog.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            LinearLayout images = new LinearLayout(context);
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < pictures.size() && i < MAX_PICTURES; i++) {
                ImageView image = new ImageView(context);
                ImageLoader2.getInstance().loadImage(context, pictures.get(i).getThumb(), image, 0);
                images.addView(image, new LinearLayout.LayoutParams(size, size));
            }
            row.addView(images);
        }
        TextView time = new TextView(context);
        time.setText(blog.getDateline());
        row.addView(time);
        LinearLayout actions = new LinearLayout(context);
        addAction(actions, "礼物 " + nonNull(blog.getGifts()), 101, blog, position);
        addAction(actions, "分享", 102, blog, position);
        addAction(actions, "评论 " + nonNull(blog.getComments()), 103, blog, position);
        if (CommonUtil.isCurrentUser(blog.getUserid())) {
            addAction(actions, "删除", 104, blog, position);
        }
        if (blog.getIsUploadSuccess() == 2) {
            addAction(actions, "重新上传", 105, blog, position);
        }
        row.addView(actions);
        return row;
    }

    private void addAction(LinearLayout actions, String label, final int flag, final BlogEntity blog, final int position) {
        TextView button = new TextView(context);
        button.setText(label);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> send(flag, blog, position));
        actions.addView(button);
    }

    private static String nonNull(String s) {
        return s == null ? "0" : s;
    }

    private void send(int flag, BlogEntity blog, int position) {
        if (listener != null) {
            listener.onCallBack(flag, blog, position, null);
        }
    }
}

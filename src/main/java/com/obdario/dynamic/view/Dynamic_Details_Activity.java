package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * Detail page of one dynamic: the post (author, time, text, pictures) over its comment list with the comment
 * input. Callers pass the blog as "entity" (or only its id as "blogid"); they are handed to the comment list as
 * its blog id, comment count and owner, and the list shows all comments (type 0). The post is shown as given and
 * then as the server's blog_detail.php answers it (DynamicPresenter.blockBlog).
 */
public class Dynamic_Details_Activity extends Dynamic_CommentsList implements DynamicContract.NoticeView {

    private View head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Object entity = intent.getSerializableExtra("entity");
        if (entity instanceof BlogEntity) {
            BlogEntity blog = (BlogEntity) entity;
            intent.putExtra("dy_id", blog.getId());
            intent.putExtra("dy_comments", blog.getComments());
            intent.putExtra("dy_uid", blog.getUserid());
        } else if (intent.hasExtra("blogid")) {
            intent.putExtra("dy_id", intent.getStringExtra("blogid"));
        }
        intent.putExtra("type", 0);
        super.onCreate(savedInstanceState);
        ListView list = ((PullToRefreshListView) findViewById(R.id.lv_comments_list)).getRefreshableView();
        head = getLayoutInflater().inflate(R.layout.layout_dynamic_detail_head, list, false);
        list.addHeaderView(head, null, false);
        if (entity instanceof BlogEntity) {
            onNoticeBlog((BlogEntity) entity, "");
        }
        new DynamicPresenter(this).blockBlog(intent.getStringExtra("dy_id"), "detail");
    }

    /** The post as blog_detail.php answers it. */
    @Override
    public void onNoticeBlog(BlogEntity blog, String flag) {
        if (blog == null || head == null || isFinishing()) {
            return;
        }
        ImageLoader2.getInstance().loadImage(this, StringUtils.nullToEmpty(blog.getAvatar()),
                (ImageView) head.findViewById(R.id.iv_avatar), R.drawable.icon_avatar_default);
        ((TextView) head.findViewById(R.id.tv_user_name)).setText(StringUtils.nullToEmpty(blog.getRemarkAndNickname()));
        ((TextView) head.findViewById(R.id.tv_publictime)).setText(StringUtils.nullToEmpty(blog.getDateline()));
        TextView content = head.findViewById(R.id.tv_content);
        content.setText(StringUtils.nullToEmpty(blog.getDescription()));
        content.setVisibility(StringUtils.isEmpty(blog.getDescription()) ? View.GONE : View.VISIBLE);
        MultiImageView pictures = head.findViewById(R.id.dynamic_multiImagView);
        if (blog.getPictures() != null && !blog.getPictures().isEmpty()) {
            pictures.setType(0);
            pictures.setPicSize(blog.getPictures().size() == 1 ? blog.getPicture_size() : null);
            pictures.setList(blog.getPictures());
            pictures.setVisibility(View.VISIBLE);
        } else {
            pictures.setVisibility(View.GONE);
        }
    }

    @Override
    public void startNoticeLoading() {
    }

    @Override
    public void stopNoticeLoading() {
    }

    @Override
    public void onNoticesLoaded(List<BlogNoticeEntity> notices, boolean clearData, int pageId, long places, boolean dataMoreSticky) {
    }
}

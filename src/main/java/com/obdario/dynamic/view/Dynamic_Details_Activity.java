package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.dynamic.entity.BlogEntity;

/**
 * Detail page of one dynamic: its comment list with the comment input. Callers pass the blog as
 * "entity" (or only its id as "blogid"); they are handed to the comment list as its blog id,
 * comment count and owner, and the list shows all comments (type 0).
 */
public class Dynamic_Details_Activity extends Dynamic_CommentsList {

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
    }
}

package com.obdario.dynamic.view;

/**
 * The dynamics of another user (id in the "userid" extra), with the same comment and delete
 * actions as the own list; delete applies only where the server allows it.
 */
public class MyRelativeBlogActivity extends MyBlogActivity {

    @Override
    protected String getListedUserId() {
        String userId = getIntent().getStringExtra("userid");
        return userId != null ? userId : super.getListedUserId();
    }
}

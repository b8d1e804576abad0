/*
 * Friends tab item that inflates tablayout_friends_item and shows a title plus a count read from
 * the current user info. updateCountByType picks the friend, follower or following figure by event
 * type, parses it as an int and shows it increased by one; a value that does not parse shows 0.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class CustomFriendsTabItem extends FrameLayout {

    private TextView tvTitle;
    private TextView tvCount;


    public CustomFriendsTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tablayout_friends_item, this);
        initViews();
    }

    private void initViews() {
        tvCount = (TextView) findViewById(R.id.tv_count);
        // The title id comes from a different R class than the count id, and both must exist in
        // tablayout_friends_item.
        tvTitle = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
    }

    public TextView getTv_count() {
        return tvCount;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    /**
     * event_type must be non-null, because a switch on a null String throws NullPointerException;
     * an unmatched type leaves the text unchanged. Example: a friend_num of "12" shows 13.
     */
    public void updateCountByType(String event_type) {
        switch (event_type) {
            case "friend":
                // Only the friend case writes 0 for an empty value; for fans and focus an empty
                // value leaves the earlier text showing.
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num())) {
                    try {
                        // "2147483647" parses but adding one wraps to -2147483648, while a number
                        // beyond int range throws NumberFormatException and shows 0.
                        int integer = Integer.parseInt(ApplicationBase.getUserInfo().getFriend_num()) + 1;
                        this.tvCount.setText(String.valueOf(integer));
                    } catch (NumberFormatException e) {
                        this.tvCount.setText("0");
                    }
                } else {
                    this.tvCount.setText("0");
                }
                break;
            case "fans":
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                    try {
                        int integer = Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1;
                        this.tvCount.setText(String.valueOf(integer));
                    } catch (NumberFormatException e) {
                        this.tvCount.setText("0");
                    }
                }
                break;
            case "focus":
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing())) {
                    try {
                        int integer = Integer.parseInt(ApplicationBase.getUserInfo().getFollowing()) + 1;
                        this.tvCount.setText(String.valueOf(integer));
                    } catch (NumberFormatException e) {
                        this.tvCount.setText("0");
                    }
                }
                break;
        }
    }
}

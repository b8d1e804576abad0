/*
 * Drives a comment input panel that sits over a ListView of blog posts. show() stores the target
 * blog, its list position, an offset mode and a pair of users, then makes the panel visible (focus
 * plus soft keyboard) and records the pixel height of the target row. scrollToTarget() combines
 * that height with offsets read from the hosting activity to scroll the row into place relative to
 * the panel. Tapping the trigger view hands the stored state to the FastCallBack with code 107 and
 * then hides the panel and keyboard. setListView must be called before show() for the row height
 * to be measured and for scrolling to happen.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.DensityUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.user.model.UserInfo;

public class BlogInputPanel {
    private ListView listView;
    private FastCallBack listener;
    private int targetPosition;
    private BlogEntity blog = null;
    private Context context;
    private View panelView;
    private EditText inputEditText;
    private View triggerView;
    private int itemHeight;
    private int offsetMode;
    private UserInfo fromUser;
    private UserInfo replyToUser;
    private int extraOffset;
    private int replyStyle;

    public BlogInputPanel(Context context, View panelView, EditText inputEditText, View triggerView) {
        this.context = context;
        this.panelView = panelView;
        this.inputEditText = inputEditText;
        this.triggerView = triggerView;
        // Packs the stored state into two arrays: action[0] is targetPosition and action[1] is
        // offsetMode; users[0] is fromUser and users[1] is replyToUser. Before show() has set a
        // listener, a tap only hides the panel.
        this.triggerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BlogInputPanel.this.listener != null) {
                    int[] action = new int[]{BlogInputPanel.this.targetPosition, BlogInputPanel.this.offsetMode};
                    UserInfo[] users = new UserInfo[]{BlogInputPanel.this.fromUser, BlogInputPanel.this.replyToUser};
                    BlogInputPanel.this.listener.onCallBack(107, BlogInputPanel.this.blog, action, users);
                }

                // Runs whether or not a listener exists, so every tap closes the panel and the
                // soft keyboard.
                setPanelVisibility(View.GONE);
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Returns an empty string instead of failing when no EditText was supplied.
     */
    public String getInputText() {
        return this.inputEditText != null ? this.inputEditText.getText().toString() : "";
    }

    public ListView getListView() {
        return this.listView;
    }

    public void scrollToTarget() {
        int inputOffset = 0;
        int actionBarHeight = 0;
        int statusBarHeight = 0;
        // When the context is neither activity, all three offsets stay 0 and selectionTop reduces
        // to -itemHeight.
        if (this.context instanceof MyBlogActivity) {
            inputOffset = ((MyBlogActivity) this.context).inputOffset;
            actionBarHeight = ((MyBlogActivity) this.context).getActionBarHeight();
            statusBarHeight = ((MyBlogActivity) this.context).getStatusBarHeight();
        } else if (this.context instanceof MyRelativeBlogActivity) {
            inputOffset = ((MyRelativeBlogActivity) this.context).inputOffset;
            actionBarHeight = ((MyRelativeBlogActivity) this.context).getActionBarHeight();
            statusBarHeight = ((MyRelativeBlogActivity) this.context).getStatusBarHeight();
        }
        // Example: status bar 60, item height 200, input offset 500, action bar 150 gives 60 - 200
        // - 500 - 150 = -790, so the row's top is placed 790 px above the list's top edge.
        int selectionTop = statusBarHeight - itemHeight - inputOffset - actionBarHeight;
        if (offsetMode == 1) {
            selectionTop = selectionTop + extraOffset;
        }

        if (this.listView != null) {
            // targetPosition does not count header views, while setSelectionFromTop takes an
            // adapter position that does, so the header count is added back.
            this.listView.setSelectionFromTop(this.targetPosition + this.listView.getHeaderViewsCount(), selectionTop);
        }

    }

    public void show(int visibility, FastCallBack listener, BlogEntity blog, int targetPosition, int offsetMode, UserInfo fromUser, UserInfo replyToUser, int replyStyle) {
        this.targetPosition = targetPosition;
        this.listener = listener;
        this.blog = blog;
        this.offsetMode = offsetMode;
        this.fromUser = fromUser;
        this.replyToUser = replyToUser;
        this.replyStyle = replyStyle;
        this.setPanelVisibility(visibility);
        // Measured after the visibility change; the height is read from the row's current
        // on-screen view.
        this.measureItemHeight(targetPosition, offsetMode);
    }

    private void measureItemHeight(int targetPosition, int offsetMode) {
        if (this.listView != null) {
            int headerCount = this.listView.getHeaderViewsCount();
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            // getChildAt takes an index among the currently visible children. Example: 1 header,
            // first visible position 5, target 6 gives 6 - (5 - 1) = 2, which is the target's
            // adapter position 7 minus 5.
            int relativePosition = targetPosition - (firstVisiblePosition - headerCount);
            View child = this.listView.getChildAt(relativePosition);
            // If the target row is off screen the child is null and itemHeight keeps the value
            // from an earlier call (0 if none).
            if (child != null) {
                this.itemHeight = child.getHeight();
            }
        }
    }

    public void setPanelVisibility(int visibility) {
        if (this.panelView != null) {
            this.panelView.setVisibility(visibility);
            // 0 is View.VISIBLE and 8 is View.GONE; any other value, such as INVISIBLE, changes
            // neither focus nor the keyboard. This branch assumes inputEditText is non-null
            // whenever panelView is.
            if (0 == visibility) {
                this.inputEditText.requestFocus();
                DensityUtil.setSoftInputVisible(this.inputEditText.getContext(), this.inputEditText, true);
            } else if (8 == visibility) {
                DensityUtil.setSoftInputVisible(this.inputEditText.getContext(), this.inputEditText, false);
            }
        }
    }

    public void clearInput() {
        if (this.inputEditText != null) {
            this.inputEditText.setText("");
        }
    }
}

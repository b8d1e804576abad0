/*
 * A title bar that holds two alternative layouts, a home header and a sub-page header, as view
 * stubs and inflates one only when its getter is first called. Each getter creates a holder whose
 * fields are found by id in this view's tree and keeps it, so repeated calls return the same
 * holder and never inflate twice. Screens read and change the title through the holder's public
 * fields.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.tablayout.XMTabLayout;
import com.obdario.R;

public class XMTitleView extends FrameLayout {
    private ViewStub homeStub;
    private ViewStub subStub;
    /**
     * Stay null until the matching stub is inflated.
     */
    private View homeView;
    private View subView;

    private HomeTitle homeTitle;
    private SubTitle subTitle;


    public HomeTitle getHomeTitle() {
        if (homeTitle == null) {
            homeTitle = new HomeTitle();
            if (homeView == null) {
                // ViewStub.inflate replaces the stub with its layout and can run only once, which
                // the null checks ensure.
                homeView = homeStub.inflate();
                // bindViews runs after inflate because the ids it looks up exist only in the
                // inflated layout.
                homeTitle.bindViews();
            }
        }
        return homeTitle;
    }

    public SubTitle getSubTitle() {
        if (subTitle == null) {
            subTitle = new SubTitle();
            if (subView == null) {
                subView = subStub.inflate();
                subTitle.bindViews();
            }
        }
        return subTitle;
    }

    public class HomeTitle {

        public TextView title;
        public XMTabLayout tabLayout;
        public ImageView optionIcon1;
        public ImageView optionIcon2;
        public TextView unreadText1;
        public TextView unreadText2;
        public View unreadPoint1;
        public View unreadPoint2;
        /** Other names screens use: the notice button is option 1, its dot unread point 1. */
        public ImageView noticeButton;
        public View noticeDot;

        private void bindViews() {
            // findViewById here is the enclosing XMTitleView's, so it searches every inflated part
            // of the title view, not just the home layout.
            title = findViewById(com.rensavio.im.R.id.tv_title);
            tabLayout = findViewById(R.id.ll_tab);
            optionIcon1 = findViewById(R.id.iv_option_1);
            unreadText1 = findViewById(R.id.tv_unread_1);
            unreadPoint1 = findViewById(R.id.tv_unread_point_1);

            optionIcon2 = findViewById(R.id.iv_option_2);
            unreadText2 = findViewById(R.id.tv_unread_2);
            unreadPoint2 = findViewById(R.id.tv_unread_point_2);
            // The aliases copy references once; reassigning one field later does not change the
            // other.
            noticeButton = optionIcon1;
            noticeDot = unreadPoint1;
        }
    }

    public class SubTitle {
        public TextView title;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public ImageView rightIcon2;
        public TextView rightText;
        public TextView unreadView;
        /** Other names screens use: the title, the back (left) icon and the right text button. */
        public TextView titleText, titleTextView;
        public ImageView backButton, backIcon, backView, leftButton;
        public TextView rightButton;

        private void bindViews() {
            title = findViewById(com.rensavio.im.R.id.tv_title);
            leftIcon = findViewById(com.rensavio.im.R.id.iv_left);
            rightIcon = findViewById(com.rensavio.im.R.id.iv_right);
            rightIcon2 = findViewById(R.id.iv_right2);
            rightText = findViewById(R.id.tv_right);
            unreadView = findViewById(R.id.tv_right_unread);
            // Chained assignment points all listed fields at the same view; an id missing from the
            // layout leaves them all null.
            titleText = titleTextView = title;
            backButton = backIcon = backView = leftButton = leftIcon;
            rightButton = rightText;
        }
    }
    public XMTitleView(@NonNull Context context) {
        this(context,null);
    }

    public XMTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XMTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout directly, and findStubs then reads
        // the stubs from it; both run in the constructor, so the getters work as soon as the view
        // exists.
        LayoutInflater.from(context).inflate(R.layout.view_xm_title,this);
        findStubs();
    }

    private void findStubs() {
        homeStub = findViewById(R.id.vs_title_home);
        subStub = findViewById(R.id.vs_title_sub);
    }
}

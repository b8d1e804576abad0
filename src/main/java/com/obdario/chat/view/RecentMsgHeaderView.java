package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.control.init.ApplicationBase;

public class RecentMsgHeaderView extends LinearLayout {


    private MessageSearchView searchView;
    private AudioCallTipView audioCallTipView;
    private LinearLayout headerLayout;
    private View spaceView;
    private AdapterCallback layoutCallback;
    private TextView noticeUnReadView;
    private TextView requestUnReadView;
    private Context context;
    private View headerView;

    public RecentMsgHeaderView(Context context) {
        this(context, null);
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }

    public MessageSearchView getMessageSearchView() {
        return searchView;
    }

    public void setAudioCallTipView(AudioCallTipView audioCallTipView) {
        this.audioCallTipView = audioCallTipView;
    }

    public void setLayoutCallback(AdapterCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void setMessageSearchView(MessageSearchView searchView) {
        this.searchView = searchView;
    }

    public void setNoticeUnReadNum(int num) {
        setUnReadNum(noticeUnReadView, num);
    }

    public void setRequestUnReadNum(int num) {
        setUnReadNum(requestUnReadView, num);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // 加载布局文件
        headerView = View.inflate(this.context, R.layout.header_view_recent_msg, this);
        // 界面布局
        searchView = (MessageSearchView) headerView.findViewById(R.id.searchView);
        audioCallTipView = (AudioCallTipView) headerView.findViewById(R.id.audioCallTipView);
        noticeUnReadView = (TextView) headerView.findViewById(R.id.noticeUnReadTv);
        requestUnReadView = (TextView) headerView.findViewById(R.id.requestUnReadTv);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.headerLayout);
        spaceView = (View) headerView.findViewById(R.id.space_view);


        // 监听事件
        headerView.findViewById(R.id.follow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutCallback != null){
                    layoutCallback.onAction(11,null);
                }

            }
        });
        headerView.findViewById(R.id.request_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutCallback != null){
                    layoutCallback.onAction(12,null);
                }

            }
        });
        headerView.findViewById(R.id.notice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutCallback != null){
                    layoutCallback.onAction(13,null);
                }

            }
        });

        // 配置是否展示顶部入口
        if (TextUtils.equals("1", ApplicationBase.getAppConfig().getMessage_list_top_show())) {
            headerLayout.setVisibility(VISIBLE);
            spaceView.setVisibility(GONE);
        } else {
            headerLayout.setVisibility(GONE);
            spaceView.setVisibility(GONE);
        }

    }

    private void setUnReadNum(TextView unReadView, int unReadNum) {
        if (unReadView == null) {
            return;
        }
        if (unReadNum == 0) {// 未读数量为0
            unReadView.setVisibility(INVISIBLE);// 隐藏未读数量控件
        } else {
            unReadView.setVisibility(VISIBLE);
            unReadView.setText(unReadNum > 99 ? "99+" : unReadNum + "");
            if (unReadNum > 99) {
                unReadView.setBackgroundResource(R.drawable.ms_red_point_3);
            } else if (unReadNum < 10) {
                unReadView.setBackgroundResource(R.drawable.ms_red_point);
            } else {
                unReadView.setBackgroundResource(R.drawable.ms_red_point_2);
            }
        }
    }
}

/*
 * Shows a grid of recommended users from the RecommendList in the Intent, with an editable message
 * prefilled from its custom text, and sends that message to every listed user. onCreate calls
 * setupViews to bind the views and DAOs, then loadData reads the extra and refreshView fills the
 * title, description, grid and message box. The send button loops over all entities and calls
 * sendRecommendMessage for each. That method builds a chat message, sends it, and stores it along
 * with its recent-message entry; the screen then closes.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.AppConfig;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Keeps no selection state; the grid only displays the users who will receive the message.
 */
public class NewRecommendations extends BaseActivity {

    /** 整体标题 */
    private TextView titleText;
    /** 推荐语 */
    private TextView descText;
    /** 推荐标题 */
    private TextView titleRecommendText;
    /** 关闭按钮 */
    private Button closeButton;
    /** 发送按钮 */
    private Button sendButton;
    /** 自我介绍内容 */
    private EditText messageEdit;
    /** 推荐表格 */
    private GridView personsGrid;

    /** 推荐请求返回数据模型 */
    private RecommendList recommendList;

    /**
     * Stays null until refreshView finds a non-null list.
     */
    private RecommendAdapter adapter;

    /**
     * Both DAOs are opened for the current user's id in setupViews. sendRecommendMessage uses them
     * to store the outgoing message and its recent-chat entry.
     */
    private RecentMessageDao friendDao;

    private ChatMessageDao chatDao;


    /**初始化数据*/
    private void setupViews(){

        friendDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());

        messageEdit  = (EditText) findViewById(R.id.ed_send_message);

        titleText = (TextView)findViewById(R.id.public_titlebar_layou_title);
        descText = (TextView) findViewById(R.id.tv_recommend_desc);
        // Set from AppConfig first. refreshView overwrites descText with the list's description
        // when a list is present, while titleRecommendText keeps this value.
        descText.setText(AppConfig.getInstance().getRecommendTitle());

        titleRecommendText = (TextView)findViewById(R.id.tv_title_recommend);
        titleRecommendText.setText(AppConfig.getInstance().getRecommendTitle());

        closeButton = (Button)findViewById(R.id.button_right);
        sendButton = (Button)findViewById(R.id.btn_send_contact);

        personsGrid = (GridView)findViewById(R.id.recommed_persons);



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to stop double taps. The activity finishes right after the
                // loop, so the button is never re-enabled.
                sendButton.setEnabled(false);
                String content = messageEdit.getText().toString();
                // Every entity gets the same text. With empty text, sendRecommendMessage does
                // nothing, yet the screen still closes.
                for(int i = 0;i<recommendList.getRecommendEntities().size();i++){
                    sendRecommendMessage(content,recommendList.getRecommendEntities().get(i).getUserid());
                }
                finish();
            }
        });
    }

    /**按性别设置标题并填充推荐数据*/
    private void refreshView(){
        ApplicationBase app = ApplicationBase.instance;
        // Login gender "1" shows the goddess title; any other value shows the god title.
        if(ApplicationBase.loginUser.getGender().equals("1")){
            titleText.setText("女神在等你");
        }else {
            titleText.setText("男神在等你");
        }
        // Without a list, the grid stays empty and the message box keeps whatever it had.
        if(recommendList != null){
            descText.setText(recommendList.getDescription());
            adapter = new RecommendAdapter(recommendList.getRecommendEntities());
            personsGrid.setAdapter(adapter);
            messageEdit.setText(recommendList.getCustom_msg());
        }
    }


    /**
     * Reads the "recommend" extra from the launching Intent and hands it to refreshView.
     */
    public void loadData(){
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        // Must run after setupViews, because refreshView writes into the views found there.
        refreshView();
    }


    /**
     * Needs a current user with a non-empty id and a non-empty text; otherwise nothing is sent or
     * stored. The message id joins the user id with the current time in milliseconds, so user 42
     * at 1000 ms gives "421000".
     */
    public void sendRecommendMessage(String custom_msg, String toUserId) {
        String nickname = ApplicationBase.getCurrentUser() != null ? ApplicationBase.getCurrentUser().getNickname() : "";
        if (!StringUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid())) {
            String msgId = ApplicationBase.getCurrentUser().getUserid() + String.valueOf(System.currentTimeMillis());
            if (!StringUtils.isEmpty(custom_msg)) {
                String msgContent = custom_msg;

                //保存新消息
                ChatMessage chatMessage = ChatMessageFactory.createChatMessage(ApplicationBase.getCurrentUser().getUserid(), toUserId, nickname, msgId, msgContent, 7, "", 0L, 0, "send");
                // Sent as "LongText" first, then written to the chat store, then turned into a
                // recent-message entry for the recipient.
                ChatMessageFactory.sendMessage("LongText", ChatMessageFactory.buildMessageBody(chatMessage, "LongText", "0"), toUserId);
                chatDao.insertMessage(chatMessage);
                //保存recentmsg
                friendDao.saveRecentWithType(CommonUtil.toRecentMessage(chatMessage, false));
            }

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Layout must be set before setupViews looks up its views, and setupViews must run before
        // loadData fills them.
        setContentView(R.layout.activity_new_recommendations);
        setupViews();
        loadData();

    }


    /**
     * Display-only adapter; rows are reused through RecommendViewHolder.
     */
    private class RecommendAdapter extends BaseAdapter{

        ArrayList<RecommendEntity> recommendEntities = null;
        public DisplayImageOptions displayOptions = null;

        public class RecommendViewHolder {
            private ImageView headImage;
            private TextView nameText;
        }

        public RecommendAdapter(ArrayList<RecommendEntity> recommendEntities) {
            this.recommendEntities = recommendEntities;

            // Same image setup as the anchor grid: a square default avatar while loading or on
            // failure, and 7dp rounded corners.
            if (displayOptions == null) {
                displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)//设置图片在下载期间显示的图片
                        .showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                        .displayer(new RoundedBitmapDisplayer(DensityUtil2.dip2px(ApplicationBase.instance,7)))
                        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                        .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                        .build();// 构建完成
            }

        }
        @Override
        public int getCount() {
            return recommendEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendViewHolder holder;
            // Get  view for row item
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(NewRecommendations.this);
                convertView = inflater.inflate(R.layout.layout_recommend_listitem, parent, false);
                holder = new RecommendViewHolder();
                holder.headImage = (ImageView) convertView.findViewById(R.id.recommend_head);
                holder.nameText = (TextView) convertView.findViewById(R.id.recommend_name);
                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }

            // A null entity leaves a recycled row showing the previous user's image and name.
            final RecommendEntity entity = (RecommendEntity) getItem(position);
            if (entity != null) {
                // Loaded with displayOptions, so the placeholder and failure images and the
                // rounded corners apply.
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.headImage, displayOptions);
                holder.nameText.setText(entity.getNickname());
            }

            return convertView;
        }
    }
}
